/*
 * Base activity that builds its screen from the layout and title a subclass supplies, and ties an
 * optional VideoView to the activity lifecycle. onCreate sets the layout, then the title, then
 * calls initView, where a subclass finds its views and sets mVideoView. Pause, resume, destroy and
 * back then act on that player only when it is set.
 */
package com.braletro.meetmusic.view.tikTok;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.braletro.meetmusic.R;
import com.gyf.immersionbar.ImmersionBar;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Base screen holding one VideoView: it follows the activity's pause/resume/destroy and gets
 * the first chance at the back key.
 */
public abstract class BaseActivity<T extends VideoView> extends AppCompatActivity {
    /**
     * Null until a subclass assigns it; every lifecycle hook below checks it for null.
     */
    protected T mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        setTitle(getTitleResId());
        initView();
    }

    protected abstract int getLayoutResId();

    protected int getTitleResId() {
        return R.string.app_name;
    }

    protected void initView() {
    }

    /**
     * Nothing here calls this; a subclass calls it when it wants content drawn under the status
     * bar.
     */
    protected void setStatusBarTransparent() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // A true result from the player means it used the back press itself, so the activity stays
        // open.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
