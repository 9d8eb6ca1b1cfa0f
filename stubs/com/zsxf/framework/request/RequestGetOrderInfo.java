/** Stand-in for the zsxf billing service (not served): makes an order for a signed-in user. */
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestGetOrderInfo {
    public static void getData(ReqOrderBean req, StringCallback callback) {
        if (StandIn.userOf(req.getToken()) == null) {
            StandIn.answer(callback, StandIn.json("1", "请先登录", null));
            return;
        }
        long now = System.currentTimeMillis();
        String tradeNo = "ord-" + now;
        Map<String, String> order = new LinkedHashMap<>();
        order.put("outTradeNo", tradeNo);
        order.put("prepayid", "pre-" + now);
        // the WeChat H5 page of the order, which the pay page stand-in only shows
        order.put("mwebUrl", "stand-in:wxpay/" + tradeNo);
        order.put("payDomain", "");
        StandIn.answer(callback, StandIn.json("0", "成功", order));
    }
}
