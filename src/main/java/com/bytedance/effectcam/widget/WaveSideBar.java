/*
 * Draws 27 labels in equal rows over the padded height and maps a touch's Y to a row. Drawing and
 * touch both take their row size from itemHeight(), so the label drawn at a position is the one
 * hit there. mSelected links the two paths: a touch sets it and colours that row, and lifting the
 * finger clears it. The listener is told only when the row changes, not on every move.
 */
package com.bytedance.effectcam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar of letters ("#", then A to Z) beside a list. Touching or sliding along it
 * selects the letter under the finger and reports it to the listener.
 */
public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private static final String[] INDEX_ITEMS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener mListener;
    /**
     * -1 means nothing is highlighted, since real rows run 0..26.
     */
    private int mSelected = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp, so scaledDensity applies the user's font size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / INDEX_ITEMS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Offset from a row's top to the baseline that centres the glyph vertically: ascent is
        // negative, so (ascent + descent) / 2 is the distance from the baseline to the text's
        // middle.
        float baseline = itemHeight / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            mPaint.setColor(i == mSelected ? Color.BLUE : Color.DKGRAY);
            mPaint.setFakeBoldText(i == mSelected);
            canvas.drawText(INDEX_ITEMS[i], x, getPaddingTop() + i * itemHeight + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = itemHeight();
                // Before layout, or when padding takes up all the height, rows have no size and
                // dividing by it would give infinity or NaN, so the touch is consumed and ignored.
                if (itemHeight <= 0) {
                    return true;
                }
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                // Touches above or below the rows are clamped: with no padding and 20px rows, y =
                // -30 gives -1, which becomes 0 ("#"), and y = 600 gives 30, which becomes 26
                // ("Z").
                index = Math.max(0, Math.min(INDEX_ITEMS.length - 1, index));
                // Comparing with the current row means that sliding within one letter calls the
                // listener once.
                if (index != mSelected) {
                    mSelected = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onSelectIndexItem(INDEX_ITEMS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the highlight on lift or cancel redraws the view but does not call the
                // listener.
                mSelected = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
