/*
 * Fragment that shows a horizontal row of three category labels, a one-column list of audio items
 * fetched five per page, and a two-column grid of four videos. onCreateView binds views, then
 * fills the lists, then attaches listeners, because the listeners go on adapters that initData
 * creates. Audio previews share one MediaPlayer: playSound creates it on a background thread, and
 * the change button, EventBus messages of type 0 or 6, and onStop release it, all under the
 * fragment's monitor. After a login result, the user's type and expiry are refreshed, and one flag
 * per paid feature is written to SharedPreferences.
 */
package com.braletro.meetmusic.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.braletro.meetmusic.App;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.activity.MoreActivity;
import com.braletro.meetmusic.activity.SearchActivity;
import com.braletro.meetmusic.activity.VideoActivity;
import com.braletro.meetmusic.adapter.HorizonOneAdapter;
import com.braletro.meetmusic.adapter.HorizonThereListAdapter;
import com.braletro.meetmusic.adapter.HorizonTwoListAdapter;
import com.braletro.meetmusic.bean.KuYinSearchBean;
import com.braletro.meetmusic.bean.RingtoneListBean;
import com.braletro.meetmusic.config.InitAdConfig;
import com.braletro.meetmusic.currentActivity.VipActivity;
import com.braletro.meetmusic.db.dao.DownloadDao;
import com.braletro.meetmusic.info.EventMsg;
import com.braletro.meetmusic.requst.RequestArticleHtml;
import com.braletro.meetmusic.utils.DownloadMusic;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.braletro.meetmusic.view.TipCenterPopup;
import com.lxj.xpopup.XPopup;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestUserFuction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HorizonFragment extends Fragment {
    private static final String TAG = "HorizonFragment";
    private LinearLayout search, more, change;
    private RecyclerView gv_one, gv_two, gv_there;
    /**
     * Fixed labels for the top row; each click posts the label and its position on EventBus.
     */
    private String[] oneString = {"抖音热门", "女生", "男生"};
    private List<String> oneList = new ArrayList<>();
    private HorizonOneAdapter adapterOne;
    private HorizonTwoListAdapter adapterTwo;
    private HorizonThereListAdapter adapterThere;
    private DownloadDao dao;
    /**
     * Page index sent as px. The change button increments it, and a short page resets it to 0.
     */
    private int musicPx = 0;
    private ImageView imgChange;
    private Animation animation = null;

    /**
     * Guarded by the fragment's monitor and null whenever nothing is loaded.
     */
    private MediaPlayer mMediaPlayer;
    //视频广告容器
    private FrameLayout mExpressContainer;

    /**
     * The same list object is given to adapterTwo, and playMusic reads audio URLs from it by
     * position.
     */
    private List<KuYinSearchBean.SearchResultBean> musicListTemp;
    /**
     * Given to adapterThere; a grid click serializes the item at the clicked position from this
     * list.
     */
    private List<RingtoneListBean.RingtoneItemBean> videoListTemp;

    private List<RechageBean> rechageList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_horizon, container, false);

        // initView must run first because initData uses its RecyclerViews, and initListen needs
        // the adapters that initData creates.
        initView(view);
        initData();
        initListen();
        return view;
    }

    private void initView(View view) {
        search = view.findViewById(R.id.search);
        gv_one = view.findViewById(R.id.gv_one);
        gv_two = view.findViewById(R.id.gv_two);
        gv_there = view.findViewById(R.id.gv_there);

        change = view.findViewById(R.id.change);
        imgChange = view.findViewById(R.id.imgChange);

        more = view.findViewById(R.id.more);
        //视频广告容器
        mExpressContainer = view.findViewById(R.id.express_container);

        getRoom();
    }

    private void getRoom() {
        // Fetches the download DAO from the application's Room database.
        dao = App.getInstance().getDatabase().downloadDao();
    }

    private void initData() {
        oneList.addAll(Arrays.asList(oneString));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gv_one.setLayoutManager(manager);
        adapterOne = new HorizonOneAdapter(getActivity(), oneList);
        gv_one.setAdapter(adapterOne);

        // A span count of 1 lays the audio list out as a single column.
        GridLayoutManager gridManagerTwo = new GridLayoutManager(getContext(), 1);
        gv_two.setLayoutManager(gridManagerTwo);
        musicListTemp = new ArrayList<>();
        adapterTwo = new HorizonTwoListAdapter(getActivity(), musicListTemp);
        gv_two.setAdapter(adapterTwo);
        // The adapter starts with an empty list, and the request fills it when the response
        // arrives.
        getMusicListData();

        GridLayoutManager gridManagerThere = new GridLayoutManager(getContext(), 2);
        gv_there.setLayoutManager(gridManagerThere);
        videoListTemp = new ArrayList<>();
        adapterThere = new HorizonThereListAdapter(getActivity(), videoListTemp);
        gv_there.setAdapter(adapterThere);
        getVideoListData();
    }


    //获取音乐列表
    private void getMusicListData() {
        // px selects the page and ps=5 sets the page size, which is why onResponse expects exactly
        // 5 items.
        RequestArticleHtml.getData("https://api.kuyinyun.com/p/q_colres?tc=testTc&id=324813&px=" + musicPx + "&a=YOUR_KUYIN_APP_ID&ps=5", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("eeeeee", "onError");
                // Re-enabling here keeps a failed request from leaving the change button stuck
                // disabled.
                change.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                // The change button is disabled on click and enabled again here or in onError.
                change.setEnabled(true);
                Log.d("eeeeee", "response");
                try {
                    // A malformed body throws inside fromJson, is caught below, and leaves the
                    // current list on screen.
                    KuYinSearchBean music = new Gson().fromJson(response, KuYinSearchBean.class);
                    // A page is used only when it has exactly 5 items, matching ps=5. Any shorter
                    // or missing page past the first resets musicPx to 0 and requests again, so
                    // the "change" button wraps back to the first page; a short first page ends
                    // there.
                    if (music.getData() != null && music.getData().size() == 5) {
                        adapterTwo.updateData( music.getData());
                    } else if (musicPx != 0) {
                        musicPx = 0;
                        getMusicListData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //视频列表
    private void getVideoListData() {
        // One fixed page (px=0, ps=4) is requested each time initData runs; the grid has no
        // paging.
        RequestArticleHtml.getData("https://api.kuyinyun.com/p/q_colres_vr?tc=testTc&id=318037&px=0&a=YOUR_KUYIN_VIDEO_APP_ID&ps=4", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("eeeeee", "onError");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("eeeeee", "response");
                try {
                    RingtoneListBean video = new Gson().fromJson(response, RingtoneListBean.class);
                    // Null data leaves the grid unchanged, while an empty list is still passed on
                    // to the adapter.
                    if (video.getData() != null) {
                        if (!video.getData().isEmpty()) {
                            Log.d("eeeeeeeee", "name" + video.getData().get(0).getNm());
                        }
                        adapterThere.updateData(video.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListen() {
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the pause event before opening another screen.
                stopMusics();
                startActivity(new Intent(getContext(), MoreActivity.class));
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMusics();
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops a second tap from incrementing musicPx again before this
                // page's response arrives.
                change.setEnabled(false);
                // Locks the fragment because playSound may be replacing mMediaPlayer on its
                // background thread at the same moment.
                synchronized (HorizonFragment.this) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_change);
                imgChange.startAnimation(animation);
                adapterTwo.notifyData();
                // The page index moves forward before the request so the new px is sent.
                musicPx++;
                getMusicListData();
            }
        });

        adapterOne.setOnItemClickListener(new HorizonOneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String type,int position) {
                // Posted from a new thread, the type-3 message carries the clicked label and its
                // position to other subscribers; this fragment's onReceiveMsg ignores type 3.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("EventMsg", "HorizonFragment3: ");
                        EventMsg msg = new EventMsg("播放", type,position,3);
                        EventBus.getDefault().post(msg);
                    }
                }).start();
            }
        });

        adapterTwo.setOnItemClickListener(new HorizonTwoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickPlay(int position) {
                // The adapter marks the clicked row before playback starts.
                adapterTwo.notifyMusicData(position);
                playMusic(position);
            }

            @Override
            public void onItemClickSetTinkle(KuYinSearchBean.SearchResultBean resultBean) {
                // The popup closes neither on an outside touch nor on Back, only through its own
                // controls.
                new XPopup.Builder(getContext())
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(new TipCenterPopup(getActivity(), resultBean.getId(), 0))
                        .show();
            }

            @Override
            public void onItemClickDownload(KuYinSearchBean.SearchResultBean resultBean) {
                // When payments are switched on, a non-VIP user is sent to VipActivity instead of
                // downloading.
                if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                    startActivity(new Intent(getActivity(), VipActivity.class));
                } else {
                    //下载铃声
                    DownloadMusic.downloadMusic(getActivity(), resultBean, ".aac");
                }
            }
        });

        adapterThere.setOnItemClickListener(new HorizonThereListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                stopMusics();
                Intent intent = new Intent(getContext(), VideoActivity.class);
                // The item goes as a JSON string under "videoBean" inside a Bundle stored as the
                // "bundle" extra, so VideoActivity must read both keys.
                String objectString = new Gson().toJson(videoListTemp.get(position));
                Bundle bundle = new Bundle();
                bundle.putString("videoBean", objectString);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
    }

    //播放音乐
    private void playMusic(int position) {
        // Runs off the main thread so that both the EventBus posts and playSound's network
        // preparation stay off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("EventMsg", "HorizonFragment4: " );
                // Type 4 is not handled by this fragment's onReceiveMsg, so this message only
                // reaches other subscribers.
                EventMsg msg = new EventMsg("暂停", 4);
                EventBus.getDefault().post(msg);
                EventBus.getDefault().post(msg);
                // playSound runs on this background thread, so MediaPlayer.create does blocking
                // network I/O off the main thread. It replaces mMediaPlayer under the fragment's
                // lock, which the click, event and stop handlers take to release it.
                playSound(musicListTemp.get(position).getAudiourl());
            }
        }).start();
    }
    //停止音乐
    private void stopMusics() {
        // Posts the same type-4 message as playMusic but does not touch this fragment's own
        // MediaPlayer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("EventMsg", "HorizonFragment4: " );
                EventMsg msg = new EventMsg("暂停", 4);
                EventBus.getDefault().post(msg);
                EventBus.getDefault().post(msg);
            }
        }).start();
    }

    /**
     * Synchronized so that creating the new player cannot interleave with the release paths in
     * onStop, onReceiveMsg and the change button.
     */
    private synchronized void playSound(String url) {
        try {
            // A fragment paused before this thread got here plays nothing.
            if (!isResumed()) return;
            // Any earlier preview is stopped and released first, so only one player exists at a
            // time.
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            Uri uri = Uri.parse(url);

            // create returns null when the source cannot be prepared; the next call then throws,
            // the catch below handles it, and mMediaPlayer stays null.
            mMediaPlayer = MediaPlayer.create(getActivity(), uri);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Playback finishing only resets the list display; the player stays allocated
                    // until the next release.
                    adapterTwo.notifyData();
                }
            });
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the MAIN thread mode, posts from background threads are delivered on the UI thread, and
     * priority 1 puts this subscriber ahead of lower-priority ones.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public synchronized void onReceiveMsg(EventMsg eventMsg) {
      // Only types 0 and 6 stop playback and reset the list; every other type, including 3 and 4
      // posted here, is ignored.
      switch (eventMsg.getType()){
          case 0:
          case 6:
              if (mMediaPlayer != null) {
                  mMediaPlayer.stop();
                  mMediaPlayer.release();
                  mMediaPlayer = null;
              }
              adapterTwo.notifyData();
              break;
      }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, because EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public synchronized void onStop() {
        super.onStop();
        // The adapter is refreshed only when a player was actually released.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            adapterTwo.notifyData();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        try {
            // Nothing is requested without a login; a failed request logs the user out.
            if (ResponseUtils.isLogin()) {
                ReqUser req = new ReqUser();
                req.setAppId("YOUR_APP_ID");
                req.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(req, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(result)) {
                            RespUserInfoBean resp = new Gson().fromJson(result, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo user = resp.getData();
                            // The type and expiry are stored before the three feature checks run.
                            ResponseUtils.setUserType(user.getUserType());
                            ResponseUtils.setExpiresDate(user.getEndDate());

                            //音频下载
                            getFeedBackListData("buy_download_audio");
                            //视频播放
                            getFeedBackListData("buy_play");
                            //视频下载
                            getFeedBackListData("buy_download_video");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code is handled. A non-empty token under "resultKey" is saved before
        // getUserInfo runs, so the request uses that token.
        if (requestCode == 2457) {
            try {
                if (null != data) {
                    String userToken = data.getStringExtra("resultKey");
                    if (!StringUtils.isEmpty(userToken)) {
                        ResponseUtils.setUserToken(userToken);
                        getUserInfo();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The product code is sent to the server and is also the SharedPreferences key that receives
     * the result.
     */
    private void getFeedBackListData(final String code) {
        try {
            ReqUserFuction req = new ReqUserFuction();
            req.setAppId("YOUR_APP_ID");
            req.setToken(ResponseUtils.getUserToken());
            req.setProductCode(code);
            RequestUserFuction.getUserFunction(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String result = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(result)) {
                        RespReqUserFuctionBean resp = new Gson().fromJson(result, RespReqUserFuctionBean.class);
                        if (null != resp && null != resp.getData()) {
                            try {
                                // The end date is read as "yyyy-MM-dd HH:mm:ss" in GMT+08,
                                // whatever the device's time zone.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                                Date curDate = new Date(System.currentTimeMillis());
                                Date endDate = formatter.parse(resp.getData().getEndDate());
                                // An end time even one millisecond after now stores 0; an equal or
                                // earlier end time stores 1. A date that fails to parse leaves the
                                // old value in place.
                                if (endDate.getTime() > curDate.getTime()) {
                                    SPUtils.getInstance().put(code, 0);
                                } else {
                                    SPUtils.getInstance().put(code, 1);
                                }
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
