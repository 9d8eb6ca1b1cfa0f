/** Stand-in for the TopOn ad SDK (not served): interstitial events. */
package com.anythink.interstitial.api;

import com.anythink.core.api.AdError;

public interface ATInterstitialListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError error);

    void onInterstitialAdShow();

    void onInterstitialAdClose();
}
