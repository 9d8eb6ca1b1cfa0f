/** Stand-in for the zsxf Alipay service (not served): payment result listener. */
package com.zsxf.framework.pay.alipay;

public interface NotifyListener {
    void success(Object o);

    void error(Object o);
}
