package com.braletro.meetmusic.utils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zsxf.framework.bean.req.ReqLoginBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/** The signed-in user's token, type and VIP expiry, kept with SPUtils. */
public class ResponseUtils {
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_EXPIRES_DATE = "user_expires_date";
    private static final String KEY_DATA_UPDATE = "user_data_update";

    public static String getUserToken() {
        // "" when no token is stored, which isLogin treats as logged out.
        return SPUtils.getInstance().getString(KEY_TOKEN, "");
    }

    public static void setUserToken(String token) {
        SPUtils.getInstance().put(KEY_TOKEN, token);
    }

    public static boolean isLogin() {
        // Any non-empty token counts as logged in. The VIP expiry plays no part here.
        return EmptyUtils.isNotEmpty(getUserToken());
    }

    public static void loginOut() {
        // The data-update flag is not touched here. Only clearUserDataUpdate removes it.
        SPUtils.getInstance().remove(KEY_TOKEN);
        SPUtils.getInstance().remove(KEY_USER_TYPE);
        SPUtils.getInstance().remove(KEY_EXPIRES_DATE);
    }

    public static void setUserType(String userType) {
        SPUtils.getInstance().put(KEY_USER_TYPE, userType);
    }

    public static void setExpiresDate(String expiresDate) {
        SPUtils.getInstance().put(KEY_EXPIRES_DATE, expiresDate);
    }

    /** The stored expiry ("yyyy-MM-dd HH:mm:ss") in the given pattern; "" when none. */
    public static String getExpiresDate(String pattern) {
        return DateUtils.dateToString(SPUtils.getInstance().getString(KEY_EXPIRES_DATE, ""), pattern);
    }

    /** VIP means user type "1" with an expiry (GMT+08) still ahead of now. */
    public static boolean isVipUser() {
        if (!"1".equals(SPUtils.getInstance().getString(KEY_USER_TYPE, ""))) {
            return false;
        }
        try {
            // Built per call, since SimpleDateFormat is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stored time is read as GMT+08. "2030-01-01 00:00:00" means 2029-12-31 16:00 UTC.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            Date end = sdf.parse(SPUtils.getInstance().getString(KEY_EXPIRES_DATE, ""));
            return end.getTime() > System.currentTimeMillis();
        } catch (Exception e) {
            // A missing or unparsable expiry ("" fails to parse) counts as not VIP.
            return false;
        }
    }

    /** True when the JSON's "code" is "0"; false for anything else, bad JSON included. */
    public static boolean isSuccess(String json) {
        try {
            JsonElement code = JsonParser.parseString(json).getAsJsonObject().get("code");
            // {"code":0} and {"code":"0"} both succeed. {"code":0.0} gives "0.0" and fails.
            // Non-object JSON throws above and returns false.
            return code != null && "0".equals(code.getAsString());
        } catch (Exception e) {
            return false;
        }
    }

    public static void setUserDataUpdate(String flag) {
        SPUtils.getInstance().put(KEY_DATA_UPDATE, flag);
    }

    public static void clearUserDataUpdate() {
        SPUtils.getInstance().remove(KEY_DATA_UPDATE);
    }

    /** After a purchase: marks the user data for refresh and fetches it again. */
    public static void updateLogin() {
        setUserDataUpdate("1");
        LoginUtils.getUserInfo();
    }

    /** Builds the login request from a third-party platform's user data. */
    public static ReqLoginBean getUserInfo(Map<String, String> data, String thirdType) {
        ReqLoginBean bean = new ReqLoginBean();
        bean.setThirdType(thirdType);
        // "openid" is preferred with "uid" as the fallback, and "name" likewise over
        // "screen_name". The avatar is null when "iconurl" is absent.
        bean.setOpenId(data.get("openid") != null ? data.get("openid") : data.get("uid"));
        bean.setNickName(data.get("name") != null ? data.get("name") : data.get("screen_name"));
        bean.setAvatar(data.get("iconurl"));
        return bean;
    }
}
