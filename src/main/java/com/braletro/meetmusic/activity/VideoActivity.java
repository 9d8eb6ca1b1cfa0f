/*
 * Shows a full-screen vertical feed of ringtone videos, one page per item, and plays the selected
 * page with a single VideoView that is moved from page to page. initView builds the pager and
 * player, starts the category request, then loads 20 items from a random page of the current
 * category; more pages are appended as the user nears the end. Page changes call startPlay, and
 * scroll state pauses or resumes PreloadManager around mCurPos. When a category returns nothing,
 * an untried one from typeList is chosen and loaded instead. Item buttons open a popup, the VIP
 * screen or a download, and a login result refreshes the stored user info.
 */
package com.braletro.meetmusic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.adapter.Tiktok2Adapter;
import com.braletro.meetmusic.bean.RingtoneClassListBean;
import com.braletro.meetmusic.bean.RingtoneClassVideoListBean;
import com.braletro.meetmusic.bean.RingtoneListBean;
import com.braletro.meetmusic.config.InitAdConfig;
import com.braletro.meetmusic.currentActivity.VipActivity;
import com.braletro.meetmusic.requst.RequestArticleHtml;
import com.braletro.meetmusic.utils.DownloadMusic;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.braletro.meetmusic.view.TipCenterPopup;
import com.braletro.meetmusic.view.tikTok.BaseActivity;
import com.braletro.meetmusic.view.tikTok.TikTokController;
import com.braletro.meetmusic.view.tikTok.TikTokRenderViewFactory;
import com.braletro.meetmusic.view.tikTok.TiktokUtils;
import com.braletro.meetmusic.view.tikTok.cache.PreloadManager;
import com.braletro.meetmusic.view.tikTok.cache.ProxyVideoCacheManager;
import com.lxj.xpopup.XPopup;
import com.yc.pagerlib.pager.VerticalViewPager;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

/**
 * Owns one VideoView shared by every page; only the page last passed to a successful startPlay
 * holds it.
 */
public class VideoActivity extends BaseActivity<VideoView> {
    private static final String KEY_INDEX = "index";
    /**
     * Adapter position of the page holding mVideoView; set only by startPlay and compared in
     * onPageSelected to skip reselecting the same page.
     */
    private int mCurPos;
    private PreloadManager mPreloadManager;
    private TikTokController mController;
    /**
     * Passed to Tiktok2Adapter at construction; startPlay, the click handler and the load-more
     * check index it by pager position, so they rely on it matching the pages shown.
     */
    private List<RingtoneListBean.RingtoneItemBean> mVideoList = new ArrayList<>();
    private VerticalViewPager mViewPager;
    private Tiktok2Adapter mTiktok2Adapter;
    private RingtoneListBean.RingtoneItemBean mCurrentVideoBean;
    /**
     * Page number sent as px in the list request. A first load replaces it with a random value
     * from 0 to 14, and each successful response adds one so the next load-more fetches the
     * following page.
     */
    private int videoPX = 3;

    /**
     * Category ids that have returned an empty page, so the fallback never picks them again while
     * this activity lives.
     */
    private HashSet<String> triedTypes = new HashSet<>();

    /**
     * Candidates for the empty-category fallback; replaced as a whole by getTypeData's response.
     */
    private List<RingtoneClassListBean.ClassItemBean> typeList = new ArrayList<>();

    /**
     * Category id used in every list request; changed only by the empty-category fallback.
     */
    private String type = "318037";

    /**
     * Opens the feed at the given page index. initView also reads an optional "bundle" extra
     * holding a "videoBean" JSON string, which this method does not put.
     */
    public static void start(Context context, int index) {
        Intent i = new Intent(context, VideoActivity.class);
        i.putExtra(KEY_INDEX, index);
        context.startActivity(i);
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_tiktok_2;
    }

