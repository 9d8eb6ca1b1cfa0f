/*
 * Writes one string into the app's private meetmusic preferences file.
 */
package com.braletro.meetmusic.utils;

import android.content.Context;

public class SharedPreferencesUtil {
    private static final String FILE_NAME = "meetmusic";

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, returning no result.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
