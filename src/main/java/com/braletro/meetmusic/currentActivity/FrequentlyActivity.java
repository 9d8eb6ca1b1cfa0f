/*
 * Shows a titled page in one shared layout: either a web page or the built-in FAQ text. onCreate
 * binds the title, text and web views and the back button, then calls initData, which subclasses
 * may override. initData picks showPage or showText from the intent, and each of those hides the
 * view the other one uses.
 */
package com.braletro.meetmusic.currentActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.braletro.meetmusic.R;

/**
 * Extra "title"; loads extra "url" when "frequentlyBoole" is true, else shows the built-in FAQ.
 * The other text pages (CommentActivity, AutoActivity) reuse its screen through initData.
 */
public class FrequentlyActivity extends AppCompatActivity {
    protected TextView tvTitle;
    private TextView tvText;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.touming).autoDarkModeEnable(false).init();
        setContentView(R.layout.activity_web);
        tvTitle = findViewById(R.id.tvTitle);
        tvText = findViewById(R.id.tvText);
        webView = findViewById(R.id.webView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This runs last, after the views are found, so an overriding initData can use tvTitle,
        // showPage and showText.
        initData();
    }

    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        if (getIntent().getBooleanExtra("frequentlyBoole", false)) {
            showPage(getIntent().getStringExtra("url"));
        } else {
            showText(getString(R.string.screens_faq));
        }
    }

    protected void showPage(String url) {
        tvText.setVisibility(View.GONE);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    protected void showText(String text) {
        webView.setVisibility(View.GONE);
        tvText.setText(text);
    }
}
