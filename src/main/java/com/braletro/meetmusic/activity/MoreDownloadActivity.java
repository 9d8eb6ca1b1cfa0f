/*
 * Reads every DownloadInfo row in the order queryByDate returns and turns each row's JSON bean
 * text back into a SearchResultBean with Gson for the list. A click of type 0 marks the row and
 * previews its audio with a single MediaPlayer, and type 1 opens a popup for that song id. The
 * player is replaced on each preview and released in onPause. The adapter is refreshed when
 * playback ends or is stopped.
 */
package com.braletro.meetmusic.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.braletro.meetmusic.App;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.adapter.MyListAdapter;
import com.braletro.meetmusic.bean.KuYinSearchBean;
import com.braletro.meetmusic.info.DownloadInfo;
import com.braletro.meetmusic.view.TipCenterPopup;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载: every downloaded song, newest first, with preview play and set.
 */
public class MoreDownloadActivity extends AppCompatActivity {
    private TextView back;
    private RecyclerView rvDownload;
    private MyListAdapter adapter;
    /**
     * This is the same list object the adapter receives, so click positions index straight into
     * it.
     */
    private List<KuYinSearchBean.SearchResultBean> musicList = new ArrayList<>();
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.touming).autoDarkModeEnable(false).init();
        setContentView(R.layout.activity_more_download);
        initView();
        initData();
        initListen();
    }

    private void initView() {
        back = findViewById(R.id.back);
        rvDownload = findViewById(R.id.rvDownload);
    }

    private void initData() {
        Gson gson = new Gson();
        // Each row's bean column holds a whole SearchResultBean as JSON. The query runs
        // synchronously in onCreate, before the adapter exists.
        for (DownloadInfo info : App.getInstance().getDatabase().downloadDao().queryByDate()) {
            musicList.add(gson.fromJson(info.getBean(), KuYinSearchBean.SearchResultBean.class));
        }
        rvDownload.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new MyListAdapter(this, musicList);
        rvDownload.setAdapter(adapter);
    }

    private void initListen() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listener can only be attached after initData has built the adapter, which is why
        // onCreate calls initData before initListen.
        adapter.setOnItemClickListener(new MyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                if (type == 0) {
                    adapter.notifyMusicData(position);
                    playSound(musicList.get(position).getAudiourl());
                } else if (type == 1) {
                    new XPopup.Builder(MoreDownloadActivity.this)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(new TipCenterPopup(MoreDownloadActivity.this, musicList.get(position).getId(), 0))
                            .show();
                }
            }
        });
    }

    // 试听，先释放上一个
    private void playSound(String url) {
        // The previous player is stopped and released before a new one is made, so only one
        // preview plays at a time. Any exception while creating or starting it is caught and
        // printed, and then no preview plays.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mMediaPlayer = MediaPlayer.create(this, Uri.parse(url));
            // Refreshes the adapter's rows once the clip finishes on its own.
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

    @Override
    protected void onPause() {
        super.onPause();
        // The null check means the adapter is refreshed only when a preview was actually stopped.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            adapter.notifyData();
        }
    }
}
