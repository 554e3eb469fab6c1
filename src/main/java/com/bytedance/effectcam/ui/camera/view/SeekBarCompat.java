/*
 * Recomputes track and thumb bounds for an AbsSeekBar on API levels below 23 (M), reading three
 * private ProgressBar fields through reflection; on newer levels updateThumbAndTrackPos does
 * nothing. The fields are looked up once when the class loads, and a missing field or denied
 * access raises AssertionError.
 */
package com.bytedance.effectcam.ui.camera.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.widget.AbsSeekBar;
import android.widget.ProgressBar;

import java.lang.reflect.Field;

public class SeekBarCompat {

    private static final Field FIELD_CURRENT_DRAWABLE;
    private static final Field FIELD_MAX_HEIGHT;
    private static final Field FIELD_MIRROR_FOR_RTL;

    static {
        try {
            FIELD_CURRENT_DRAWABLE = ProgressBar.class.getDeclaredField("mCurrentDrawable");
            FIELD_CURRENT_DRAWABLE.setAccessible(true);
            FIELD_MAX_HEIGHT = ProgressBar.class.getDeclaredField("mMaxHeight");
            FIELD_MAX_HEIGHT.setAccessible(true);
            FIELD_MIRROR_FOR_RTL = ProgressBar.class.getDeclaredField("mMirrorForRtl");
            FIELD_MIRROR_FOR_RTL.setAccessible(true);
        } catch (NoSuchFieldException ignore) {
            // should not run to here, as we access private field of constant names
            throw new AssertionError(ignore);
        }
    }

    private SeekBarCompat() {
    }

    private static Drawable getCurrentDrawable(AbsSeekBar seekBar) {
        try {
            return (Drawable) FIELD_CURRENT_DRAWABLE.get(seekBar);
        } catch (IllegalAccessException ignore) {
            throw new AssertionError(ignore);
        }
    }

    private static int getMaxHeight(AbsSeekBar seekBar) {
        try {
            return (int) FIELD_MAX_HEIGHT.get(seekBar);
        } catch (IllegalAccessException ignore) {
            throw new AssertionError(ignore);
        }
    }

    private static boolean getMirrorForRtl(AbsSeekBar seekBar) {
        try {
            return (boolean) FIELD_MIRROR_FOR_RTL.get(seekBar);
        } catch (IllegalAccessException ignore) {
            throw new AssertionError(ignore);
        }
    }

    /**
     * Returns progress as a fraction of the range; e.g. min 0, max 100 and progress 25 give 0.25,
     * and a range of zero or less gives 0. Before API 26 (O) the minimum is taken as 0.
     */
    @SuppressWarnings("SameParameterValue")
    private static float getScale(AbsSeekBar seekBar) {
        int min;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            min = 0;
        } else {
            min = seekBar.getMin();
        }
        int range = seekBar.getMax() - min;
        return range > 0 ? (float) (seekBar.getProgress() - min) / (float) range : 0.0f;
    }

    @SuppressWarnings("SameParameterValue")
    private static void setThumbPos(AbsSeekBar seekBar, int w, Drawable d, float scale, int offset) {
        int paddingTop = seekBar.getPaddingTop();
        int paddingRight = seekBar.getPaddingRight();
        int paddingLeft = seekBar.getPaddingLeft();
        int thumbWidth = d.getIntrinsicWidth();
        int thumbHeight = d.getIntrinsicHeight();
        // e.g. w 300, left and right padding 20, thumb width 30 and thumb offset 15 leave 300 - 40
        // - 30 + 30 = 260 pixels of travel.
        int available = w - paddingLeft - paddingRight - thumbWidth + seekBar.getThumbOffset() * 2;
        int thumbPos;
        // Rounds to the nearest pixel; e.g. scale 0.25 over 260 gives 65.5, truncated to 65.
        thumbPos = (int) (scale * available + 0.5f);
        int top;
        int bottom;
        // Integer.MIN_VALUE keeps the old vertical bounds; updateThumbAndTrackPos always passes a
        // computed offset.
        if (offset == Integer.MIN_VALUE) {
            Rect oldBounds = d.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            top = offset;
            bottom = top + thumbHeight;
        }
        int left;
        int right;
        // With right-to-left layout and mirroring on, the thumb position is flipped across the
        // travel width.
        if (ViewCompat.getLayoutDirection(seekBar) == ViewCompat.LAYOUT_DIRECTION_RTL
                && getMirrorForRtl(seekBar)) {
            left = available - thumbPos;
            right = left + thumbWidth;
        } else {
            left = thumbPos;
            right = left + thumbWidth;
        }
        // The background hotspot uses view coordinates, so padding is added and the thumb offset
        // subtracted; setHotspotBounds exists only from API 21 (LOLLIPOP).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable background = seekBar.getBackground();
            if (background != null) {
                background.setHotspotBounds(left + paddingLeft - seekBar.getThumbOffset(), top + paddingTop,
                        right + paddingLeft - seekBar.getThumbOffset(), bottom + paddingTop);
            }
        }
        d.setBounds(left, top, right, bottom);
    }

    public static void updateThumbAndTrackPos(final AbsSeekBar seekBar, final int w, final int h) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int paddingTop = seekBar.getPaddingTop();
            int paddingBottom = seekBar.getPaddingBottom();
            int paddingRight = seekBar.getPaddingRight();
            int paddingLeft = seekBar.getPaddingLeft();
            // Vertical space inside the padding; e.g. h 80 with no padding, max height 4 and thumb
            // height 30 give thumbOffset (80 - 30) / 2 = 25 and trackOffset 25 + 13 = 38.
            int available = h - paddingTop - paddingBottom;
            int trackOffset = 0;
            Drawable trackDrawable = getCurrentDrawable(seekBar);
            Drawable thumbDrawable = seekBar.getThumb();
            int trackHeight = Math.min(getMaxHeight(seekBar), available);
            int thumbHeight = thumbDrawable == null ? 0 : thumbDrawable.getIntrinsicHeight();
            int thumbOffset = 0;
            // The taller of thumb and track is centred first, and the shorter one is centred
            // inside it.
            if (thumbHeight > trackHeight) {
                thumbOffset = (available - thumbHeight) / 2;
                trackOffset = thumbOffset + (thumbHeight - trackHeight) / 2;
            } else {
                trackOffset = (available - trackHeight) / 2;
                thumbOffset = trackOffset + (trackHeight - thumbHeight) / 2;
            }
            if (trackDrawable != null) {
                // The track spans the full content width, from 0 to w minus both paddings.
                trackDrawable.setBounds(0, trackOffset, w - paddingRight - paddingLeft,
                        trackOffset + trackHeight);
            }
            if (thumbDrawable != null) {
                setThumbPos(seekBar, w, thumbDrawable, getScale(seekBar), thumbOffset);
            }
        }
    }
}
