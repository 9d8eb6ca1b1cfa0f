package com.braletro.meetmusic.view.tikTok;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class TiktokUtils {

    /**
     * Removes the view from its parent, if it has one.
     */
    public static void removeViewFromParent(View v) {
        ViewParent parent = v.getParent();
        // Only a ViewGroup parent can remove the view; a view with no parent, or another kind of
        // parent, is left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }
}
