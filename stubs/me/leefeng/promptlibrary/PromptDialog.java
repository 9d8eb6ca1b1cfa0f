/** Replacement for the PromptDialog library (me.leefeng), written from the app's calls: a message box over the activity. */
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Adds a centred box to the activity's decor view (so it never needs a window token). Loading
 * stays until dismiss(); error and success close after 2 s. While shown it takes the touches.
 */
public class PromptDialog {

    private final ViewGroup decor;
    private final FrameLayout overlay;
    private final ProgressBar progress;
    private final TextView text;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PromptDialog(Activity activity) {
        decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new FrameLayout(activity);
        overlay.setClickable(true);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xCC000000);
        progress = new ProgressBar(activity);
        box.addView(progress);
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        box.addView(text);
        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading(String msg) {
        show(msg, true);
    }

    public void showError(String msg) {
        show(msg, false);
        handler.postDelayed(this::dismiss, 2000);
    }

    public void showSuccess(String msg) {
        show(msg, false);
        handler.postDelayed(this::dismiss, 2000);
    }

    private void show(String msg, boolean loading) {
        handler.removeCallbacksAndMessages(null);
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        text.setText(msg);
        if (overlay.getParent() == null) {
            decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        decor.removeView(overlay);
    }
}
