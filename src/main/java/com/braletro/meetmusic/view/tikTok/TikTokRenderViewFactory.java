/*
 * Supplies the video player with texture-based render views whose scale type is fixed.
 */
package com.braletro.meetmusic.view.tikTok;

import android.content.Context;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Makes TextureRenderViews that always scale the video to fill the screen (center crop).
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    /**
     * Returns a new factory on each call.
     */
    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context) {
            @Override
            public void setScaleType(int scaleType) {
                // Whatever type is passed, center crop is applied, so a scale setting made
                // elsewhere cannot change the scaling.
                super.setScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
            }
        };
    }
}
