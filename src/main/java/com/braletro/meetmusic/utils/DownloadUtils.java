/*
 * Runs an asynchronous GET for the URL through OkHttpUtils, and the given FileCallBack receives
 * the body and saves it.
 */
package com.braletro.meetmusic.utils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

public class DownloadUtils {

    public static void download(String url, FileCallBack fileCallBack) {
        OkHttpUtils.get().url(url).build().execute(fileCallBack);
    }
}
