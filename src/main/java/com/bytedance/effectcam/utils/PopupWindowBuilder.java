/*
 * Wraps one PopupWindow that the constructor creates and each chained setter changes in place.
 * create hands back that same instance, so builder calls made after create still change it. show
 * places the popup through PopupWindowUtils.showOnDirection.
 */
package com.bytedance.effectcam.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

/**
 * 辅助创建 PopupWindow
 * 特点：链式调用
 */
public class PopupWindowBuilder {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private int mWidth;
    private int mHeight;

    public PopupWindowBuilder(Context context) {
        this(context, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                .LayoutParams.WRAP_CONTENT);
    }

    /**
     * Width and height are applied to the popup at once; the one-argument constructor passes
     * WRAP_CONTENT for both.
     */
    public PopupWindowBuilder(Context context, int w, int h) {
        mContext = context;
        mWidth = w;
        mHeight = h;
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setHeight(mHeight);
    }

    public PopupWindow create() {
        return mPopupWindow;
    }

    public PopupWindowBuilder setBackground(int resId) {
        return setBackground(mContext.getResources().getDrawable(resId));
    }

    public PopupWindowBuilder setBackground(Drawable drawable) {
        mPopupWindow.setBackgroundDrawable(drawable);
        return this;
    }

    public PopupWindowBuilder setContentView(int resId, OnViewInitListener listener) {
        // Inflates with no parent, so the layout's root params are dropped and the popup's own
        // width and height set its size.
        return setContentView(LayoutInflater.from(mContext).inflate(resId, null), listener);
    }

    public PopupWindowBuilder setContentView(View viewContent, OnViewInitListener listener) {
        // The listener sees the view before it is attached, so it can look up children and set
        // handlers; a null listener is skipped.
        if (listener != null) {
            listener.onInit(viewContent);
        }
        mPopupWindow.setContentView(viewContent);
        return this;
    }

    public PopupWindowBuilder setFocusable(boolean focusable) {
        mPopupWindow.setFocusable(focusable);
        return this;
    }

    public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
        mPopupWindow.setOutsideTouchable(outsideTouchable);
        return this;
    }

    public PopupWindowBuilder setTouchable(boolean touchable) {
        mPopupWindow.setTouchable(touchable);
        return this;
    }

    /**
     * Does nothing if the popup is already showing.
     */
    public void show(View view, @PopupWindowUtils.Direction int direction) {
        PopupWindowUtils.showOnDirection(mPopupWindow, view, direction);
    }

    public interface OnViewInitListener {

        void onInit(View contentView);
    }
}
