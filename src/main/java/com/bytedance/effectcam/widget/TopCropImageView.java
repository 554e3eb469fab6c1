/*
 * Scales its drawable uniformly so that it covers the whole view, keeping the top-left corner
 * fixed and cropping whatever overflows on the right or bottom. The constructors set the MATRIX
 * scale type so that the matrix built in setFrame is used. setFrame rebuilds that matrix each time
 * the view is given a new frame.
 */
package com.bytedance.effectcam.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public final class TopCropImageView extends ImageView {

    public TopCropImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    protected boolean setFrame(int left, int top, int right, int bottom) {
        Matrix matrix = this.getImageMatrix();
        float scale;
        // The new frame, since getWidth and getHeight still give the old size here.
        int viewWidth = right - left - this.getPaddingLeft() - this.getPaddingRight();
        int viewHeight = bottom - top - this.getPaddingTop() - this.getPaddingBottom();
        // With no drawable the matrix is left unchanged and only a log line is written.
        if (this.getDrawable() == null) {
            Log.v("TopCropImageView", "TopCropImageView drawable is null");
        } else {
            Drawable drawable = this.getDrawable();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            // Compares aspect ratios by cross-multiplying: a drawable wider than the view is
            // scaled to the view height, otherwise to the width. For a 400x200 drawable in a
            // 300x300 view, 120000 > 60000, so scale is 1.5 and the right 300 px are cropped; for
            // 100x200 the scale is 3 and the bottom is cropped.
            if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
                scale = (float) viewHeight / (float) drawableHeight;
            } else {
                scale = (float) viewWidth / (float) drawableWidth;
            }
            // Only a scale is set, with no translation, which keeps the image pinned to the
            // top-left.
            matrix.setScale(scale, scale);
            this.setImageMatrix(matrix);
        }

        return super.setFrame(left, top, right, bottom);
    }

    public TopCropImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context) {
        this(context, null, 0);
    }
}
