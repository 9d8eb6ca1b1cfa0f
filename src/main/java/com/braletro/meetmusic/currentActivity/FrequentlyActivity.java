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
 */
public class FrequentlyActivity extends AppCompatActivity {
    private TextView back;
    private TextView tvTitle;
    private TextView tvText;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.touming).autoDarkModeEnable(false).init();
        setContentView(R.layout.activity_web);
        initView();
        initData();
        initListen();
    }

    private void initView() {
        back = findViewById(R.id.back);
        tvTitle = findViewById(R.id.tvTitle);
        tvText = findViewById(R.id.tvText);
        webView = findViewById(R.id.webView);
    }

    private void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        if (getIntent().getBooleanExtra("frequentlyBoole", false)) {
            tvText.setVisibility(View.GONE);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(getIntent().getStringExtra("url"));
        } else {
            webView.setVisibility(View.GONE);
            tvText.setText(R.string.screens_faq);
        }
    }

    private void initListen() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
