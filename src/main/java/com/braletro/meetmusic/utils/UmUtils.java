/*
 * Reads the UMENG_CHANNEL value that the manifest declares on the application.
 */
package com.braletro.meetmusic.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UmUtils {

    /** The UMENG_CHANNEL meta-data of the application, or null when it is not declared. */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Either a missing meta-data bundle or a missing key gives null.
            if (info.metaData == null || info.metaData.get("UMENG_CHANNEL") == null) {
                return null;
            }
            // String.valueOf turns a value stored as a number into text; for example, 123 becomes
            // "123".
            return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
