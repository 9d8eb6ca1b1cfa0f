/*
 * Handles third-party sign-in and then refreshes the signed-in user's details. The auth listener
 * maps the platform to a third-party type code, builds a login request and posts it. On success,
 * the token and a data-update flag are stored, and getUserInfo fetches the user type and expiry
 * date and broadcasts a "loginSuccess" event on EventBus. authLogin instead opens the framework's
 * login screen for a result. Each instance holds one activity and one prompt dialog that the
 * callbacks dismiss or reuse.
 */
package com.braletro.meetmusic.utils;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.braletro.meetmusic.bean.MessageEvent;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LoginUtils {
    private Activity activity;
    private PromptDialog promptDialog;

    public LoginUtils(Activity activity) {
        this.activity = activity;
        promptDialog = new PromptDialog(activity);
    }

    /**
     * Only onComplete goes on to send a login request; error and cancel just dismiss the prompt
     * dialog.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            promptDialog.dismiss();
            // The type defaults to "2": "QQ" gives "3", "WEIXIN" keeps "2", and any other platform
            // is also sent as "2".
            String thirdType = "2";
            if("QQ".equals(platform.toString())){
                thirdType = "3";
            }else  if("WEIXIN".equals(platform.toString())){
                thirdType = "2";
            }

            ReqLoginBean reqLogin = ResponseUtils.getUserInfo(data,thirdType);
            sendLogin(reqLogin);
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            promptDialog.dismiss();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            promptDialog.dismiss();

        }
    };

    //授权登录
    public void authLogin() {
        Intent intent = new Intent(activity, LoginBaseActivity.class);
        intent.putExtra("myAppId", "your_app_id");
        // The extra and the startActivityForResult call both use 1638, so the login screen's
        // result reaches this activity's onActivityResult with that request code.
        intent.putExtra("requestCode", 1638);
        intent.putExtra("resultKey", "resultKey");
        activity.startActivityForResult(intent, 1638);
    }


    private void sendLogin(ReqLoginBean reqLoginBean) {
        try {
            // The app id is set here, over whatever value ResponseUtils.getUserInfo put in the
            // request.
            reqLoginBean .setAppId("your_app_id");
            RequestLogin.login(reqLoginBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.showError("登录失败");
                }
                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    // The wrapped body is unwrapped first, and both the success check and the Gson
                    // parsing use the unwrapped text.
                    if (ResponseUtils.isSuccess(realResponse)) {

                        promptDialog.showSuccess("登录成功");

                        RespLoginBean respLoginBean = new Gson().fromJson(realResponse, RespLoginBean.class);
                        // The token must be stored before getUserInfo runs, because getUserInfo
                        // reads it back through ResponseUtils.getUserToken.
                        ResponseUtils.setUserToken(respLoginBean.getData());
                        ResponseUtils.setUserDataUpdate("1");
                        //登录成功，获取用户详情，更新本地数据
                        getUserInfo();
                    } else {
                        // A failure with an empty message shows a generic error. A failure with a
                        // message closes the prompt and shows it in a popup with only a confirm
                        // button.
                        RespCommon respCommon = new Gson().fromJson(realResponse, RespCommon.class);
                        if(StringUtils.isEmpty(respCommon.getMsg())){
                            promptDialog.showError("登录失败");
                        }else {
                            promptDialog.dismiss();
                            //展示错误信息
                            new XPopup.Builder(activity)
                                    .asConfirm("提示"
                                            , respCommon.getMsg()
                                            , ""
                                            , "确定"
                                            , () -> {

                                            }
                                            , () -> {
                                            }
                                            , false)
                                    .show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while sending are only printed, and the user sees no error for them.
            e.printStackTrace();
        }
    }

    /**
     * 登录成功，获取用户详情，更新本地数据
     */
    public static void getUserInfo() {
        try {
            // Returns early when no user is logged in, so calling this before login does nothing.
            if (!ResponseUtils.isLogin())
                return;

            ReqUser reqUser = new ReqUser();
            reqUser.setAppId("your_app_id");
            reqUser.setToken(ResponseUtils.getUserToken());

            RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network error logs the user out, so even a transient failure clears the
                    // local login.
                    ResponseUtils.loginOut();
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    // A non-success response leaves the stored data unchanged and posts no event.
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespUserInfoBean   respUserInfo = new Gson().fromJson(realResponse, RespUserInfoBean.class);
                        RespUserInfoBean.UserInfo userInfo = respUserInfo.getData();
                        // User type and expiry are stored before the event below is posted, so
                        // subscribers read fresh values.
                        ResponseUtils.setUserType(userInfo.getUserType());
                        ResponseUtils.setExpiresDate(userInfo.getEndDate());
                        //刷新用户信息
                        EventBus.getDefault().post(new MessageEvent("loginSuccess",""));

                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
