/*
 * A single shared helper that saves a URL to a file and forwards the OkHttp file callback's
 * progress, error and result to a small listener.
 */
package com.braletro.meetmusic.utils;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/** Downloads a file through DownloadUtils; the listener is called on the main thread. */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;

    /**
     * Synchronized so that two threads calling it for the first time cannot create two instances.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /** Saves url to dir/fileName, reporting progress in whole percent. */
    public void download(String url, String dir, String fileName, OnDownloadListener listener) {
        // The listener is called without a null check, so passing null fails at the first
        // callback.
        DownloadUtils.download(url, new FileCallBack(dir, fileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // progress is a fraction from 0 to 1 and the cast truncates, so 0.457 reports 45
                // and only 1.0 reports 100.
                listener.onDownloading((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(File response, int id) {
                listener.onDownloadSuccess(response);
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
