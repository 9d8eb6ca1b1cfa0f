/** Stand-in for the zsxf sign-in service (not served): issues a token for a third-party user. */
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqLoginBean;

public class RequestLogin {
    public static void login(ReqLoginBean req, StringCallback callback) {
        StandIn.answer(callback, StandIn.json("0", "成功", StandIn.issue(req.getNickName() == null ? "用户" : req.getNickName())));
    }
}
