/** Stand-in for the zsxf Alipay service (not served): answers unpaid unless a test says it pays. */
package com.zsxf.framework.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class AlipayUtils {
    private static boolean pays = false;
    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.listener = listener;
    }

    /** For tests only: makes later payments succeed (true) or fail (false). */
    public static void setPaysForTest(boolean paying) {
        pays = paying;
    }

    public void startPay(RespOrderBean order, RechageBean product) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pays) {
                listener.success(order.getData().getPrepayid());
            } else {
                listener.error("未支付");
            }
        });
    }

    public static void notifyOrder(String prepayid) {
    }
}
