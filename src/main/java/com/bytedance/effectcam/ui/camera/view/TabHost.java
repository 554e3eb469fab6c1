/*
 * Each TextView child inflated from the layout becomes a tab. onFinishInflate gives every child a
 * click listener bound to its index. select() changes mSelectedIndex, redraws all children through
 * updateTabs() and then tells the listener. updateTabs() works from mSelectedIndex alone, so it
 * must run after every change to that index.
 */
package com.bytedance.effectcam.ui.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of shooting-mode tabs under the shutter button. Each TextView child declared in the layout
 * is one tab; the middle one starts selected. Tapping a tab selects it and reports its text and
 * index.
 */
public class TabHost extends LinearLayout {

    public interface OnIndexChangedListener {
        void onIndexChanged(String tabString, int index);
    }

    private static final int COLOR_SELECTED = Color.WHITE;
    private static final int COLOR_UNSELECTED = Color.GRAY;

    private OnIndexChangedListener mOnIndexChangedListener;
    /**
     * Stays -1 until onFinishInflate runs. Only inflation attaches the click listeners, so
     * children added in code later are not tabs.
     */
    private int mSelectedIndex = -1;

    public TabHost(Context context) {
        this(context, null);
    }

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        // Integer division picks the middle tab: 3 tabs give index 1 and 4 tabs give index 2. With
        // no children the index is 0 and updateTabs loops over nothing.
        mSelectedIndex = getChildCount() / 2;
        updateTabs();
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        mOnIndexChangedListener = listener;
    }

    private void select(int index) {
        // Tapping the tab that is already selected neither redraws nor notifies the listener.
        if (index == mSelectedIndex) {
            return;
        }
        mSelectedIndex = index;
        updateTabs();
        if (mOnIndexChangedListener != null) {
            View tab = getChildAt(index);
            // A child that is not a TextView can still be selected, but it reports an empty string
            // as its text.
            String text = tab instanceof TextView ? ((TextView) tab).getText().toString() : "";
            mOnIndexChangedListener.onIndexChanged(text, index);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // setSelected lets state-list drawables on the child follow the choice, not only the
            // text colour.
            tab.setSelected(i == mSelectedIndex);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == mSelectedIndex ? COLOR_SELECTED : COLOR_UNSELECTED);
            }
        }
    }
}
