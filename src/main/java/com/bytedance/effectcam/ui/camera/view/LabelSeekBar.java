/*
 * Draws the current progress value as text above the thumb, centred on it horizontally. onMeasure
 * adds room for the text, and onSizeChanged and setThumb hand the thumb and track placement to
 * SeekBarCompat.
 */
package com.bytedance.effectcam.ui.camera.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.bytedance.effectcam.R;

public class LabelSeekBar extends AppCompatSeekBar {
    private Paint mPaint;
    private ColorStateList mLabelTextColor;
    private float mLabelTextSize;
    private Rect mProgressTextBounds;
    private float mLabelTextPadding;

    public LabelSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public LabelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LabelSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mProgressTextBounds = new Rect();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        ColorStateList defaultLabelTextColor = ColorStateList.valueOf(Color.BLACK);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelSeekBar);
            mLabelTextColor = ta.getColorStateList(R.styleable.LabelSeekBar_tv_label_text_color);
            mLabelTextColor = mLabelTextColor == null ? defaultLabelTextColor : mLabelTextColor;
            // getDimension returns pixels, so the fallbacks 15 and 6 are raw pixels, not sp or dp.
            mLabelTextSize = ta.getDimension(R.styleable.LabelSeekBar_tv_label_text_size, 15.0f);
            mLabelTextPadding = ta.getDimension(R.styleable.LabelSeekBar_tv_label_text_padding, 6.0f);
            ta.recycle();
        } else {
            mLabelTextSize = 15.0f;
            mLabelTextColor = defaultLabelTextColor;
            mLabelTextPadding = 6.0f;
        }
    }

    private void updateThumbAndTrackPos(final int w, final int h) {
        SeekBarCompat.updateThumbAndTrackPos(this, w, h);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb x comes from progress over max via SeekBarUtils, not from the thumb drawable's
        // bounds.
        int progressPos = SeekBarUtils.getThumbCenterXOffset(this);
        String progressText = String.valueOf(getProgress());
        mPaint.setTextSize(mLabelTextSize);
        int progressTextLen = progressText.length();
        mPaint.getTextBounds(progressText, 0, progressTextLen, mProgressTextBounds);
        // e.g. a thumb centre at 100 and a text width of 20 put the text start at 90.
        float progressTextX = progressPos - mProgressTextBounds.width() * 0.5f;
        // The baseline sits one text height below the top padding, placing the label in the band
        // above the bar.
        float progressTextY = mProgressTextBounds.height() + getPaddingTop();
        // Only the default colour is used, so state-specific colours in the list are ignored.
        mPaint.setColor(mLabelTextColor.getDefaultColor());
        canvas.drawText(progressText, 0, progressTextLen, progressTextX, progressTextY, mPaint);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        String progressText = String.valueOf(getProgress());
        mPaint.setTextSize(mLabelTextSize);
        int progressTextLen = progressText.length();
        mPaint.getTextBounds(progressText, 0, progressTextLen, mProgressTextBounds);
        // e.g. a base height of 40, text height 14 and padding 6 give 40 + 28 + 6 = 74 pixels.
        int textHeight = (int) (measuredHeight + 2 * mProgressTextBounds.height() + mLabelTextPadding);
        setMeasuredDimension(resolveSizeAndState(measuredWidth, widthMeasureSpec, 0),
                resolveSizeAndState(textHeight, heightMeasureSpec, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateThumbAndTrackPos(w, h);
    }

    @Override
    public void setThumb(Drawable thumb) {
        Drawable oldThumb = getThumb();
        super.setThumb(thumb);
        boolean needUpdate;
        // Repositioning runs only when an existing thumb is replaced by a different one.
        if (oldThumb != null && thumb != oldThumb) {
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (needUpdate) {
            updateThumbAndTrackPos(getWidth(), getHeight());
        }
    }
}
