package com.braletro.meetmusic.currentActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.braletro.meetmusic.R;

/**
 * 自动续订协议, built-in text.
 */
public class AutoActivity extends AppCompatActivity {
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
        initListen();
    }

    private void initView() {
        back = findViewById(R.id.back);
        tvTitle = findViewById(R.id.tvTitle);
        tvText = findViewById(R.id.tvText);
        webView = findViewById(R.id.webView);
        tvTitle.setText("自动续订协议");
        tvText.setText(R.string.screens_auto_agreement);
        webView.setVisibility(View.GONE);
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
