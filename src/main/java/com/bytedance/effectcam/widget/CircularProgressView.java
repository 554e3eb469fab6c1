/*
 * Draws a ring indicator: a translucent white track oval with a white arc over it that has round
 * caps. The setters store a value and invalidate. onDraw reads those fields each frame, and in
 * indeterminate mode it also asks for the next frame itself, so the arc keeps turning without an
 * animator while the view is visible.
 */
package com.bytedance.effectcam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring loading indicator: a faint full circle with an arc over it. The arc shows the progress
 * (0 to 100), or, when indeterminate, a quarter arc that keeps turning.
 */
public class CircularProgressView extends View {

    private static final int MAX = 100;
    /** Degrees the indeterminate arc turns per second. */
    private static final float SPEED = 360f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private boolean mIndeterminate = true;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp in pixels, used by both paints so the arc lies exactly over the track.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.argb(0x4D, 0xFF, 0xFF, 0xFF));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Clamped to 0..MAX, so 150 draws a full ring and -5 draws none.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke because a stroke is centred on the path; without
        // the inset, half of it would be cut off at the padded edges.
        float inset = mArcPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(mOval, mTrackPaint);
        if (mIndeterminate) {
            // The start angle comes from the uptime clock rather than a stored field: at 360
            // degrees per second, 2500 ms gives 900 % 360 = 180.
            float start = (SystemClock.uptimeMillis() * SPEED / 1000f) % 360f;
            canvas.drawArc(mOval, start, 90f, false, mArcPaint);
            // Only a visible view schedules another frame; otherwise the loop stops until
            // something invalidates the view again.
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else {
            // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives a 90 degree
            // sweep.
            canvas.drawArc(mOval, -90f, 360f * mProgress / MAX, false, mArcPaint);
        }
    }
}
