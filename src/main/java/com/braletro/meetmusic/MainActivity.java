/*
 * Hosts a three-page ViewPager2 behind a bottom navigation bar. It keeps a spinning cover image
 * and a play/pause icon in step with playback through EventBus messages. The middle tab, page 1,
 * also works as a toggle: tapping it while paused resumes playback, tapping it again while already
 * on that page and playing pauses it, and arriving from another page only switches pages.
 * isPlaying, currentPage and animation are shared by the navigation listener and onReceiveMsg. The
 * activity receives messages only between onStart and onStop.
 */
package com.braletro.meetmusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.anythink.interstitial.api.ATInterstitial;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.gyf.immersionbar.ImmersionBar;
import com.braletro.meetmusic.config.InitAdConfig;
import com.braletro.meetmusic.currentAdapter.MainPager2Adapter;
import com.braletro.meetmusic.info.EventMsg;
import com.braletro.meetmusic.utils.AdToponUtils;
import com.braletro.meetmusic.utils.DeviceUtils;
import com.braletro.meetmusic.utils.LoginUtils;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity  {
    private String TAG = "MainActivity";
    private ViewPager2 viewPager;
    private Context context;
    private Activity activity;
    private ImageView img;
    private ImageView playing;
    private ATInterstitial mInterstitialAd;
    private BottomNavigationView bottomNavigationView;
    /**
     * Starts true, so the first tap on the middle tab while on page 1 pauses rather than plays.
     */
    private boolean isPlaying = true;
    /**
     * The rotation currently attached to img; null until the first spin starts.
     */
    private  Animation animation = null;
    /**
     * Mirrors the ViewPager2 page index and starts at 1 to match the default page set in initView.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is applied before setContentView.
        ImmersionBar.with(this)
                .statusBarColor(R.color.touming)
                .statusBarDarkFont(false)
                .init();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.activity_main);
        // These DialogSettings fields are static, so they affect every dialog from this library,
        // not just this activity's.
        DialogSettings.use_blur = true;
        DialogSettings.style = 2;
        DialogSettings.tip_theme = 1;
        DialogSettings.dialog_theme = 0;

        this.context = this;
        this.activity = this;
        initView();
        initListen();
    }

    private void initView() {
        String userToken = ResponseUtils.getUserToken();
        Log.d(TAG, "userToken=======: " + userToken);
        // 初始化Viewpager2
        viewPager = findViewById(R.id.viewPager);
        // Swiping is disabled, so pages change only through the navigation bar or a type 3
        // message.
        viewPager.setUserInputEnabled(false);
        // With three pages, a limit of 3 keeps every page alive while another one is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new MainPager2Adapter(this));
        //初始化头像
        img = findViewById(R.id.img);
        //播放状态图标
        playing = findViewById(R.id.Playing);
        //底部导航栏
        bottomNavigationView = findViewById(R.id.bottom_view);
        //设置菜单项
        bottomNavigationView.inflateMenu(R.menu.menu);
        // 设置默认选中项
        bottomNavigationView.setSelectedItemId(R.id.jiangtang);
        //设置默认页面
        viewPager.setCurrentItem(1);
        // 设置导航栏切换事件
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.jiangtang) {
                viewPager.setCurrentItem(1);
                bottomNavigationView.setBackgroundResource(R.drawable.item_main_botton);
                // If paused, a tap resumes playback no matter which page was showing. It posts a
                // play message (type 0), restarts the spin and sets the icon to playing.
                if (!isPlaying){
                    EventMsg eventMsg = new EventMsg("播放",0);
                    EventBus.getDefault().post(eventMsg);
                    runOnUiThread(()->{
                        try {
                            playing.setImageResource(R.drawable.play_pic);
                            // The previous animation is cancelled before it is replaced, so only
                            // one rotation drives img.
                            if (animation != null){
                                animation.cancel();
                                animation = null;
                            }
                            animation = AnimationUtils.loadAnimation(MainActivity.this,R.anim.anim_rotate);
                            LinearInterpolator lin = new LinearInterpolator();
                            animation.setInterpolator(lin);
                            img.startAnimation(animation);
                            isPlaying = true;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    });
                    currentPage = 1;
                }else if (currentPage == 1){
                    EventMsg eventMsg = new EventMsg("暂停",7);
                    EventBus.getDefault().post(eventMsg);
                    runOnUiThread(()->{
                        try {
                            img.clearAnimation();
                            // Nothing may have started the spin yet.
                            if (animation != null) animation.reset();
                            playing.setImageResource(R.drawable.suspend_pic);
                            isPlaying = false;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    });
                }else {
                    currentPage = 1;
                }
            } else if (itemId == R.id.me) {
                // The other tabs use a flat dark colour instead of the middle tab's drawable
                // background.
                bottomNavigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_dark));
                viewPager.setCurrentItem(2);
                currentPage = 2;
            } else if (itemId == R.id.shouye) {
                bottomNavigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_dark));
                viewPager.setCurrentItem(0);
                currentPage = 0;
            }
            // Returning true lets the tapped item show as selected.
            return true;
        });
        bottomNavigationView.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        // Device registration is wrapped, so an exception is only printed and does not abort
        // initView.
        runOnUiThread(()->{ //存储登陆设备
            try {
                DeviceUtils.addDevice(MainActivity.this);
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        // A null tint list shows the menu icons in their own colours.
        bottomNavigationView.setItemIconTintList(null);

        // An ad is requested only when the ad switch is on and the user is not a VIP.
        if (InitAdConfig.isOpenFlag()) { //广告开关打开时才展示广告
            if (!ResponseUtils.isVipUser()) { // 非VIP用户才展示
                new AdToponUtils(this,this,TAG).getPlatformAd("1140588705044496385");
            }
        }
    }

    /**
     * 处理登录返回结果，并转交给UMShareAPI
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request code 1638, a non-empty resultKey extra is saved as the user token and the
        // user info is then fetched.
        if (requestCode == 1638){
             if (intent != null) {
                 try {
                     String resulT = intent.getStringExtra("resultKey");
                     if (!StringUtils.isEmpty(resulT)){
                         ResponseUtils.setUserToken(resulT);
                         LoginUtils.getUserInfo();
                     }
                 }catch (Exception e){
                     e.printStackTrace();
                 }
             }
        }
        // Runs for every request code, including 1638, after the token handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
            mInterstitialAd.setAdDownloadListener(null);
            mInterstitialAd.setAdSourceStatusListener(null);
        }
    }

    // 友盟埋点统计
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. Confirming calls the default back handling and then
        // exits the app, while cancelling does nothing.
        SelectDialog.show(MainActivity.this,"温馨提示", "您确定退出应用吗？", "确定", (dialog, which) -> {
            super.onBackPressed();
            AppUtils.exitApp();
        }, "取消", (dialog, which) -> {}).setCanCancel(true);

    }

    private void initListen(){
    }

    /**
     * MAIN mode delivers on the UI thread, so the runOnUiThread calls inside run at once.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMsg eventMsg) {
        // The position is used only by type 1, which passes it on with the play message.
        int position = eventMsg.getPosition();
        switch (eventMsg.getType()) {
            // Type 1 loads the message content into the cover with Glide, announces playback with
            // a type 0 message and restarts the spin. The type 0 and type 7 messages posted here
            // also reach this subscriber, but they fall through to default, so nothing loops.
            case 1:
                //布局动画
                Glide.with(MainActivity.this).load(eventMsg.getMessage()).into(img);
                EventMsg playMsg = new EventMsg("播放", 0);
                playMsg.setPosition(position);
                EventBus.getDefault().post(playMsg);
                runOnUiThread(()->{
                    try {
                        if (animation != null){
                            animation.cancel();
                            animation = null;
                        }
                        animation = AnimationUtils.loadAnimation(MainActivity.this,R.anim.anim_rotate);
                        LinearInterpolator lin = new LinearInterpolator();
                        animation.setInterpolator(lin);
                        img.startAnimation(animation);
                        playing.setImageResource(R.drawable.play_pic);
                        isPlaying = true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                });
                break;
            case 3:
                //切回播放页
                bottomNavigationView.setSelectedItemId(R.id.jiangtang);
                viewPager.setCurrentItem(1);
                break;
            // Types 4 and 6 both pause. Unlike the tab toggle, the animation is cleared from img
            // but not reset; the next play cancels and replaces it anyway.
            case 4:
            case 6:
                //暂停
                EventMsg pauseMsg = new EventMsg("暂停", 7);
                EventBus.getDefault().post(pauseMsg);
                EventBus.getDefault().post(pauseMsg);
                runOnUiThread(()->{
                    try {
                        img.clearAnimation();
                        playing.setImageResource(R.drawable.suspend_pic);
                        isPlaying = false;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is balanced by unregister in onStop, so a stopped activity receives no
        // messages.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
