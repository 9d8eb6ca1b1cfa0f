/** Stand-in for the zsxf sign-in and billing service (not served): issued tokens and answers. */
package com.zsxf.framework.request;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class StandIn {

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("zsxf_stand_in", 0);
    }

    /** Issues a token for the user name, recording the name and the time. */
    public static String issue(String userName) {
        String token = "tk-" + UUID.randomUUID();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        prefs().edit().putString("name." + token, userName).putString("time." + token, time).apply();
        return token;
    }

    /** User name of an issued token, or null. */
    static String userOf(String token) {
        return prefs().getString("name." + token, null);
    }

    /** Time an issued token was made, "yyyy-MM-dd HH:mm:ss". */
    static String issuedAt(String token) {
        return prefs().getString("time." + token, null);
    }

    static String json(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return new Gson().toJson(m);
    }

    static void answer(StringCallback callback, String json) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(json, 0));
    }

    static void fail(StringCallback callback, String message) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(null, new Exception(message), 0));
    }
}
