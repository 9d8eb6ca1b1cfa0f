package com.braletro.meetmusic.requst;

import com.blankj.utilcode.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/** Sends the app's catalog requests to the host set under "app.kuyin.host" (default the real one). */
public class RequestArticleHtml {
    private static final String HOST = "https://api.kuyinyun.com";

    public static void getData(String url, StringCallback callback) {
        if (url.startsWith(HOST)) {
            url = SPUtils.getInstance().getString("app.kuyin.host", HOST) + url.substring(HOST.length());
        }
        OkHttpUtils.get().url(url).build().execute(callback);
    }
}