    @Override
    protected void initView() {
        super.initView();
        setStatusBarTransparent();
        // Pager and player are built before any request is made, because both the posted task and
        // the first-load response call startPlay, which reads mViewPager and mVideoView.
        initViewPager();
        initVideoView();
        // The category list arrives asynchronously, so typeList stays empty until that response
        // comes back. The empty-category fallback reads it.
        getTypeData();
        // Must be set before getVideoListData and setCurrentItem, because startPlay asks it for
        // the play URL.
        mPreloadManager = PreloadManager.getInstance(this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String videoBean = bundle == null ? null : bundle.getString("videoBean");
        // The item the user tapped, if any. It overwrites slot 0 of the first page loaded, so the
        // feed opens on it.
        mCurrentVideoBean = new Gson().fromJson(videoBean, RingtoneListBean.RingtoneItemBean.class);

        getVideoListData(true);
        // The list request is still pending here, so the posted startPlay plays only if a page at
        // this index is already laid out; otherwise playback begins when the first-load response
        // calls startPlay(0).
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        mViewPager.setCurrentItem(index);
        // Posting defers startPlay past the next layout pass, since startPlay finds its target
        // among the pager's current child views.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                startPlay(index);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initVideoView() {
        mVideoView = new VideoView(this);
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());

        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
    }

