/** Stand-in for the zsxf web pay screen (not served): shows the title and url, pays nothing. */
package com.zsxf.framework.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PayWebBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        TextView url = new TextView(this);
        url.setText(getIntent().getStringExtra("url"));
        layout.addView(title);
        layout.addView(url);
        setContentView(layout);
    }
}
