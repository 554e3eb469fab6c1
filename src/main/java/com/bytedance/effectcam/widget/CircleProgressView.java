/*
 * Image view that draws a ring progress indicator. startAnim runs a linear animator from 0 to a
 * target over a given time. Each update passes through setProgress, which clamps to 0..100, marks
 * the view as progressing and requests a redraw. While progressing, onDraw draws an arc from the
 * top, a core disk that grows and a ring around it that thins. When the animator ends or is
 * cancelled, it falls back to a plain outlined circle around a filled inner disk.
 */
package com.bytedance.effectcam.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.utils.ScreenUtils;

public class CircleProgressView extends AppCompatImageView {

    /**
     * The color of the progress arc.
     */
    private int mCircleProgressColor;

    /**
     * The fill color of the growing core disk.
     */
    private int mCoreProgressColor;

    private int mCircleColor;

    /**
     * Width of the outer outline and the progress arc, in pixels.
     */
    private float mStrokeWidth;

    /**
     * Gap between the outer outline and the inner shapes.
     */
    private float mBlankWidth;

    private Paint mPaint = new Paint();

    private float mProgress;

    /**
     * True from the first animated update until the animator ends; selects which of the two
     * drawings onDraw makes.
     */
    private boolean mStartProgress;

    private ValueAnimator animator;

    private Context mContext;

    /**
     * Built on the first draw and reused, inset by half the stroke so the arc's stroke stays
     * inside the view.
     */
    private RectF mCircleRectF;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CircleProgressView);

        mCircleColor = a.getColor(R.styleable.CircleProgressView_cpv_circleColor,
            context.getResources().getColor(R.color.white));
        mStrokeWidth = a.getDimension(R.styleable.CircleProgressView_cpv_strokeWidth,
            ScreenUtils.px2dip(1.0f));
        mCircleProgressColor = a.getColor(R.styleable.CircleProgressView_cpv_circleProgressColor,
            context.getResources().getColor(R.color.white));
        mCoreProgressColor = a.getColor(R.styleable.CircleProgressView_cpv_coreProgressColor,
            context.getResources().getColor(R.color.white));
        mBlankWidth = a.getDimension(R.styleable.CircleProgressView_cpv_blankWidth, 0);

        a.recycle();

        mContext = context;

        mPaint = new Paint();
        mProgress = 0;
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the animator's updates feed progress through here.
     */
    private void setProgress(float progress) {
        if (progress > 100) {
            progress = 100;
        }
        if (progress < 0) {
            progress = 0;
        }
        mProgress = progress;

        mStartProgress = true;

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreX = getWidth() / 2;
        float centreY = getHeight() / 2;

        mPaint.setAntiAlias(true);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);

        if (mCircleRectF == null) {
            float left = mStrokeWidth / 2f;
            float top  = mStrokeWidth / 2f;
            float right = getWidth() - mStrokeWidth / 2f;
            float bottom = getHeight() - mStrokeWidth / 2f;
            mCircleRectF = new RectF(left, top, right, bottom);
        }

        if (mStartProgress) {
            // The arc starts at -90 degrees, the top, and runs clockwise: progress 25 sweeps 90
            // degrees.
            float sweepAngle = (mProgress / 100f) * 360f;
            mPaint.setColor(mCircleProgressColor);
            canvas.drawArc(mCircleRectF, -90, sweepAngle, false, mPaint);

            // Works out to progress times 0.5, so it reaches 1 at progress 2 and is clamped from
            // there; e.g. progress 1 gives 0.5.
            float realProgress = (mProgress / 100f) * 30000f / 1000f / 0.6f;
            if (realProgress > 1.0f) {
                realProgress = 1.0f;
            }

            // reset clears style, colour and stroke width between shapes, so each shape sets what
            // it needs.
            mPaint.reset();

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mCoreProgressColor);
            // With r = centreX - stroke - blank, the disk radius is 0.9 r times realProgress: 0 at
            // the start and 0.9 r once realProgress is 1.
            canvas.drawCircle(centreX, centreY, (centreX - mStrokeWidth - mBlankWidth) * 0.9f * realProgress, mPaint);

            mPaint.reset();

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mCircleColor);
            // The ring's width is r (1 - 0.9 realProgress) and its centre line sits half a width
            // in from r, so its outer edge stays at r and its inner edge meets the disk; at 0 it
            // fills the whole inner circle, at 1 it spans 0.9 r to r.
            mPaint.setStrokeWidth(((centreX - mStrokeWidth - mBlankWidth) * (1.0f - 0.9f * realProgress)));
            canvas.drawCircle(centreX, centreY, centreX - mStrokeWidth - mBlankWidth - (((centreX - mStrokeWidth - mBlankWidth) * (1.0f - 0.9f * realProgress)/2f)), mPaint);
        } else {
            mPaint.setColor(mCircleColor);
            // Idle state: the outer outline at centreX minus half the stroke touches the view
            // edge, then a filled disk of radius centreX - stroke - blank leaves a gap of
            // mBlankWidth inside the outline.
            canvas.drawCircle(centreX, centreY, centreX - mStrokeWidth / 2f, mPaint);

            mPaint.reset();

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mCircleColor);
            canvas.drawCircle(centreX, centreY, centreX - mStrokeWidth - mBlankWidth, mPaint);
        }
    }

    public void startAnim(float progress, long duration) {
        // ofFloat with no target works as a plain value animator; each call replaces the previous
        // animator reference.
        animator = ObjectAnimator.ofFloat(0.0f, progress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setProgress((Float) valueAnimator.getAnimatedValue());
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onAnimationEnd also runs after cancel, so stopAnim returns the view to its idle
                // drawing too.
                mStartProgress = false;
                postInvalidate();
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void stopAnim() {
        animator.cancel();
    }
}
