/*
 * Shows the installed app version over a transparent status bar and closes when the back view is
 * tapped. The layout must be set before initView looks up its views.
 */
package com.braletro.meetmusic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.braletro.meetmusic.R;

/**
 * 关于我们: app name and version.
 */
public class AboutUsActivity extends AppCompatActivity {
    private TextView back;
    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.touming).autoDarkModeEnable(false).init();
        setContentView(R.layout.activity_about);
        initView();
        initListen();
    }

    private void initView() {
        back = findViewById(R.id.back);
        tvVersion = findViewById(R.id.tvVersion);
        // AppUtils returns the versionName of the installed package, and it is shown after the 版本
        // label.
        tvVersion.setText("版本 " + AppUtils.getAppVersionName());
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
