/*
 * Settings screen that shows the app version and, for a signed-in user, a log-out button. onCreate
 * applies the status bar style and sets the layout. initView then finds the views and fills them,
 * and initListen attaches handlers to those same views, so initView must run first.
 */
package com.braletro.meetmusic.currentActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.utils.ResponseUtils;

/**
 * 设置: version and log-out (only while logged in).
 */
public class SetActivity extends AppCompatActivity {
    private TextView back;
    private TextView tvVersion;
    private TextView tvLoginOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.touming).autoDarkModeEnable(false).init();
        setContentView(R.layout.activity_set);
        initView();
        initListen();
    }

    private void initView() {
        back = findViewById(R.id.back);
        tvVersion = findViewById(R.id.tvVersion);
        tvLoginOut = findViewById(R.id.tvLoginOut);
        tvVersion.setText("版本 " + AppUtils.getAppVersionName());
        // This is read once, in initView, so signing in or out elsewhere while this screen is open
        // does not change the button until the screen is created again.
        tvLoginOut.setVisibility(ResponseUtils.isLogin() ? View.VISIBLE : View.GONE);
    }

    private void initListen() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the stored token, user type and expiry, so isLogin turns false; the
                // data-update flag is left in place.
                ResponseUtils.loginOut();
                Toast.makeText(SetActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
