/*
 * Keeps a queue of video urls that one background thread downloads, and stores each finished video
 * under the MD5 hex of its url, where getPlayUrl finds it. A task waits on the manager's monitor
 * while paused, streams into a .tmp sibling, and renames it to the final name under that same
 * lock, only if the download ended and no one cancelled it. The calling threads and the worker
 * share mTasks, mPaused and each task's mCancelled flag; resume and both remove calls notifyAll so
 * waiting tasks check again.
 */
package com.braletro.meetmusic.view.tikTok.cache;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads whole videos ahead of time, one at a time, into ProxyVideoCacheManager's folder
 * (a temp name first, renamed when complete). While paused, queued tasks wait.
 */
public class PreloadManager {
    private static final String TAG = "PreloadManager";
    private static PreloadManager sInstance;

    private final File mCacheDir;
    /**
     * One worker thread, so tasks run in the order they were submitted, and a task held by a pause
     * blocks every task queued after it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /** Unfinished tasks by url; this and mPaused are guarded by the manager's lock. */
    private final Map<String, PreloadTask> mTasks = new HashMap<>();
    private boolean mPaused;

    private PreloadManager(Context context) {
        mCacheDir = ProxyVideoCacheManager.getCacheDir(context);
    }

    /**
     * The singleton keeps the application context's cache folder, so the first caller's context
     * settles the folder for the whole process.
     */
    public static synchronized PreloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreloadManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * A url that is already queued, or already complete on disk, is a no-op, so repeated calls for
     * the same url start only one download.
     */
    public synchronized void addPreloadTask(String url, int position) {
        if (mTasks.containsKey(url) || cacheFile(url).exists()) {
            return;
        }
        PreloadTask task = new PreloadTask(url);
        mTasks.put(url, task);
        mExecutor.execute(task);
    }

    /**
     * Dropping the entry lets the url be queued again at once; the old task sees mCancelled while
     * it waits or at its next chunk, and then deletes its temp file.
     */
    public synchronized void removePreloadTask(String url) {
        PreloadTask task = mTasks.remove(url);
        if (task != null) {
            task.mCancelled = true;
            notifyAll();
        }
    }

    public synchronized void removeAllPreloadTask() {
        for (PreloadTask task : mTasks.values()) {
            task.mCancelled = true;
        }
        mTasks.clear();
        // Also lifts any pause, so tasks added afterwards are not held back by an earlier pause.
        mPaused = false;
        notifyAll();
    }

    /** Queued tasks wait until resumePreload; a running download goes on. */
    public synchronized void pausePreload(int position, boolean isReverse) {
        mPaused = true;
    }

    public synchronized void resumePreload(int position, boolean isReverse) {
        mPaused = false;
        notifyAll();
    }

    /** The cached file's path when the whole video is there, else the url itself. */
    public String getPlayUrl(String url) {
        File file = cacheFile(url);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    private File cacheFile(String url) {
        // The file name is the MD5 hex of the url with no extension, so the same url always maps
        // to the same file.
        return new File(mCacheDir, EncryptUtils.encryptMD5ToString(url));
    }

    private class PreloadTask implements Runnable {
        private final String mUrl;
        private volatile boolean mCancelled;

        PreloadTask(String url) {
            mUrl = url;
        }

        @Override
        public void run() {
            File file = cacheFile(mUrl);
            File tmp = new File(mCacheDir, file.getName() + ".tmp");
            boolean complete = false;
            try {
                synchronized (PreloadManager.this) {
                    // This is a loop because notifyAll also wakes this task when other tasks are
                    // cancelled; it leaves only once resumed or cancelled.
                    while (mPaused && !mCancelled) {
                        PreloadManager.this.wait();
                    }
                }
                if (!mCancelled) {
                    // The download runs outside the lock, so calls to pause, resume and remove
                    // don't wait on the network.
                    complete = download(tmp);
                }
            } catch (Exception e) {
                Log.w(TAG, "preload failed: " + mUrl, e);
            }
            synchronized (PreloadManager.this) {
                // Under the lock, so a cancel (and the cache clearing after it) never misses it.
                complete = complete && !mCancelled && tmp.renameTo(file);
                // Removes only this task's own entry: after a remove and re-add of the same url,
                // the map holds a newer task.
                if (mTasks.get(mUrl) == this) {
                    mTasks.remove(mUrl);
                }
            }
            if (!complete) {
                tmp.delete();
            }
        }

        private boolean download(File tmp) throws IOException {
            mCacheDir.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            // Connect and read each time out after 15 s; a timeout throws, and run logs it and
            // counts the download as incomplete.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Cancel is checked once per 8 KB read; returning false leaves a partial temp
                    // file, which run deletes.
                    if (mCancelled) {
                        return false;
                    }
                    out.write(buf, 0, n);
                }
                return true;
            } finally {
                conn.disconnect();
            }
        }
    }
}
