/** Stand-in for the zsxf billing service (not served): the products listed in products.json beside it. */
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechageBean;

import java.util.Scanner;

public class RequestGetProductInfo {
    public static void getData(ReqRechageBean req, StringCallback callback) {
        Scanner s = new Scanner(RequestGetProductInfo.class.getResourceAsStream("products.json"), "UTF-8");
        String json = s.useDelimiter("\\A").next();
        s.close();
        StandIn.answer(callback, json);
    }
}
