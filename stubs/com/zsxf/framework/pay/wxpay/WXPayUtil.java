/** Stand-in for the zsxf WeChat pay service (not served): pays nothing. */
package com.zsxf.framework.pay.wxpay;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class WXPayUtil {
    public static void startPay(RespOrderBean order, RechageBean product) {
    }
}
