/*
 * Collects feedback text capped at 200 characters by an input filter and shows a live count. It
 * posts the trimmed text with the fixed "meetmusic" name and the user's token through
 * RequestFeedBack. An empty or whitespace-only entry only shows a toast. A failed post shows a
 * toast and keeps the screen open; a successful one shows a toast and closes it.
 */
package com.braletro.meetmusic.currentActivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.braletro.meetmusic.R;
import com.braletro.meetmusic.utils.MaxTextLengthUtils;
import com.braletro.meetmusic.utils.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.request.RequestFeedBack;

import okhttp3.Call;

/**
 * 意见反馈: up to 200 characters, sent with the user's token.
 */
public class FeedBackActivity extends AppCompatActivity {
    private TextView back;
    private EditText etContent;
    private TextView tvCount;
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.touming).autoDarkModeEnable(false).init();
        setContentView(R.layout.activity_feedback);
        initView();
        initListen();
    }

    private void initView() {
        back = findViewById(R.id.back);
        etContent = findViewById(R.id.etContent);
        tvCount = findViewById(R.id.tvCount);
        tvSubmit = findViewById(R.id.tvSubmit);
        // setFilters replaces any filters defined in the layout, so this 200 limit is the only
        // filter on the field. The activity is also passed to MaxTextLengthUtils.
        etContent.setFilters(new InputFilter[]{new MaxTextLengthUtils(200, this)});
    }

    private void initListen() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw length including spaces, so " ab " shows 4/200, while submit
                // sends the trimmed text.
                tvCount.setText(s.length() + "/200");
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etContent.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(FeedBackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The callback runs after the request ends. finish is called only on success, so
                // after a failure the text stays for another try.
                RequestFeedBack.addData("meetmusic", ResponseUtils.getUserToken(), text, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(FeedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }
}
