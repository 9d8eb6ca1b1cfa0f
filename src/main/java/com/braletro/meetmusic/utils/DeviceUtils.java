/*
 * Reports this device to the backend once per call. It builds an add-device request from the
 * manufacturer, a device number and the channel name, then sends it asynchronously. Exceptions
 * while building the request are logged, not thrown, and the server's reply and errors are
 * ignored.
 */
package com.braletro.meetmusic.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.braletro.meetmusic.widget.DeviceUuidFactory;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqAddDevice;
import com.zsxf.framework.request.RequsetDevice;

import okhttp3.Call;

public class DeviceUtils {

    private static String TAG="DeviceUtils";

    /**
     * 设备上报，新增设备
     */
    public static void addDevice( Context context) {
        try {
            ReqAddDevice reqAddDevice = new ReqAddDevice();
            String phoneBrand = Build.MANUFACTURER;

            String uuid = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            // The UUID is saved under "UUID" before the request is sent, so it stays saved even if
            // sending fails.
            SharedPreferencesUtil.putString(context, "UUID", uuid);

            //设备号 使用OAID，没有则使用UUID
            String oaid = SPUtils.getInstance().getString("app_aoid","");
            // The OAID is read from the "app_aoid" key; when that key is empty, the UUID becomes
            // the device number.
            if(StringUtils.isEmpty(oaid)){
                oaid = uuid;
            }

            // 设置渠道ID
            String appChannelNo = UmUtils.getChannelName(context);
            SPUtils.getInstance().put("app_channel_no", appChannelNo);

            reqAddDevice.setChannelId(appChannelNo);
            reqAddDevice .setDeviceNo(oaid);
            reqAddDevice .setDeviceName(phoneBrand);
            reqAddDevice .setAppId("your_app_id");
            RequsetDevice.addData(reqAddDevice, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "设备上报异常err ="+e.getMessage());
        }
    }
}
