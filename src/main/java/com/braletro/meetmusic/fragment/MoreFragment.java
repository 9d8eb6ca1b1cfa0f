/*
 * A fragment that shows a paged, single-column list of ringtone search results for one category id
 * and fetches each page as JSON when the user pulls up. It plays a tapped item's audio, opens a
 * popup to set it as a ringtone, and either downloads it or opens the VIP screen. onCreateView
 * reads the "type" argument, binds the views, builds the adapter, requests the first page and then
 * wires the listeners. The fields musicPx, loadFlag and hasData are shared by the load-more
 * listener and the response callback, and one MediaPlayer field holds whatever track is playing.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.adapter.HorizonTwoListAdapter;
import com.braletro.meetmusic.bean.KuYinSearchBean;
import com.braletro.meetmusic.config.InitAdConfig;
import com.braletro.meetmusic.currentActivity.VipActivity;
import com.braletro.meetmusic.requst.RequestArticleHtml;
import com.braletro.meetmusic.utils.DownloadMusic;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.braletro.meetmusic.view.TipCenterPopup;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MoreFragment extends Fragment {

    /**
     * Category id from the arguments, sent as the id query parameter of every page request.
     */
    private String type = null;
    /**
     * Page number sent as px; it starts at 0 and rises by one after each page that returns data.
     */
    private int musicPx = 0;
    /**
     * Gate that keeps one page request in flight at a time: the listener clears it before asking,
     * and the callbacks set it again.
     */
    private boolean loadFlag = true;
    /**
     * Once false, pull-up only shows the no-more-data message and sends no further requests.
     */
    private boolean hasData = true;
    private List<KuYinSearchBean.SearchResultBean> musicListTemp;
    private HorizonTwoListAdapter adapterTwo;
    private RecyclerView gv_two;
    private RefreshLayout refreshLayout;
    private MediaPlayer mMediaPlayer;
    private List<RechageBean> rechageList = new ArrayList<>();

    public static MoreFragment newInstance(String type) {
        MoreFragment fragment = new MoreFragment();
        Bundle bundle = new Bundle();
        // String.valueOf turns a null type into the text "null", so the stored argument is never
        // null.
        bundle.putString("type", String.valueOf(type));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        // Assumes the fragment was built through newInstance; without arguments getArguments()
        // returns null and this throws.
        type = getArguments().getString("type");
        initView(view);
        initData();
        initListen();
        return view;
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        gv_two = view.findViewById(R.id.gv_two);
    }

    private void initData() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        gv_two.setLayoutManager(manager);
        musicListTemp = new ArrayList<>();
        adapterTwo = new HorizonTwoListAdapter(getActivity(), musicListTemp);
        gv_two.setAdapter(adapterTwo);
        // true makes the callback replace the adapter contents instead of appending to them.
        getMusicListData(true);
    }

    private void getMusicListData(boolean flag) {
        RequestArticleHtml.getData("https://api.kuyinyun.com/p/q_colres?tc=testTc&id=" + type + "&px=" + musicPx + "&a=YOUR_APP_ID&ps=20", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("eeeeee", "onError");
                // A failed request may be asked for again by the next pull-up.
                loadFlag = true;
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    KuYinSearchBean bean = new Gson().fromJson(response, KuYinSearchBean.class);
                    if (bean.getData() != null) {
                        // A page shorter than 10 items is taken as the last one, e.g. 7 results
                        // set hasData false, so later pull-ups stop asking even though loadFlag is
                        // set again below.
                        if (bean.getData().size() < 10) {
                            hasData = false;
                            loadFlag = false;
                        }
                        if (flag) {
                            adapterTwo.updateData(bean.getData());
                        } else {
                            adapterTwo.addData(bean.getData());
                        }
                        // The page advances only after data arrives, so an error or parse failure
                        // asks for the same px again next time.
                        musicPx += 1;
                        loadFlag = true;
                    } else {
                        hasData = false;
                        loadFlag = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that fails to parse reopens the gate without moving the page.
                    loadFlag = true;
                }
            }
        });
    }

    private void initListen() {
        // Only pull-up loading is used; the list is never refreshed from the top.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (hasData) {
                if (loadFlag) {
                    // Clearing the gate first means repeated pull-ups during a slow request send
                    // no duplicate page.
                    loadFlag = false;
                    getMusicListData(false);
                }
                // The spinner is closed after 1000 ms whether or not the response has arrived yet.
                layout.finishLoadMore(1000);
            } else {
                // The third argument marks the layout as having no more data.
                layout.finishLoadMore(2000, true, true);
                Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
            }
        });
        adapterTwo.setOnItemClickListener(new HorizonTwoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickPlay(int position) {
                adapterTwo.notifyMusicData(position);
                // Reads the item by position from the list that was handed to the adapter.
                playSound(musicListTemp.get(position).getAudiourl());
            }

            @Override
            public void onItemClickSetTinkle(KuYinSearchBean.SearchResultBean bean) {
                // The popup can be closed neither by touching outside nor by the back key; it
                // receives the item id and 0.
                new XPopup.Builder(getContext())
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(new TipCenterPopup(getActivity(), bean.getId(), 0))
                        .show();

            }

            @Override
            public void onItemClickDownload(KuYinSearchBean.SearchResultBean bean) {
                // When the pay flag is on, non-VIP users are sent to the VIP screen; otherwise the
                // track is saved with an .aac extension.
                if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                    startActivity(new Intent(getActivity(), VipActivity.class));
                } else {
                    DownloadMusic.downloadMusic(getActivity(), bean, ".aac");
                }
            }
        });

    }

    private void playSound(String url) {
        try {
            // The previous player is stopped and released first, so only one track plays at a
            // time.
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            Uri uri = Uri.parse(url);
            // MediaPlayer.create returns null when the source cannot be prepared; the next call
            // then throws, the catch swallows it, and nothing plays.
            mMediaPlayer = MediaPlayer.create(getActivity(), uri);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Lets the adapter refresh its rows once the track has finished.
                    adapterTwo.notifyData();
                }
            });
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player when the fragment goes away and tells the adapter playback has stopped.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            adapterTwo.notifyData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any visibility change, whether shown or hidden, stops and releases the current track.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            adapterTwo.notifyData();
        }
        Log.d("eeeeeeeeeee", "setUserVisibleHint" + isVisibleToUser);

    }


    //查询用户信息
    private void getUserInfo() {
        try {
            // Runs only for a logged-in user, sending the app id and the stored token.
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("YOUR_APP_ID");
                reqUser.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network error logs the user out.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String realResponse = ResponseBaseUtils.getRealResponse(response);
                        // Only a successful reply updates the stored user type and expiry date;
                        // other replies leave them as they were.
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results with request code 2457 that carry data; the token is read from the
        // "resultKey" extra and an empty one is ignored.
        if (requestCode == 2457 && data != null) {
            try {
                String userToken = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(userToken)) {
                    ResponseUtils.setUserToken(userToken);
                    getUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}
