/** Stand-in for the zsxf pay service (not served): Alipay and WeChat H5 pay count as set up, native WeChat never. */
package com.zsxf.framework.pay;

import android.text.TextUtils;

import com.zsxf.framework.bean.req.ReqPayConfig;

public class InitPayConfig {
    public static boolean WX_INIT_FLAG = false;
    public static boolean WX_H5_INIT_FLAG = false;
    public static boolean ALI_INIT_FLAG = false;

    public static void initConfig(ReqPayConfig config) {
        ALI_INIT_FLAG = !TextUtils.isEmpty(config.getAppId()) && !TextUtils.isEmpty(config.getAppProvider());
        WX_H5_INIT_FLAG = ALI_INIT_FLAG;
    }
}