    private void initViewPager() {
        mViewPager = findViewById(R.id.vvp);
        // Keeps up to four pages on each side alive, so neighbouring pages stay among the children
        // startPlay scans.
        mViewPager.setOffscreenPageLimit(4);
        mTiktok2Adapter = new Tiktok2Adapter(mVideoList);
        mViewPager.setAdapter(mTiktok2Adapter);

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // True when the last drag moved to a lower position; passed with mCurPos to
            // PreloadManager on every scroll-state change.
            private boolean mIsReverseScroll;
            // Pager position taken when a drag starts, the reference for the direction check.
            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) {
                    //没有切换
                    return;
                }
                //position与mCurItem不等说明切换了
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                // Requests the next page when the user lands five items before the end; with 20
                // items loaded, selecting position 15 triggers it. Only exact equality fires, and
                // the test runs before the mCurPos check.
                if(position==mVideoList.size()-5){
                    //执行接着往下拉数据
                    getVideoListData(false);
                }
                super.onPageSelected(position);
                // Reselecting the page that already plays does not restart it.
                if (position == mCurPos) {
                    return;
                }
                //开始播放
                startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    //滑动后的状态，可以进行预加载
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    //滑动中状态，停止预加载
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });

        mTiktok2Adapter.setOnItemClickListener(new Tiktok2Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                switch (type) {
                    case 1:
                        // Outside taps and Back are disabled, so the popup closes only from inside
                        // itself; it receives the item's id.
                        new XPopup.Builder(VideoActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new TipCenterPopup(VideoActivity.this, mVideoList.get(position).getId(), 0))
                                .show();
                        break;
                    case 2:
                        // When payments are switched on and the user is not VIP, the VIP screen
                        // opens and nothing is downloaded.
                        if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                            Intent intent = new Intent(VideoActivity.this, VipActivity.class);
                            startActivity(intent);
                        } else {
                            DownloadMusic.downloadVideo(VideoActivity.this, mVideoList.get(position), ".mp4");
                        }
                        break;

                }
            }
        });
    }

    /**
     * 开始播放
     *
     * @param position 要播放位置
     */
    private void startPlay(int position) {
        // Only pages the pager currently has as children are scanned; if none is bound to
        // position, nothing is released or started and mCurPos stays unchanged.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            // Each page view carries its ViewHolder as tag, whose mPosition names the item it
            // shows.
            Tiktok2Adapter.ViewHolder vh = (Tiktok2Adapter.ViewHolder) itemView.getTag();
            if (vh.mPosition == position) {
                // The single player is released and detached from its previous page first, since a
                // view can have only one parent.
                mVideoView.release();
                TiktokUtils.removeViewFromParent(mVideoView);
                RingtoneListBean.RingtoneItemBean videoBean = mVideoList.get(position);
                String playUrl = mPreloadManager.getPlayUrl(videoBean.getUrl());
                L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
                mVideoView.setUrl(playUrl);
                // The page's overlay joins the controller, then the player is inserted at index 0
                // so it draws beneath the page's other children.
                mController.addControlComponent(vh.mTikTokView, true);
                vh.mPlayerContainer.addView(mVideoView, 0);
                vh.mThumb.setVisibility(View.GONE);
                mVideoView.start();
                mCurPos = position;
                break;
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops outstanding preload work and deletes the proxy cache when the screen is destroyed.
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(this);
    }


    /**
     * 获取数据
     */
    private void getVideoListData(boolean flag) {
        // flag true marks a fresh load: the page number becomes a random value from 0 to 14; false
        // continues from videoPX.
        if(flag){
            videoPX=new Random().nextInt(15);
        }
        // ps=20 asks for 20 items of category type at page videoPX.
        String url = "https://api.kuyinyun.com/p/q_colres_vr?tc=testTc&id="+type+"&px="+videoPX+"&a=your_kuyin_app_id&ps=20";
        RequestArticleHtml.getData(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    RingtoneListBean ringtoneListBean = new Gson().fromJson(response, RingtoneListBean.class);
                    // A missing or empty data list sends control to the category fallback below.
                    if (ringtoneListBean.getData() != null && !ringtoneListBean.getData().isEmpty()) {
                        if(flag){
                            List<RingtoneListBean.RingtoneItemBean> list=ringtoneListBean.getData();
                            // The tapped item takes the place of the server's first item.
                            if (mCurrentVideoBean != null) list.set(0,mCurrentVideoBean);
                            // Replaces the whole feed and plays from position 0; a first load at
                            // random page 7 leaves videoPX at 8 for the next load-more.
                            mTiktok2Adapter.updateData(list);
                            startPlay(0);
                            videoPX++;
                        }else {
                            // Load-more appends after the existing items without touching
                            // playback.
                            mTiktok2Adapter.addData(ringtoneListBean.getData());
                            videoPX++;
                        }
                    }else {//当前分类无数据
                        // The category returned no data: mark it tried, pick another at random,
                        // reset to page 0 and reload as a first load. The loop repeats until a pick
                        // passes the check, and does not start when every listed category has been
                        // tried.
                        triedTypes.add(type);
                        Random random = new Random();
                        int searching=0;
                        // searching becomes 1 if at least one listed category is untried; with an
                        // empty typeList, because the category request has not answered or failed,
                        // nothing further is loaded.
                        for (RingtoneClassListBean.ClassItemBean item : typeList) {
                            if (!triedTypes.contains(item.getId())) searching=1;
                        }
                        while (searching!=0){
                            // Random draws repeat until an untried id comes up; with 10 categories
                            // and 9 tried, each draw has a 1 in 10 chance.
                            int index = random.nextInt(typeList.size());
                            if(!triedTypes.contains(typeList.get(index).getId())){
                                type=typeList.get(index).getId();
                                Log.d("eeeeee","type："+type);
                                triedTypes.add(type);
                                videoPX=0;
                                // The new category is loaded as a first load; if it is empty too,
                                // this handler runs again with one more id in triedTypes.
                                getVideoListData(true);
                                searching=0;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the categories the empty-category fallback draws from; on error or parse failure
     * typeList keeps its previous value.
     */
    private void getTypeData() {
        RequestArticleHtml.getData("https://api.kuyinyun.com/p/q_col_sub?tc=testTc&id=318109&px=0&a=your_kuyin_app_id&ps=20", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("eeeeee", "onError");

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    RingtoneClassVideoListBean typeBean = new Gson().fromJson(response, RingtoneClassVideoListBean.class);
                    typeList = typeBean.getData().getCols();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private List<RechageBean> rechageList = new ArrayList<>();

    /**
     * 查询用户信息
     */
    private void getUserInfo() {
        try {
            // Runs only when a login exists; the stored token is sent with the app id.
            if (ResponseUtils.isLogin()) {

                ReqUser user = new ReqUser();
                user.setAppId("your_app_id");
                user.setToken(ResponseUtils.getUserToken());

                RequestGetUserInfo.getUserInfo(user, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Any network error clears the stored login.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        String realResponse = ResponseBaseUtils.getRealResponse(response);
                        // Only a response judged successful updates the stored user type and
                        // expiry date; otherwise nothing changes.
                        if (ResponseUtils.isSuccess(realResponse)) {
                            RespUserInfoBean respUserInfoBean = new Gson().fromJson(realResponse, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = respUserInfoBean.getData();

                            ResponseUtils.setUserType(userInfo.getUserType());

                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主要用于处理回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 2457, whose result carries a token under resultKey; it is
        // stored before user info is fetched with it.
        if (requestCode == 2457) {
            if (null != data) {
                try {
                    String resultContent = data.getStringExtra("resultKey");
                    if (!StringUtils.isEmpty(resultContent)) {
                        ResponseUtils.setUserToken(resultContent);
                        getUserInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
