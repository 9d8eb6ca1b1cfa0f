/*
 * Runs the profile screen: login state, membership entry and expiry text, avatar and name, the
 * latest downloads with inline playback, and links to help, feedback, settings and customer
 * service. onCreateView finds the views, fills the download list from the DAO and wires the
 * listeners. onResume refreshes the list and user info whenever the screen returns. The user-info
 * request, on success, starts three entitlement queries that store per-product flags in SPUtils.
 * One MediaPlayer field is shared by a worker thread that starts playback and by onPause and the
 * EventBus handler that release it, all synchronized on the fragment.
 */
package com.braletro.meetmusic.currentFragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.braletro.meetmusic.App;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.activity.AboutUsActivity;
import com.braletro.meetmusic.activity.MoreDownloadActivity;
import com.braletro.meetmusic.adapter.MyListAdapter;
import com.braletro.meetmusic.bean.KuYinSearchBean;
import com.braletro.meetmusic.config.InitAdConfig;
import com.braletro.meetmusic.currentActivity.FeedBackActivity;
import com.braletro.meetmusic.currentActivity.FrequentlyActivity;
import com.braletro.meetmusic.currentActivity.SetActivity;
import com.braletro.meetmusic.currentActivity.VipActivity;
import com.braletro.meetmusic.db.dao.DownloadDao;
import com.braletro.meetmusic.info.DownloadInfo;
import com.braletro.meetmusic.info.EventMsg;
import com.braletro.meetmusic.utils.EmptyUtils;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.braletro.meetmusic.view.TipCenterPopup;
import com.kongzue.dialog.v2.TipDialog;
import com.lxj.xpopup.XPopup;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqUserFuction;
import com.zsxf.framework.bean.resp.RespReqUserFuctionBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestUserFuction;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends Fragment implements View.OnClickListener {
    private String TAG = MyFragment.class.getSimpleName();
    private ConstraintLayout cl_login;
    private ImageView me_handimage;
    private ConstraintLayout me_shizhe;
    private RelativeLayout problem;//常见问题
    private ConstraintLayout rlVip;
    private ImageView vipImg;
    private RelativeLayout customerService;
    private RelativeLayout llIdea;//意见反馈
    private RelativeLayout toWe;//关于我们
    private RecyclerView gv_one;
    private LinearLayout more;//更多已下载歌曲
    private MyListAdapter adapterTwo;
    /**
     * Backing list handed to the adapter at construction; getList clears and refills this same
     * instance so the adapter keeps seeing it.
     */
    private List<KuYinSearchBean.SearchResultBean> musicListTemp;
    private DownloadDao dao;
    private TextView text_userName;
    private TextView vipTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View root = inflater.inflate(R.layout.fragment_four, container, false);
        // Order matters: initView sets dao through initRoom before initData's getList queries it,
        // and initData creates adapterTwo before initListen sets its item listener.
        initView(root);//界面初始化
        initData();//数据初始化
        initListen();//事件监听
        return root;
    }

    private void initView(View view) {
        rlVip = view.findViewById(R.id.rl_vip);
        rlVip.setOnClickListener(this);
        text_userName = view.findViewById(R.id.text_userName);
        me_handimage = view.findViewById(R.id.me_handimage);
        problem = view.findViewById(R.id.problem);
        llIdea = view.findViewById(R.id.ll_idea);
        me_shizhe = view.findViewById(R.id.me_shizhe);
        cl_login = view.findViewById(R.id.cl_login);
        cl_login.setOnClickListener(this);
        toWe = view.findViewById(R.id.toWe);
        gv_one = view.findViewById(R.id.gv_one);
        more = view.findViewById(R.id.more);
        vipTime = view.findViewById(R.id.vipTime);
        customerService = view.findViewById(R.id.customerService);
        vipImg = view.findViewById(R.id.vipImg);
        toWe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopMusics();
                startActivity(new Intent(getContext(), AboutUsActivity.class));
            }
        });
        // Needs only the views found above; the initRoom call after it must still run before
        // initData, since getList reads dao.
        onOperation();
        //初始化数据存储实例
        initRoom();
    }

    private void initRoom() {
        // The DAO comes from the database held by the application instance, shared with other
        // screens.
        dao = App.getInstance().getDatabase().downloadDao();
    }

    // 刷新会员入口和用户信息
    private void onOperation() {
        // 是否开启支付
        if (InitAdConfig.isOpenPayFlag()) {
            rlVip.setVisibility(View.VISIBLE);
            vipImg.setVisibility(View.VISIBLE);
        } else {
            rlVip.setVisibility(View.GONE);
            vipImg.setVisibility(View.GONE);
        }
        // A logged-in user gets name and avatar later from the async request; a logged-out user
        // sees the login prompt and default avatar at once.
        if (ResponseUtils.isLogin()) {
            //用户头像，姓名
            getUserInfo();
        } else {
            text_userName.setText("登录/注册");
            Glide.with(requireActivity()).load(R.drawable.defaults).fitCenter().into(me_handimage);
        }
    }

    private void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                // The request carries the app id and the stored token; without a login this branch
                // is skipped and nothing is sent.
                ReqUser reqBaseBean = new ReqUser();
                reqBaseBean.setAppId("meetmusic");
                reqBaseBean.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqBaseBean, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any request error clears the local login, so the next onResume falls
                        // into the logged-out branch.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is unwrapped first; a response that isn't a success leaves
                        // every view and stored value unchanged.
                        String responseBaseUtils = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(responseBaseUtils)) {
                            RespUserInfoBean baseBean = new Gson().fromJson(responseBaseUtils, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = baseBean.getData();
                            // Type and end date are stored before isVipUser is checked below,
                            // because that check and getExpiresDate read these stored values.
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                            // Three independent entitlement queries, each writing a 0/1 flag under
                            // its own product code key; they are sent even if the fragment is
                            // detached.
                            getFeedBackListData("buy_download_audio");
                            getFeedBackListData("buy_play");
                            getFeedBackListData("buy_download_video");
                            // A fragment that has left its activity shows nothing.
                            if (!isAdded()) return;
                            text_userName.setText(userInfo.getUserName());
                            // A missing or empty avatar falls back to the bundled default image.
                            if (EmptyUtils.isEmpty(userInfo.getAvatar())) {
                                Glide.with(requireActivity()).load(R.drawable.defaults).fitCenter().into(me_handimage);
                            } else {
                                Glide.with(getContext()).load(userInfo.getAvatar()).fitCenter().into(me_handimage);
                            }
                            if (ResponseUtils.isVipUser()) {
                                // The stored expiry is formatted as year-month-day for display.
                                vipTime.setText("会员有效期至：" + ResponseUtils.getExpiresDate("yyyy-MM-dd"));
                                vipImg.setImageResource(R.drawable.vip_s);
                            } else {
                                vipTime.setText("开通会员解锁更多功能 快去看看吧~~");
                                vipImg.setImageResource(R.drawable.vip_n);
                            }
                        }
                    }
                });
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initData() {
        // Span count 1 makes the grid behave as a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        gv_one.setLayoutManager(gridLayoutManager);
        musicListTemp = new ArrayList<>();
        adapterTwo = new MyListAdapter(getActivity(), musicListTemp);
        gv_one.setAdapter(adapterTwo);
        getList();
    }

    /**
     * 加载最近下载的前四首歌曲
     */
    private void getList() {
        // Guards calls made before initData has created the adapter.
        if (adapterTwo != null) {
            // The list is cleared even when the query returns nothing, and the adapter is notified
            // either way, so deleted downloads disappear from the view.
            musicListTemp.clear();
            // Rows are shown in the order the DAO returns them, at most the first four.
            List<DownloadInfo> downList = dao.queryByDate();
            if (downList != null && downList.size() > 0) {
                int size = 0;
                for (DownloadInfo bean : downList) {
                    // size counts items already added: with ten rows the loop adds four and breaks
                    // on the fifth; with two rows both are added and the loop ends naturally.
                    if (size != 4) {
                        Gson gson = new Gson();
                        // Each row stores a search result as JSON, turned back into the bean type
                        // the adapter displays.
                        KuYinSearchBean.SearchResultBean searchResultBean = gson.fromJson(bean.getBean(), KuYinSearchBean.SearchResultBean.class);
                        musicListTemp.add(searchResultBean);
                        size++;
                    } else {
                        break;
                    }
                }
            }
            adapterTwo.notifyDataSetChanged();
        }
    }

    private void initListen() {
        llIdea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMusics();
                Intent intent = new Intent(getContext(), FeedBackActivity.class);
                startActivity(intent);
            }
        });
        me_shizhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMusics();
                Intent intent = new Intent(getContext(), SetActivity.class);
                startActivity(intent);
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopMusics();
                Intent intent = new Intent(getContext(), MoreDownloadActivity.class);
                startActivity(intent);
            }
        });
        // Type 0 plays the tapped row; type 1 opens a popup with that song's id and mode 0 that
        // cannot be closed by an outside tap or the back key.
        adapterTwo.setOnItemClickListener(new MyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                if (type == 0) { //播放
                    // The adapter marks the row as playing before the worker thread begins
                    // preparing the audio.
                    adapterTwo.notifyMusicData(position);
                    playMusic(position);
                } else if (type == 1) {
                    new XPopup.Builder(getContext()).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(new TipCenterPopup(getActivity(), musicListTemp.get(position).getId(), 0))
                            .show();
                }
            }
        });
        //跳转客服微信
        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored switch value is passed on as the URL; setVipUri decides whether it is
                // opened at all.
                setVipUri(SPUtils.getInstance().getString("app.wx.group.switch"));
            }
        });
        //常见问题跳转
        problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a stored help URL the page gets it and the flag true; otherwise the flag is
                // false and no URL is sent.
                if (!StringUtils.isEmpty(SPUtils.getInstance().getString("frequently"))) {
                    startActivity(new Intent(getContext(), FrequentlyActivity.class)
                            .putExtra("frequentlyBoole", true)
                            .putExtra("url", SPUtils.getInstance().getString("frequently"))
                            .putExtra("title", "常见问题")
                    );
                } else {
                    startActivity(new Intent(getActivity(), FrequentlyActivity.class)
                            .putExtra("frequentlyBoole", false)
                            .putExtra("title", "常见问题")
                    );
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        //用户信息/登录注册
        switch (v.getId()) {
            // Tapping the profile header while logged in only stops playback; it opens login only
            // for a logged-out user.
            case R.id.cl_login:
                stopMusics();
                if (!ResponseUtils.isLogin())
                    authLogin();
                break;
            case R.id.rl_vip:
                // Unlike the other navigation taps, opening the VIP page does not stop playback
                // first.
                startActivity(new Intent(getContext(), VipActivity.class));
                break;
        }
    }

    /**
     * 跳转登录页面
     */
    public void authLogin() {
        // Request code 2457 links this launch to onActivityResult, and the resultKey extra names
        // the key under which the login screen returns the token.
        Intent intent = new Intent(getActivity(), LoginBaseActivity.class);
        intent.putExtra("myAppId", "meetmusic");//应用的ID
        intent.putExtra("requestCode", 2457);
        intent.putExtra("resultKey", "resultKey");
        intent.putExtra("appVersion", "1.0.2");
        // If no channel has been saved, a fixed default channel name is sent.
        String channelNo = SPUtils.getInstance().getString("app_channel_no", "huawei");
        intent.putExtra("channelNo", channelNo);
        intent.putExtra("platform", "android");
        startActivityForResult(intent, 2457);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-querying on every resume drops downloads removed on other screens.
        getList();
        if (ResponseUtils.isLogin()) {
            getUserInfo();
            // Cleared right after the request is sent, not after it completes.
            ResponseUtils.clearUserDataUpdate();
        } else {
            // Logged out: the same visibility rule as onOperation, plus a reset of the VIP icon,
            // name and avatar left from an earlier session.
            if (InitAdConfig.isOpenPayFlag()) {
                rlVip.setVisibility(View.VISIBLE);
                vipImg.setVisibility(View.VISIBLE);
            } else {
                rlVip.setVisibility(View.GONE);
                vipImg.setVisibility(View.GONE);
            }
            vipImg.setImageResource(R.drawable.vip_n);
            text_userName.setText("登录/注册");
            Glide.with(requireActivity()).load(R.drawable.defaults).fitCenter().into(me_handimage);
        }
    }

    //登录注册页面返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only the login launch is handled; null data or an empty key, as after backing out of
            // login, leaves the user logged out.
            if (requestCode == 2457) {
                if (data != null) {
                    String resultKey = "";
                    String str = "resultKey";
                    resultKey = data.getStringExtra(str);
                    if (!StringUtils.isEmpty(resultKey)) {
                        ResponseUtils.setUserToken(resultKey);
                        getUserInfo();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询权益
    private void getFeedBackListData(String ProductCode) {
        // Stores 0 under the product code when the entitlement end date is still ahead and 1
        // otherwise: an end date one hour from now stores 0, one that has passed stores 1.
        try {
            ReqUserFuction reqBaseBean = new ReqUserFuction();
            reqBaseBean.setAppId("meetmusic");
            reqBaseBean.setToken(ResponseUtils.getUserToken());
            reqBaseBean.setProductCode(ProductCode);
            RequestUserFuction.getUserFunction(reqBaseBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    String responseBaseUtils = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(responseBaseUtils)) {
                        RespReqUserFuctionBean baseBean = new Gson().fromJson(responseBaseUtils, RespReqUserFuctionBean.class);
                        if (baseBean != null && baseBean.getData() != null) {
                            try {
                                String pattern = "yyyy-MM-dd HH:mm:ss";
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                                // The end date is read as wall-clock time in GMT+08 and compared
                                // in epoch milliseconds, so the device's time zone does not move
                                // the cutoff.
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                                Date date = new Date(System.currentTimeMillis()); //获取当前时间
                                long time = simpleDateFormat.parse(baseBean.getData().getEndDate()).getTime();
                                long time1 = date.getTime();
                                if (time > time1) {
                                    SPUtils.getInstance().put(ProductCode, 0);
                                } else {
                                    SPUtils.getInstance().put(ProductCode, 1);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void setVipUri(String url) {
        try {
            // VIP users, or everyone when payment is switched off, open the link; other users are
            // sent to the VIP page.
            if (ResponseUtils.isVipUser() || !InitAdConfig.isOpenPayFlag()) {
                // An empty URL, or one equal to this fixed string, is replaced with the default
                // customer-service address.
                if (StringUtils.isEmpty(url) || StringUtils.equals(url, "jIpJeOd8X160KXJZaLxDjBGn509gEuAK"))
                    url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                Uri uri = Uri.parse(url);
                // 将Uri赋值给Intent对象
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                startActivity(new Intent(getContext(), VipActivity.class));
            }
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app can handle the ACTION_VIEW intent; a tip dialog is
            // shown instead.
            TipDialog.show(getContext(), "检查到您手机没有安装微信，请安装后使用该功能", 1, 1);
        }

    }

    /**
     * Subscribed only between onStart and onStop and delivered on the main thread. Types 0 and 4
     * release the player and reset the adapter's playing state; other types are ignored. The lock
     * keeps this from interleaving with playSound on the worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public synchronized void onReceiveMsg(EventMsg msg) {
        switch (msg.getType()) {
            case 0:
            case 4:
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    adapterTwo.notifyData();
                }
                break;
        }
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        // Leaving the screen always releases the player. The fragment never keeps playing in the
        // background; the lock waits for a player still being created on the worker thread.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events arrive only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void playMusic(int position) {
        // Preparation runs off the main thread because MediaPlayer.create prepares the source
        // synchronously, which can block on a network URL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("EventMsg", "MyFragment6: ");
                // Type 6 tells other subscribers that playback is starting so they can stop their
                // own audio.
                EventMsg eventMsg = new EventMsg("播放", 6);
                EventBus.getDefault().post(eventMsg);
                EventBus.getDefault().post(eventMsg);
                // Type 6 is not handled by this fragment, so the post above doesn't stop this
                // player. The previous player is released inside playSound instead.
                playSound(musicListTemp.get(position).getAudiourl());
            }
        }).start();
    }

    private MediaPlayer mMediaPlayer;

    private synchronized void playSound(String audioUrl) {
        try {
            // Runs under the fragment's lock, as onPause and onReceiveMsg release the player; a
            // fragment paused before the worker got here plays nothing.
            if (!isResumed()) return;
            // Any earlier player of this fragment is released before the new one is created, so at
            // most one exists at a time.
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            Uri uri = Uri.parse(audioUrl);
            mMediaPlayer = MediaPlayer.create(getActivity(), uri);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion only resets the adapter's playing state; the finished player
                    // stays in the field until the next play, pause or stop event releases it.
                    adapterTwo.notifyData();
                }
            });
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopMusics() {
        // The type 4 event also reaches this fragment's own onReceiveMsg on the main thread while
        // it is started, so its player is released before navigating away.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("EventMsg", "MyFragment4: ");
                EventMsg eventMsg = new EventMsg("暂停", 4);
                EventBus.getDefault().post(eventMsg);
                EventBus.getDefault().post(eventMsg);
            }
        }).start();
    }
}
