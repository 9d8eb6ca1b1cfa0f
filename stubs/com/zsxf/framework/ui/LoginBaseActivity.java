/** Stand-in for the zsxf sign-in screen (not served): a name and a 登录 button that issue a token. */
package com.zsxf.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zsxf.framework.request.StandIn;

import java.util.Random;

public class LoginBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText name = new EditText(this);
        name.setText("用户" + (1000 + new Random().nextInt(9000)));
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> {
            String token = StandIn.issue(name.getText().toString());
            setResult(RESULT_OK, new Intent().putExtra(getIntent().getStringExtra("resultKey"), token));
            finish();
        });
        layout.addView(name);
        layout.addView(login);
        setContentView(layout);
    }
}
