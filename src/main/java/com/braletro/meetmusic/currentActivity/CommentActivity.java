package com.braletro.meetmusic.currentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

/**
 * Shows extra "title" and the page whose URL is stored with SPUtils under extra "keyword".
 */
public class CommentActivity extends FrequentlyActivity {

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        // The extra is a preference key, not the URL. A missing key gives SPUtils' empty default
        // and the fallback text.
        String url = SPUtils.getInstance().getString(getIntent().getStringExtra("keyword"));
        if (StringUtils.isEmpty(url)) {
            showText("页面未设置");
        } else {
            showPage(url);
        }
    }
}
