/*
 * Runs once at process start as the Application object. It publishes itself and its context
 * through static fields, records the screen size, sets up the pay configuration, saves a channel
 * name to shared preferences and builds the Room search database. The static block runs when the
 * class loads, so every SmartRefreshLayout created later gets the classic header and footer. The
 * static getters and getDatabase return null until onCreate has run. initConfig reads the static
 * context, so context must be assigned before it is called.
 */
package com.braletro.meetmusic;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.room.Room;

import com.blankj.utilcode.util.SPUtils;
import com.braletro.meetmusic.Database.SearchDatabase;
import com.braletro.meetmusic.utils.UmUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zsxf.framework.bean.req.ReqPayConfig;
import com.zsxf.framework.pay.InitPayConfig;

import java.util.HashMap;

public class App extends Application {
    public HashMap<String,String> infoMap = new HashMap<>();
    /**
     * Set in onCreate and null before that; it holds the Application itself, not an Activity.
     */
    public static Context context;
    /**
     * Screen height and width in pixels, filled by getScreen; they stay 0 if reading the metrics
     * throws.
     */
    public static int H;
    public static int W;
    private SearchDatabase searchDatabase;
    public static String sp = "xabd";
    public static String TAG = "App";
    //定义一个静态区,设置全局的Header与Footer的样式
    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Runs each time a header is built, so the two colour resources are applied to every
            // refresh layout.
            layout.setPrimaryColorsId(R.color.AppColor, R.color.AppColor2);//设置颜色
            return new ClassicsHeader(context);//指定为经典Header
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            return new ClassicsFooter(context).setDrawableSize(20);
        });
    }

    public static Context getContext(){
        return context;
    }
    /**
     * Assigned in onCreate after the screen size is read, so getApp and getInstance return null
     * until then.
     */
    public static App app;
    public static App getApp() {
        return app;
    }

    public SearchDatabase getDatabase() {
        return searchDatabase;
    }
    public static App getInstance() {
        return app;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        String channelName;
        context = this;
        try {
            // A failure here only prints the stack trace, leaving H and W at 0 instead of stopping
            // startup.
            getScreen(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        app = this;
        // Must follow the context assignment above, because initConfig builds the provider name
        // from the static context.
        initConfig();

        channelName = UmUtils.getChannelName(context);
        // Covers both a null and an empty channel name, so a value is always stored below.
        if (TextUtils.isEmpty(channelName)) {
            channelName = "Umeng";
        }
        // Overwritten on every launch under the key app_channel_no.
        SPUtils.getInstance().put("app_channel_no",channelName);
        // addMigrations with no arguments registers no migrations, and allowMainThreadQueries lets
        // callers query the database from the UI thread.
        searchDatabase = Room.databaseBuilder(app, SearchDatabase.class, "base.db")
                .addMigrations()
                .allowMainThreadQueries()
                .build();
    }

    /**
     * Any Context works; only its resources' display metrics are read.
     */
    public void getScreen(Context activity){
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        H = dm.heightPixels;
        W = dm.widthPixels;
    }


    public static void initConfig(){
        try {
            ReqPayConfig config = new ReqPayConfig();
            // The authority is the package name plus ".fileprovider", so com.braletro.meetmusic
            // gives com.braletro.meetmusic.fileprovider.
            config.setAppProvider(context.getPackageName()+".fileprovider");
            config.setAppId("meetmusic");
            InitPayConfig.initConfig(config);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
