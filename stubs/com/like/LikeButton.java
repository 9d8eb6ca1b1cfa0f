/** Replacement for the LikeButton library (com.like), written from the app's calls: only the view type is used. */
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LikeButton extends FrameLayout {

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
