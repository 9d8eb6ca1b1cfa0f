/*
 * Names the video-cache folder inside the app's cache dir and deletes the files in it.
 */
package com.braletro.meetmusic.view.tikTok.cache;

import android.content.Context;

import java.io.File;

/**
 * The folder PreloadManager downloads videos into, and its clean-up.
 */
public class ProxyVideoCacheManager {

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }

    public static void clearAllCache(Context context) {
        File[] files = getCacheDir(context).listFiles();
        // listFiles returns null when the folder doesn't exist yet, so there is nothing to delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
