/*
 * Builds a popup menu whose content is a RecyclerView of DivideModel items, shown through
 * DivideSelectAdapter either as a horizontal strip or as a grid with a given number of columns.
 * The chainable setters store the size, anchor, offsets, animation and dim settings in fields. The
 * PopupWindow itself is created lazily by the first pop or show, and that step reads those fields.
 * Size and animation changes made after that point are therefore never applied. Data and the
 * selection pass through the one adapter, so they still take effect after the popup exists.
 */
package com.bytedance.effectcam.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.BaseRecyclerAdapter;
import com.bytedance.effectcam.model.DivideModel;
import com.bytedance.effectcam.ui.camera.view.TopPopMenu.PopMenu;
import com.bytedance.effectcam.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DivideSelectWindow implements PopMenu {
    private static final int DEFAULT_ANIM_STYLE = R.style.TOP_POP_MENU_ANIM_STYLE;

    private Activity mContext;

    private View mContentView;
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;

    private DivideSelectAdapter mDivideSelectAdapter;
    private List<DivideModel> mMenuItemList;
    private int mPopWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mPopHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Used only by the grid constructor; the horizontal constructor leaves it at 0.
     */
    private int mColNum;
    private int animationStyle;
    /**
     * Start value of the alpha animation that runs on dismiss when dimBackground is true; the
     * animation ends at fully opaque 1.
     */
    private float alpha = 0.75f;
    private boolean dimBackground = true;
    private boolean mNeedAnimationStyle;
    /**
     * The anchor and offsets are read by pop, and setPopPos sets them.
     */
    private View mAnchor;
    private int mXoff = 0;
    private int mYoff = 0;

    public DivideSelectWindow(Activity context) {
        mContext = context;
        init(true);
    }

    public DivideSelectWindow(Activity context, int colNum) {
        mContext = context;
        mColNum = colNum;
        init(false);
    }


    /**
     * Creates the PopupWindow from the current field values and stores it in mPopupWindow. Its
     * return value is ignored, because callers only test mPopupWindow for null.
     */
    private PopupWindow getPopupWindow() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setHeight(mPopHeight);
        mPopupWindow.setWidth(mPopWidth);
        // A custom style applies only if needAnimationStyle(true) was called before the first
        // show. A style value of 0 or below falls back to DEFAULT_ANIM_STYLE.
        if (mNeedAnimationStyle) {
            mPopupWindow.setAnimationStyle(animationStyle <= 0 ? DEFAULT_ANIM_STYLE : animationStyle);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The no-argument ColorDrawable is fully transparent. Together with the focusable and
        // outside-touchable flags, a touch outside the popup dismisses it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Animates the activity window from alpha 0.75 back to 1 over 300 ms each time the
                // popup closes.
                if (dimBackground) {
                    setBackgroundAlpha(alpha, 1f, 300);
                }
            }
        });
        mDivideSelectAdapter.setData(mMenuItemList);
        mRecyclerView.setAdapter(mDivideSelectAdapter);
        return mPopupWindow;
    }

    /**
     * horizontal is true only for the one-argument constructor. The grid branch needs mColNum,
     * which the other constructor sets before calling this method.
     */
    private void init(boolean horizontal) {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_divide_select, null);
        mRecyclerView = mContentView.findViewById(R.id.top_pop_recycler);
        if (horizontal) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, mColNum));
            mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }
        // The adapter is given this same list instance, and setData later refills it in place.
        mMenuItemList = new ArrayList<>();
        mDivideSelectAdapter = new DivideSelectAdapter(mContext);
        mDivideSelectAdapter.setData(mMenuItemList);
    }

    /**
     * Animates the alpha of the host activity's window from from to to over duration milliseconds.
     * It reuses one LayoutParams object and writes it back to the window on every frame.
     */
    private void setBackgroundAlpha(float from, float to, int duration) {
        final WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (Float) animation.getAnimatedValue();
                mContext.getWindow().setAttributes(lp);
            }
        });
        valueAnimator.start();
    }

    private DivideSelectWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (null == mPopupWindow) {
            getPopupWindow();
        }
        // If the popup is already showing, the call does nothing, so calling it twice never shows
        // it twice.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public DivideSelectWindow dimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    @Override
    public void dismiss() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public DivideSelectWindow needAnimationStyle(boolean needAnimationStyle) {
        this.mNeedAnimationStyle = needAnimationStyle;
        return this;
    }

    @Override
    public void pop() {
        showAsDropDown(mAnchor, mXoff, mYoff);
    }

    /**
     * Toggles the popup: it closes the popup if it is showing, and otherwise shows it at the
     * position stored by setPopPos.
     */
    @Override
    public void reverse() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            dismiss();
        } else {
            pop();
        }
    }

    public DivideSelectWindow setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /**
     * Passes the position to the adapter, which redraws only the old and new selected rows.
     */
    public void setCurrentSelect(int position) {
        mDivideSelectAdapter.setCurrentSelectPosition(position);
    }

    /**
     * Copies the items into the shared list rather than keeping the caller's list. A null list
     * makes addAll throw a NullPointerException.
     */
    public DivideSelectWindow setData(List<DivideModel> list) {
        mMenuItemList.clear();
        mMenuItemList.addAll(list);
        mDivideSelectAdapter.setData(mMenuItemList);
        return this;
    }

    public DivideSelectWindow setHeight(int height) {
        // Positive values are treated as dp and converted to pixels; MATCH_PARENT and WRAP_CONTENT
        // are kept. Other negative or zero values fall back to WRAP_CONTENT.
        if (height > 0 || height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mPopHeight = height > 0 ? ScreenUtils.dip2px(height) : height;
        } else {
            mPopHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return this;
    }

    public DivideSelectWindow setOnItemClickListener(BaseRecyclerAdapter.ItemClicked onItemClickListener) {
        mDivideSelectAdapter.setItemClickedListener(onItemClickListener);
        return this;
    }

    public DivideSelectWindow setOnMenuItemClickListener(BaseRecyclerAdapter.OnItemClicked<DivideModel> onMenuItemClickListener) {
        mDivideSelectAdapter.setOnItemClickedListener(onMenuItemClickListener);
        return this;
    }

    public DivideSelectWindow setPopPos(View anchor, int xOff, int yOff) {
        mAnchor = anchor;
        mXoff = xOff;
        mYoff = yOff;
        return this;
    }

    /**
     * Follows the same rules as setHeight. For example, -3 is neither MATCH_PARENT (-1) nor
     * WRAP_CONTENT (-2), so it becomes WRAP_CONTENT.
     */
    public DivideSelectWindow setWidth(int width) {
        if (width > 0 || width == ViewGroup.LayoutParams.MATCH_PARENT || width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mPopWidth = width > 0 ? ScreenUtils.dip2px(width) : width;
        } else {
            mPopWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return this;
    }

    /**
     * Unlike pop, this method does not check isShowing. It places the popup at the bottom center
     * of the activity's decor view and raises it by offset pixels.
     */
    public void show(int offset) {
        if (null == mPopupWindow) {
            getPopupWindow();
        }
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offset);
    }

}
