/** Stand-in for the zsxf feedback service (not served): accepts every feedback. */
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;

public class RequestFeedBack {
    public static void addData(String appId, String token, String content, StringCallback callback) {
        StandIn.answer(callback, StandIn.json("0", "提交成功", null));
    }
}
