/*
 * Keeps a search history in the SearchInfo table and shows it as tappable chips in the order
 * queryAllSearchByDate returns. A search comes from the button, the keyboard's search action or a
 * chip. It trims the word, records it once in the history with the current time, redraws the
 * chips, stops any preview and requests results from the search API; these then go to the adapter.
 * Result rows can preview audio through a single MediaPlayer or open the set popup. The download
 * action saves the song as .aac, or opens the VIP page when paying is on and the user is not VIP.
 */
package com.braletro.meetmusic.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.braletro.meetmusic.App;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.adapter.SearchListAdapter;
import com.braletro.meetmusic.bean.KuYinSearchBean;
import com.braletro.meetmusic.config.InitAdConfig;
import com.braletro.meetmusic.currentActivity.VipActivity;
import com.braletro.meetmusic.db.dao.SearchDao;
import com.braletro.meetmusic.info.SearchInfo;
import com.braletro.meetmusic.requst.RequestArticleHtml;
import com.braletro.meetmusic.utils.DownloadMusic;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.braletro.meetmusic.view.TipCenterPopup;
import com.lxj.xpopup.XPopup;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 搜索页: history (newest first) and results with play, set and download.
 */
public class SearchActivity extends AppCompatActivity {
    private TextView back, tvSearch, tvClear;
    private EditText etSearch;
    private LinearLayout llHistory;
    private RecyclerView rvResult;
    private SearchListAdapter adapter;
    /**
     * This list is passed to the adapter at construction, and play clicks read items from it by
     * position.
     */
    private List<KuYinSearchBean.SearchResultBean> musicList = new ArrayList<>();
    private SearchDao dao;
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.touming).autoDarkModeEnable(false).init();
        setContentView(R.layout.activity_search);
        initView();
        initData();
        initListen();
    }

    private void initView() {
        back = findViewById(R.id.back);
        etSearch = findViewById(R.id.etSearch);
        tvSearch = findViewById(R.id.tvSearch);
        tvClear = findViewById(R.id.tvClear);
        llHistory = findViewById(R.id.llHistory);
        rvResult = findViewById(R.id.rvResult);
    }

    private void initData() {
        dao = App.getInstance().getDatabase().searchDao();
        rvResult.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new SearchListAdapter(this, musicList);
        rvResult.setAdapter(adapter);
        showHistory();
    }

    private void initListen() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every history row, then redraws, so all chips disappear.
                dao.deleteAllSearch();
                showHistory();
            }
        });
        adapter.setOnItemClickListener(new SearchListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickPlay(int i) {
                adapter.notifyMusicData(i);
                playSound(musicList.get(i).getAudiourl());
            }

            @Override
            public void onItemClickSetTinkle(KuYinSearchBean.SearchResultBean bean) {
                new XPopup.Builder(SearchActivity.this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(new TipCenterPopup(SearchActivity.this, bean.getId(), 0))
                        .show();
            }

            @Override
            public void onItemClickDownload(KuYinSearchBean.SearchResultBean bean) {
                // The pay switch defaults to on, so unless it was set off, a non-VIP user goes to
                // VipActivity instead of downloading.
                if (InitAdConfig.isOpenPayFlag() && !ResponseUtils.isVipUser()) {
                    startActivity(new Intent(SearchActivity.this, VipActivity.class));
                } else {
                    DownloadMusic.downloadMusic(SearchActivity.this, bean, ".aac");
                }
            }
        });
    }

    // 历史记录，最新的在前，点击即搜索
    private void showHistory() {
        // The container is rebuilt from scratch on each call, so redraws after a search or a clear
        // never leave stale or duplicate chips.
        llHistory.removeAllViews();
        for (SearchInfo info : dao.queryAllSearchByDate()) {
            // Captured as final so each chip's listener searches its own word.
            final String word = info.getSearchTerm();
            // Inflated against the parent for its layout params but not attached, since addView
            // attaches it below.
            TextView chip = (TextView) getLayoutInflater().inflate(R.layout.item_search_history, llHistory, false);
            chip.setText(word);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etSearch.setText(word);
                    search(word);
                }
            });
            llHistory.addView(chip);
        }
    }

    private void search(String text) {
        // Trimming first means " rock " and "rock" share one history row. An all-space entry only
        // shows the toast.
        final String word = text.trim();
        if (word.isEmpty()) {
            ToastUtils.showShort("请输入搜索内容");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        // A repeated word only gets a new date, so the history holds each word once.
        long now = System.currentTimeMillis();
        // The lookup is by the exact trimmed term. An update keeps the row's id, while an insert
        // lets AUTOINCREMENT assign a new one.
        SearchInfo info = dao.queryAllSearchBySearchTerm(word);
        if (info != null) {
            info.setDate(now);
            dao.updateSearchInfo(info);
        } else {
            info = new SearchInfo();
            info.setSearchTerm(word);
            info.setDate(now);
            dao.insertOneSearch(info);
        }
        showHistory();
        // The preview is stopped before the request, so an old clip does not keep playing beside
        // the new results.
        releasePlayer();
        try {
            // The word is URL-encoded as UTF-8, so "hello world" is sent as hello+world, together
            // with the fixed px=0 and ps=20 parameters.
            String url = "https://api.kuyinyun.com/p/search?q=" + URLEncoder.encode(word, "UTF-8") + "&px=0&ps=20";
            RequestArticleHtml.getData(url, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request is only logged, and the previous results stay on screen.
                    Log.d("SearchActivity", "onError");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        KuYinSearchBean bean = new Gson().fromJson(response, KuYinSearchBean.class);
                        // A null data list becomes an empty list, so the adapter is cleared rather
                        // than handed null. A parse error is caught and leaves the old list in
                        // place.
                        adapter.updateData(bean.getData() != null ? bean.getData() : new ArrayList<KuYinSearchBean.SearchResultBean>());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 试听，先释放上一个
    private void playSound(String url) {
        // Only one player exists at a time: the previous one is stopped and released first.
        // Failures while creating or starting it are caught and printed.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mMediaPlayer = MediaPlayer.create(this, Uri.parse(url));
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    adapter.notifyData();
                }
            });
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the release step in playSound, this always refreshes the adapter, even when nothing
     * was playing.
     */
    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        adapter.notifyData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs from both onPause and onDestroy. The second call finds the player already null
        // and only refreshes the adapter.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
