/** Stand-in for the zsxf device report service (not served): accepts every report. */
package com.zsxf.framework.request;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqAddDevice;

public class RequsetDevice {
    public static void addData(ReqAddDevice req, StringCallback callback) {
        StandIn.answer(callback, StandIn.json("0", "成功", null));
    }
}
