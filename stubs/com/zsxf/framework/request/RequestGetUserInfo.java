/** Stand-in for the zsxf sign-in service (not served): user info of an issued token, never VIP. */
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestGetUserInfo {
    public static void getUserInfo(ReqUser req, StringCallback callback) {
        String name = StandIn.userOf(req.getToken());
        if (name == null) {
            StandIn.fail(callback, "未知的token");
            return;
        }
        Map<String, String> user = new LinkedHashMap<>();
        user.put("userName", name);
        user.put("avatar", "");
        user.put("userType", "0");
        user.put("endDate", "");
        StandIn.answer(callback, StandIn.json("0", "成功", user));
    }
}
