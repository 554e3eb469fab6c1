/*
 * Returns the thumb centre x as progress over max times the content width plus left padding; e.g.
 * 50 of 100 across 300 pixels with 20-pixel paddings gives 130 + 20 = 150.
 */
package com.bytedance.effectcam.ui.camera.view;

import android.widget.SeekBar;

public class SeekBarUtils {

    public static int getThumbCenterXOffset(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int paddingLeft = seekBar.getPaddingLeft();
        int paddingRight = seekBar.getPaddingRight();
        int seekBarWidth = seekBar.getWidth();
        double percent = ((progress * 1.0d) / seekBar.getMax());
        int offset = (int) ((percent) * (seekBarWidth - paddingLeft - paddingRight));
        return offset + paddingLeft;
    }
}
