/*
 * Checks that ViewUtils takes a view's left and right padding from its start and end padding
 * according to the default locale's direction. When no relative padding is set, it falls back to
 * plain left and right padding.
 */
package com.flyjingfish.gradienttextviewlib;

import com.braletro.meetmusic.AppTestCase;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class ViewUtilsTest extends AppTestCase {
    /**
     * JUnit builds a new instance for each test, so this holds the locale from before that test
     * changed it.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    private static View padded(int left, int start, int right, int end) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setPadding(left, 0, right, 0);
        // Relative padding is set only when start or end is non-zero, so (4, 0, 3, 0) tests the
        // plain left/right fallback.
        if (start != 0 || end != 0) {
            view.setPaddingRelative(start, 0, end, 0);
        }
        return view;
    }

    @Test
    public void leftToRightTakesStartThenLeft() {
        Locale.setDefault(Locale.US);
        assertEquals(8, ViewUtils.getViewPaddingLeft(padded(4, 8, 0, 6)));
        assertEquals(6, ViewUtils.getViewPaddingRight(padded(4, 8, 0, 6)));
        assertEquals(4, ViewUtils.getViewPaddingLeft(padded(4, 0, 3, 0)));
        assertEquals(3, ViewUtils.getViewPaddingRight(padded(4, 0, 3, 0)));
    }

    @Test
    public void rightToLeftTakesEndThenLeft() {
        Locale.setDefault(new Locale("ar"));
        assertEquals(6, ViewUtils.getViewPaddingLeft(padded(4, 8, 0, 6)));
        assertEquals(8, ViewUtils.getViewPaddingRight(padded(4, 8, 0, 6)));
        assertEquals(4, ViewUtils.getViewPaddingLeft(padded(4, 0, 0, 0)));
    }
}
