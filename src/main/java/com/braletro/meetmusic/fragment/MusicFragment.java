/*
 * Shows a vertically paged feed of ringtone tracks fetched twenty at a time from a remote column
 * API, lets the user switch among three fixed categories, and plays, downloads or sets the
 * selected track. Paging state lives in type, px, current and triedTypes. getListData requests
 * page px of category type and then replaces or appends the adapter's data. When a page comes back
 * with other than twenty items, it marks the category tried and moves to a random untried one from
 * typeList, which getTypeData fills. Playback is driven by EventBus messages handled in
 * onReceiveMsg, while the pager listener posts cover-image events as pages change and requests
 * more items before the end is reached.
 */
package com.braletro.meetmusic.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.jaygoo.widget.RangeSeekBar;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.activity.SearchActivity;
import com.braletro.meetmusic.adapter.MusicListAdapter;
import com.braletro.meetmusic.bean.KuYinSearchBean;
import com.braletro.meetmusic.bean.RingtoneClassListBean;
import com.braletro.meetmusic.bean.RingtoneClassVideoListBean;
import com.braletro.meetmusic.config.InitAdConfig;
import com.braletro.meetmusic.currentActivity.VipActivity;
import com.braletro.meetmusic.info.EventMsg;
import com.braletro.meetmusic.requst.RequestArticleHtml;
import com.braletro.meetmusic.utils.DownloadMusic;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.braletro.meetmusic.view.TipCenterPopup;
import com.braletro.meetmusic.view.VipCenterPopup;
import com.lxj.xpopup.XPopup;
import com.yc.pagerlib.recycler.OnPagerListener;
import com.yc.pagerlib.recycler.PagerLayoutManager;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends Fragment {

    private ImageView imgType,imgSearch;
    private LinearLayout openType,llType,yvjian,jingdian,xiaozong;

    private View yvjianView,jingdianView,xiaozongView;
    private View typeDisgraceful;
    private RecyclerView gv_one;
    private MusicListAdapter adapter;
    private TextView tvType;
    private RangeSeekBar  rangeSeekBar;
    /**
     * Category id placed in the list URL; getType keys the header label and underline views on it,
     * and onReceiveMsg or the fallback in getListData can replace it.
     */
    private String type="317137";
    /**
     * Handed to the adapter at construction; listener and playback code read tracks from it by
     * position, so indexes here must match what the pager shows.
     */
    private List<KuYinSearchBean.SearchResultBean> listTemp = new ArrayList<>();
    /**
     * Stays empty until the getTypeData response arrives; the exhaustion fallback in getListData
     * only picks new categories from this list.
     */
    private List<RingtoneClassListBean.ClassItemBean> typeList = new ArrayList<>();

    private PagerLayoutManager viewPagerLayoutManager;


    /**
     * Index of the track treated as selected or playing; onPageSelected, playSound and the
     * completion handler all move it.
     */
    private int current = 0;
    /**
     * Next page number to request; a fresh load resets it to 0 and each full page advances it by
     * one.
     */
    private int px = 0;
    /**
     * Categories that returned a short page since the last fresh load, so the fallback never picks
     * them again.
     */
    private HashSet<String> triedTypes = new HashSet<>();

    private MediaPlayer mMediaPlayer;

    private CountDownTimer timer;
    private TipCenterPopup tipCenterPopup;
    private VipCenterPopup vipCenterPopup;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before initData, which uses gv_one and rangeSeekBar, and initData
        // before initListen, which attaches to the layout manager and adapter it creates.
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        initView(view);
        initData();
        initListen();
        return view;
    }


    private void initView(View view) {
        imgType = view.findViewById(R.id.imgType);
        imgSearch = view.findViewById(R.id.imgSearch);
        openType = view.findViewById(R.id.openType);
        llType = view.findViewById(R.id.llType);
        yvjian = view.findViewById(R.id.yvjian);
        yvjianView = view.findViewById(R.id.yvjianView);
        jingdian = view.findViewById(R.id.jingdian);
        jingdianView = view.findViewById(R.id.jingdianView);
        xiaozong = view.findViewById(R.id.xiaozong);
        xiaozongView = view.findViewById(R.id.xiaozongView);
        typeDisgraceful = view.findViewById(R.id.typeDisgraceful);
        gv_one = view.findViewById(R.id.gv_one);
        tvType = view.findViewById(R.id.tvType);
        rangeSeekBar = view.findViewById(R.id.RangeSeekBar);
        initPopup();
        onOperation();
    }

    /**
     * getUserInfo is only called for a logged-in user; it repeats the login check itself.
     */
    private void onOperation() {
        if (ResponseUtils.isLogin()) {
            getUserInfo();
        }
    }

    private void initPopup() {
    }

    private void initData() {
        // The seek bar stays hidden and disabled, although playSound still drives its progress
        // through the timer.
        rangeSeekBar.setEnabled(false);
        rangeSeekBar.setVisibility(View.GONE);
        viewPagerLayoutManager = new PagerLayoutManager(getContext(),LinearLayoutManager.VERTICAL);
        gv_one.setLayoutManager(viewPagerLayoutManager);
        adapter = new MusicListAdapter(getActivity(),listTemp);
        gv_one.setAdapter(adapter);
        // Both requests are sent at once, so typeList can still be empty when the first list
        // response arrives.
        getTypeData();
        getListData(true,0);
    }

    private void getTypeData() {

        // On a network error or a parse failure typeList stays as it was, and the category
        // fallback then has nothing to choose from.
        RequestArticleHtml.getData("https://api.kuyinyun.com/p/q_col_sub?tc=testTc&id=324821&px=0&a=YOUR_APP_KEY&ps=20", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    RingtoneClassVideoListBean typeBean = new Gson().fromJson(response,RingtoneClassVideoListBean.class);
                    typeList = typeBean.getData().getCols();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean isNumberOne = true;
    /**
     * With flag true this is a fresh load that resets paging and replaces the list; with false it
     * appends the next page. A nonzero i is the index within the fresh first page to swap to the
     * front.
     */
    private void getListData(boolean flag,int i) {
        if (flag){
            px = 0;
            triedTypes.clear();
            current = 0;
        }
        // Runs once per fragment, because randomNumber is never set back to 0. The default
        // category's first load starts at a random page from 0 to 6, while later fresh loads of it
        // start at 0. The check comes after the reset above, so the random px survives it.
        if (StringUtils.equals("317137",type) && randomNumber == 0){
            px = new Random().nextInt(7);
            randomNumber = 1;
        }

        // ps=20 is the page size that the response check below compares against.
        String url = "https://api.kuyinyun.com/p/q_colres?tc=testTc&id=" + type + "&px=" + px + "&a=YOUR_APP_KEY&ps=20";

        RequestArticleHtml.getData(url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    KuYinSearchBean kuYinSearchBean = new Gson().fromJson(response,KuYinSearchBean.class);
                    // Only exactly twenty items count as a full page. A null list or, for example,
                    // 13 items is treated as the end of the category.
                    if (kuYinSearchBean.getData() != null && kuYinSearchBean.getData().size() == 20) {
                        if(flag){
                            List<KuYinSearchBean.SearchResultBean> lst = kuYinSearchBean.getData();

                            // move the requested item to the front of the page
                            if (i != 0){
                                KuYinSearchBean.SearchResultBean temp = lst.get(i);
                                lst.set(i,lst.get(0));
                                lst.set(0,temp);
                            }
                            isNumberOne = true;
                            viewPagerLayoutManager.removeAllViews();
                            adapter.updateData(lst);
                        }else{
                            // The adapter holds listTemp itself, so addData alone appends the page.
                            adapter.addData(kuYinSearchBean.getData());

                        }
                        // px moves on only after a full page, so the next call asks for the page
                        // after this one.
                        px ++;
                    }else {
                        // current category exhausted, switch to a random other category
                        triedTypes.add(type);
                        Random random = new Random();
                        // The loop runs only while some listed category is still untried.
                        boolean searching = false;
                        for (RingtoneClassListBean.ClassItemBean item : typeList) {
                            if (!triedTypes.contains(item.getId())) searching = true;
                        }
                        while (searching)
                        {
                            try {
                                // A pick that is already tried just repeats the loop. For example,
                                // with five listed categories and two tried, each pass has a 3 in
                                // 5 chance of ending it.
                                int n = random.nextInt(typeList.size());
                                if (!triedTypes.contains(typeList.get(n).getId())){
                                    searching = false;
                                    type = typeList.get(n).getId();
                                    triedTypes.add(type);
                                    // The recursive call passes flag false, which neither resets
                                    // px nor clears triedTypes, so px is reset here. The new
                                    // category's first page is appended to the current list rather
                                    // than replacing it.
                                    px = 0;
                                    getListData(false,0);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initListen() {

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a type 4 message before the search screen opens; onReceiveMsg in this
                // class has no case for type 4.
                stopMusics();
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });
        openType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay and the category list open together, and tapping the overlay closes
                // both and restores the arrow icon.
                typeDisgraceful.setVisibility(View.VISIBLE);
                llType.setVisibility(View.VISIBLE);
                imgType.setImageResource(R.drawable.drop_down);
            }
        });
        typeDisgraceful.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeDisgraceful.setVisibility(View.GONE);
                llType.setVisibility(View.GONE);
                imgType.setImageResource(R.drawable.drop_down1);
            }
        });
        yvjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each category button sets type first, because both getType and getListData read
                // it, then updates the header and starts a fresh load.
                type = "317137";
               getType();
                getListData(true,0);
            }
        });
        jingdian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "317141";
                getType();
               getListData(true,0);
            }
        });
        xiaozong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "317153";
                getType();
               getListData(true,0);
            }
        });
        viewPagerLayoutManager.setOnViewPagerListener(new OnPagerListener() {
            @Override
            public void onInitComplete() {

                // px is 1 right after a fresh load that began at page 0 has received its first
                // page, so the selection is forced back to the first track.
                if (px ==1){
                    current = 0;
                }
                // isNumberOne makes the first item's event fire once per load; it is set again
                // whenever a first load replaces the list.
                if (current == 0 && isNumberOne) {
                    isNumberOne = false;
                    try {
                        EventMsg eventMsg = new EventMsg(listTemp.get(0).getImgurl(),1);
                        EventBus.getDefault().post(eventMsg);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // The test is exact equality, so it fires only when the page ten from the end is
                // released. With 20 items that is position 10, and after a second page arrives the
                // trigger moves to position 30.
                if (position == listTemp.size()-10){
                    getListData(false,0);
                }
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                // When bottom is true, the position is ignored and current is nudged instead. For
                // example, current 8 gives (8+2)%10 == 0 and becomes 9, while current 5 becomes 4.
                // The result is then clamped at 0.
                if (!bottom){
                    current = position;
                }else {
                    if ((current+2) % 10 == 0){
                        current = current +1;
                    }else{
                        current = current - 1;
                    }
                }
                if (current <= 0){
                    current = 0;
                }
                EventMsg eventMsg = new EventMsg(listTemp.get(current).getImgurl(),1);
                EventBus.getDefault().post(eventMsg);
            }
        });

        adapter.setOnItemClickListener(new MusicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickSetTinkle(KuYinSearchBean.SearchResultBean bean) {
                // The set-ringtone popup receives the track id and can be closed only from inside,
                // not by an outside touch or the back key.
                new XPopup.Builder(getContext())
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(new TipCenterPopup(getActivity(),bean.getId(),0)).show();
            }

            @Override
            public void onItemClickDownload(KuYinSearchBean.SearchResultBean bean) {

                // When the pay flag is on, a non-VIP user is sent to VipActivity instead of
                // downloading; otherwise the track is saved with an .aac extension.
                if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                    startActivity(new Intent(getActivity(), VipActivity.class));
                }else {
                    DownloadMusic.downloadMusic(getActivity(),bean, ".aac");
                }
            }

            @Override
            public void onItemClickPlay(KuYinSearchBean.SearchResultBean bean) {

            }
        });
    }

    /**
     * time is in seconds. Any running timer is cancelled first so only one drives the bar, and
     * each 100 ms tick sets elapsed milliseconds. For example, time 30 with 12000 ms left gives
     * progress 18000.
     */
    private void setRangeSeekBar(Long time){
      if (timer != null){
          timer.cancel();
          timer = null;
      }
      rangeSeekBar.setRange(0,time * 1000);
        timer = new CountDownTimer(time * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long elapsed = time * 1000 - millisUntilFinished;
                rangeSeekBar.setProgress(elapsed);
            }

            @Override
            public void onFinish() {
                timer.cancel();
            }
        };
       timer.start();
    }

    /**
     * The previous player is stopped and released before a new one is created, so at most one
     * MediaPlayer is held.
     */
    private void playSound(final int position,Long time) {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            current = position;
            Uri uri = Uri.parse(listTemp.get(position).getAudiourl());
            mMediaPlayer = MediaPlayer.create(getActivity(), uri);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion advances from the captured position, not from current. It scrolls
                    // the pager to the next track and posts that track's cover with its index.
                    current = position+1;
                    final int temp = current;
                    viewPagerLayoutManager.scrollToPosition(temp);
                    try {
                        EventMsg eventMsg = new EventMsg(listTemp.get(temp).getImgurl(), 1);
                        eventMsg.setPosition(temp);
                        EventBus.getDefault().post(eventMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mMediaPlayer.start();
            setRangeSeekBar(time);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,priority = 1)
    public void onReceiveMsg(EventMsg msg) {
        switch (msg.getType()){

            case 0:
                if (msg.getPosition() != 0){
                    // A nonzero position plays that index, while position 0 plays current, so with
                    // current 5 a message carrying 0 plays track 5. The duration goes to
                    // setRangeSeekBar as seconds.
                    playSound(msg.getPosition(),Long.valueOf(listTemp.get(msg.getPosition()).getDuration()));
                }else {
                    playSound(current,Long.valueOf(listTemp.get(current).getDuration()));
                }
                break;
            case 3:
                // Switches to the category carried by the message and fresh-loads it, moving the
                // item at msg.position to the front of the first page.
                type = msg.MusicType;
                getListData(true,msg.position);
                break;

            case 7:
                // Releases the player and cancels the timer, then falls through to default, which
                // only breaks.
                if (mMediaPlayer != null){
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer =null;
                }
                if (timer != null){
                    timer.cancel();
                    timer = null;
                }
            default:
                break;
        }
    }
   /**
    * 0 until the random starting page in getListData has been applied once, then 1 for the rest of
    * the fragment's life.
    */
   private int randomNumber = 0;
    private  int max = 20;

    private void getType() {
        // Besides syncing the header, this re-arms the first-item event and closes the dropdown.
        // An id outside the three cases leaves the label and underline views unchanged.
        isNumberOne = true;
        typeDisgraceful.setVisibility(View.GONE);
        llType.setVisibility(View.GONE);
        imgType.setImageResource(R.drawable.drop_down1);
        switch (type){
            case "317141":
                tvType.setText("经典熟悉");
                yvjianView.setVisibility(View.GONE);
                jingdianView.setVisibility(View.VISIBLE);
                xiaozongView.setVisibility(View.GONE);
                break;
            case "317137":
                tvType.setText("遇见音乐");
                yvjianView.setVisibility(View.VISIBLE);
                jingdianView.setVisibility(View.GONE);
                xiaozongView.setVisibility(View.GONE);
                break;
            case "317153":
                tvType.setText("小众新发");
                yvjianView.setVisibility(View.GONE);
                jingdianView.setVisibility(View.GONE);
                xiaozongView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void stopMusics() {
        try {
            EventMsg eventMsg = new EventMsg("暂停", 4);
            EventBus.getDefault().post(eventMsg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped never reach onReceiveMsg.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /** Playback and its timer end with the fragment, as on a type 7 stop. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is called directly rather than through the bus, which matters because onStop
        // has already unregistered this fragment.
        onReceiveMsg(new EventMsg("暂停", 7));
    }

    private List<RechageBean> rechageList = new ArrayList<>();




    private void getUserInfo() {
        try {
            // The stored token is sent with the app id. A request error logs the user out, and a
            // successful reply stores the user type and end date through ResponseUtils.
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("meetmusic");
                reqUser.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String realResponse = ResponseBaseUtils.getRealResponse(response);
                        if (ResponseUtils.isSuccess(realResponse)) {
                            RespUserInfoBean.UserInfo userInfo = new Gson().fromJson(realResponse, RespUserInfoBean.class).getData();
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result under this request code that carries a non-empty resultKey extra is saved
            // as the user token, and the user info is fetched again.
            case 2457:
                if (data != null) {
                    try {
                        String token = data.getStringExtra("resultKey");
                        if (!StringUtils.isEmpty(token)) {
                            ResponseUtils.setUserToken(token);
                            getUserInfo();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
