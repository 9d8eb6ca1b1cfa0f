/*
 * Sets the page title and shows the built-in auto-renewal agreement text through
 * FrequentlyActivity's showText.
 */
package com.braletro.meetmusic.currentActivity;

import com.braletro.meetmusic.R;

/**
 * 自动续订协议, built-in text.
 */
public class AutoActivity extends FrequentlyActivity {

    @Override
    protected void initData() {
        tvTitle.setText("自动续订协议");
        showText(getString(R.string.screens_auto_agreement));
    }
}
