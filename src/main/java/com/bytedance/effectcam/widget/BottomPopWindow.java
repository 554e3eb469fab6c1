/*
 * Full-width popup that slides in at the bottom of an activity's window and is dismissed by
 * outside touches; its content is supplied on each show.
 */
package com.bytedance.effectcam.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.bytedance.effectcam.R;

/**
 * 底部弹窗
 */
public class BottomPopWindow extends PopupWindow {

    private Activity mActivity;

    public BottomPopWindow(Activity activity) {
        this.setOutsideTouchable(true);
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.BottomPopWindow);
        mActivity = activity;
        this.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bottom_pop_window));
    }

    public void show(View view) {
        setContentView(view);
        // Anchored to the activity's decor view, so it sits at the bottom centre of the whole
        // window whatever view the content comes from.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
