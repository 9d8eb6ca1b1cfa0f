package com.braletro.meetmusic.currentActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.braletro.meetmusic.R;

/**
 * Shows extra "title" and the page whose URL is stored with SPUtils under extra "keyword".
 */
public class CommentActivity extends AppCompatActivity {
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
        String url = SPUtils.getInstance().getString(getIntent().getStringExtra("keyword"));
        if (StringUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            tvText.setText("页面未设置");
        } else {
            tvText.setVisibility(View.GONE);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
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
