/** Stand-in for the zsxf billing service (not served): nothing is bought, so the end date is the sign-in time. */
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUserFuction;

import java.util.Collections;

public class RequestUserFuction {
    public static void getUserFunction(ReqUserFuction req, StringCallback callback) {
        String time = StandIn.issuedAt(req.getToken());
        if (time == null) {
            StandIn.answer(callback, StandIn.json("1", "请先登录", null));
            return;
        }
        StandIn.answer(callback, StandIn.json("0", "成功", Collections.singletonMap("endDate", time)));
    }
}
