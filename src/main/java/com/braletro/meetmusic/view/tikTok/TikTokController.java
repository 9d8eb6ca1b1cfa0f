package com.braletro.meetmusic.view.tikTok;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Controller without a layout of its own; the pages' TikTokViews are added as components.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        // No mobile-network warning component here, so always play.
        return false;
    }
}
