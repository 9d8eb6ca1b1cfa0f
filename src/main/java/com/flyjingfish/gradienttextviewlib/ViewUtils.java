/*
 * Works out a view's left or right padding from the layout direction of the default locale, not
 * from the view's own direction. Relative padding (start or end) is used when it is non-zero, and
 * absolute padding is the fallback.
 */
package com.flyjingfish.gradienttextviewlib;

import android.os.Build;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.util.Locale;

class ViewUtils {
    public static int getViewPaddingLeft(View view) {
        // Below KITKAT the direction is always treated as left-to-right.
        final boolean isRtlConfig = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        final boolean isRtl = isRtlConfig
                && TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == ViewCompat.LAYOUT_DIRECTION_RTL;
        final int paddingStart = view.getPaddingStart();
        final int paddingEnd = view.getPaddingEnd();
        final int paddingLeft = view.getPaddingLeft();
        // In LTR, left padding comes from start; in RTL it comes from end. For example, LTR with
        // start 0 and left 8 returns 8, and start 5 returns 5.
        return !isRtl ? (paddingStart != 0 ? paddingStart : paddingLeft) : (paddingEnd != 0 ? paddingEnd : paddingLeft);
    }

    public static int getViewPaddingRight(View view) {
        final boolean isRtlConfig = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        final boolean isRtl = isRtlConfig
                && TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == ViewCompat.LAYOUT_DIRECTION_RTL;
        final int paddingStart = view.getPaddingStart();
        final int paddingEnd = view.getPaddingEnd();
        final int paddingRight = view.getPaddingRight();
        // The mirror of the left case: in RTL, right padding comes from start; in LTR it comes
        // from end, falling back to the absolute right value when that is 0.
        return isRtl ? (paddingStart != 0 ? paddingStart : paddingRight) : (paddingEnd != 0 ? paddingEnd : paddingRight);
    }
}
