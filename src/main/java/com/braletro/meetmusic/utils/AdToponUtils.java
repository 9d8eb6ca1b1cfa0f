/*
 * Requests a TopOn interstitial for a placement and shows it on the stored activity as soon as
 * loading finishes. A new ad object is built for each call, its listener is set, and only then
 * does loading start. The listener shows the ad on success and logs on failure; the show and close
 * events are ignored.
 */
package com.braletro.meetmusic.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

/** Loads a TopOn interstitial and shows it on the activity as soon as it is loaded. */
public class AdToponUtils {
    /**
     * Used only to show the ad; context is what the ad is built with.
     */
    private final Activity activity;
    private final Context context;
    private final String tag;

    public AdToponUtils(Activity activity, Context context, String tag) {
        this.activity = activity;
        this.context = context;
        this.tag = tag;
    }

    public void getPlatformAd(String placementId) {
        ATInterstitial interstitial = new ATInterstitial(context, placementId);
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                interstitial.show(activity);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                // There is no retry; a failed load only leaves a debug log line under tag.
                Log.d(tag, "interstitial load failed: " + error.getDesc());
            }

            @Override
            public void onInterstitialAdShow() {
            }

            @Override
            public void onInterstitialAdClose() {
            }
        });
        interstitial.load();
    }
}
