/*
 * Downloads songs and ringtone media into Download/tunebox on external storage, with each download
 * gated on write permission. Each public entry point either starts the download at once or asks
 * for storage permission. It asks with a dialog only while the "purview" flag is empty, and
 * declining sets that flag, so later calls only show a toast. Song downloads also record the
 * serialized search bean in the download table, and refresh its timestamp if the same bean is
 * already stored.
 */
package com.braletro.meetmusic.utils;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.braletro.meetmusic.App;
import com.braletro.meetmusic.bean.KuYinSearchBean;
import com.braletro.meetmusic.bean.RingtoneListBean;
import com.braletro.meetmusic.db.dao.DownloadDao;
import com.braletro.meetmusic.info.DownloadInfo;
import com.kongzue.dialog.v2.SelectDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DownloadMusic {
    /**
     * The DAO is fetched once when the class loads, so App.getInstance() must already return an
     * initialized app before this class is first touched.
     */
    private static DownloadDao dao = App.getInstance().getDatabase().downloadDao();
    // 获取读写权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write storage are requested together under request code 1, which is the code the
     * activity's permission result arrives with.
     */
    private static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void downloadMusic(Activity activity,KuYinSearchBean.SearchResultBean bean,String suffix) {
        if (XXPermissions.isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("正在下载中");
            downFile(bean.getTitle(), bean.getAudiourl(),suffix,bean);
            return;
        }
        // An empty "purview" means the user has not declined this dialog. Confirming starts the
        // system permission request, and cancelling stores "1" so that later calls only show the
        // long toast.
        if(StringUtils.isEmpty(SPUtils.getInstance().getString("purview"))){
            //没有存储权限请求
            SelectDialog.show(activity, "权限获取", "下载音乐需要访问您的存储权限\n是否允许应用访问？", "确定",
                    (dialog, which) -> {
                        ActivityCompat.requestPermissions(activity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
                    }, "取消",
                    (dialog, which) -> {
                        SPUtils.getInstance().put("purview","1");
                    }).setCanCancel(true);
        }else {
            Toast.makeText(activity, "下载功能需要获取存储权限", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Path separators in the title become underscores, so a name "A/B" with suffix ".mp3" becomes
     * "A_B.mp3" and cannot point into a subfolder.
     */
    private static String fileNameOf(String name, String suffix) {
        return (name + suffix).replace('/', '_').replace('\\', '_');
    }

    public static void downFile(String name, String url,String suffix,KuYinSearchBean.SearchResultBean item) {
        DownloadUtil.get().download(url, Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/tunebox", fileNameOf(name, suffix),
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(final File file) {
                        // The bean's JSON is both the lookup key and the stored value. Downloading
                        // an identical bean again only updates its date, while a bean that differs
                        // in any field adds a new row.
                        String json = new Gson().toJson(item);
                        DownloadInfo info = dao.queryByBean(json);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                        Date date = new Date(System.currentTimeMillis());
                        if (info != null) {
                            info.setDate(date.getTime());
                            dao.updateSearchInfo(info);
                        } else {
                            DownloadInfo info1 = new DownloadInfo();
                            info1.setDate(date.getTime());
                            info1.setBean(json);
                            dao.insertOneSearch(info1);
                        }
                        ToastUtils.showShort("已下载到本地");
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort("下载失败，正在重试。");
                    }
                });
    }



    /**
     * Follows the same permission flow as downloadMusic and shares the same "purview" flag, so
     * declining either dialog affects both.
     */
    public static void downloadVideo(Activity activity, RingtoneListBean.RingtoneItemBean bean,String suffix) {
        if (XXPermissions.isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("正在下载中");
            downFileVideo(bean.getNm(), bean.getUrl(),suffix);
            return;
        }
        if(StringUtils.isEmpty(SPUtils.getInstance().getString("purview"))){
            //没有存储权限请求
            SelectDialog.show(activity, "权限获取", "下载音乐需要访问您的存储权限\n是否允许应用访问？", "确定",
                    (dialog, which) -> {
                        ActivityCompat.requestPermissions(activity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
                    }, "取消",
                    (dialog, which) -> {
                        SPUtils.getInstance().put("purview","1");
                    }).setCanCancel(true);
        }else {
            Toast.makeText(activity, "下载功能需要获取存储权限", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike downFile, this writes no database record; success only shows a toast.
     */
    public static void downFileVideo(String name, String url,String suffix) {
        DownloadUtil.get().download(url, Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/tunebox", fileNameOf(name, suffix),
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(final File file) {
                        ToastUtils.showShort("已下载到本地");
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort("下载失败，正在重试。");
                    }
                });
    }

}
