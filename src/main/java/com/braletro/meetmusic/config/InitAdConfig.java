package com.braletro.meetmusic.config;

import com.blankj.utilcode.util.SPUtils;

/** The app's remote switches for ads and paying, kept with SPUtils ("1" on); both on until set. */
public class InitAdConfig {
    private static final String AD_SWITCH = "app.ad.switch";
    private static final String PAY_SWITCH = "app.pay.switch";

    public static boolean isOpenFlag() {
        // Any value other than "1", including "0" or an unknown string, reads as off.
        return "1".equals(SPUtils.getInstance().getString(AD_SWITCH, "1"));
    }

    /**
     * Stored as text, so other code writing this key must also use "1" or "0".
     */
    public static void setOpenFlag(boolean open) {
        SPUtils.getInstance().put(AD_SWITCH, open ? "1" : "0");
    }

    public static boolean isOpenPayFlag() {
        return "1".equals(SPUtils.getInstance().getString(PAY_SWITCH, "1"));
    }

    public static void setOpenPayFlag(boolean open) {
        SPUtils.getInstance().put(PAY_SWITCH, open ? "1" : "0");
    }
}
