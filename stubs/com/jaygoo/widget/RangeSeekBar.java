/** Replacement for the RangeSeekBar library (com.jaygoo), written from the app's calls: a SeekBar with a float range. */
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class RangeSeekBar extends SeekBar {

    private float min;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(float min, float max) {
        this.min = min;
        setMax((int) (max - min));
    }

    public void setProgress(float value) {
        // Fractions are cut off here, so 2.7 above min becomes 2; jaygoo's RangeSeekBar keeps
        // float values.
        setProgress((int) (value - min));
    }
}
