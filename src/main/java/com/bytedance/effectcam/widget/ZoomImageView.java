/*
 * Shows the drawable through the product of two matrices: a base matrix that fits the image,
 * centred, in the padded area, and a supplementary matrix that holds the user's zoom and pan.
 * Pinches scale the supplementary matrix about the fingers' focus and drags translate it. Every
 * change goes through applyMatrix, which shifts the image so it fills or is centred in the view
 * and then installs the product as the image matrix. A change of size or drawable rebuilds the
 * base matrix and resets the zoom.
 */
package com.bytedance.effectcam.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that fits its image in the centre, zooms it with two fingers (1x to 4x) and pans it
 * while zoomed. A confirmed single tap is reported to the listener.
 */
public class ZoomImageView extends ImageView {

    public interface OnSingleTapConfirmListener {
        void onSingleTapConfirm();
    }

    private static final float MAX_SCALE = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Scratch array for reading matrix entries, reused on each call.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnSingleTapConfirmListener mOnSingleTapConfirmListener;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type, ImageView draws using setImageMatrix; any other scale type
        // would replace the matrix with its own fit.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The total zoom is clamped, not the step: at 3.5x a factor of 1.5 would give
                // 5.25, so the target becomes 4 and the applied factor is 4 / 3.5, about 1.14.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets GestureDetector go on to report scrolls and taps for
                // this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    // distanceX and distanceY are the previous position minus the new one, so they
                    // are negated to move the image with the finger.
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnSingleTapConfirmListener != null) {
                    mOnSingleTapConfirmListener.onSingleTapConfirm();
                }
                return true;
            }
        });
        updateBaseMatrix();
    }

    public void setOnSingleTapConfirmListener(OnSingleTapConfirmListener listener) {
        mOnSingleTapConfirmListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called by ImageView's constructor, before this class's fields exist.
        if (mSuppMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // The gesture detector is skipped while a pinch is running, so two-finger movement is not
        // also taken as a pan or a tap.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // The supplementary matrix only gets uniform scales and translations here, so MSCALE_X is
        // the zoom factor.
        return mValues[Matrix.MSCALE_X];
    }

    /** Fits the image in the centre and drops any zoom. */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        // Without a drawable, a laid-out size or positive intrinsic dimensions, the base matrix
        // stays identity; a ColorDrawable, for example, reports -1.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the image over the view (centred where it is smaller) and shows the result. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(mRect);
            int w = getWidth() - getPaddingLeft() - getPaddingRight();
            int h = getHeight() - getPaddingTop() - getPaddingBottom();
            // The correction is added to the supplementary matrix itself, so the clamped position
            // is kept and the next pan starts from it.
            mSuppMatrix.postTranslate(correction(mRect.left, mRect.right, w),
                    correction(mRect.top, mRect.bottom, h));
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    /**
     * Returns the shift for one axis. If the image is no larger than the view, it is centred: a
     * span of 100..300 in 600 gives (600 - 200) / 2 - 100 = 100. If it is larger, an edge that
     * leaves a gap is pulled in: a start of 50 gives -50. Otherwise the shift is 0.
     */
    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}
