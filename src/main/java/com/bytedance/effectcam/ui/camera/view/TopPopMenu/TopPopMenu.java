/*
 * The horizontal RecyclerView is built once, in the constructor, and getPopupWindow() wraps it in
 * a PopupWindow created on first use and reused for every showing. Items can therefore be set
 * before any window exists. The item list belongs to this class, and the inner MenuAdapter reads
 * it to load each id with Glide and to forward taps. pop() and reverse() show the menu as a
 * drop-down at the anchor stored by setPopPos. show(offset) instead anchors to the activity's
 * decor view and ignores that position.
 */
package com.bytedance.effectcam.ui.camera.view.TopPopMenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Popup with one horizontal row of images, one per MenuItem (its id is the image's file path).
 * Tapping an image reports its position. The PopupWindow is built on the first pop() or show().
 */
public class TopPopMenu implements PopMenu {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    /**
     * These dp sizes are converted by dp() each time a holder is created. At density 2 a 56 dp
     * square is 112 px, with 12 px margins.
     */
    private static final int ITEM_SIZE_DP = 56;
    private static final int ITEM_MARGIN_DP = 6;

    private final Activity mContext;
    private final RecyclerView mRecyclerView;
    private final List<MenuItem> mMenuItemList = new ArrayList<>();
    private final MenuAdapter mAdapter = new MenuAdapter();
    private PopupWindow mPopupWindow;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private View mAnchor;
    private int mXoff;
    private int mYoff;

    public TopPopMenu(Activity context) {
        mContext = context;
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // An alpha of 0x99 is 153/255, so the row's backdrop is black at about 60% opacity.
        mRecyclerView.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * applyDimension returns a float, which the cast truncates: 6 dp at density 1.5 is 9 px, and
     * 56 dp at 2.625 is 147 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private PopupWindow getPopupWindow() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being focusable lets the popup receive key presses such as Back while it is showing.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // With outside-touchable, a touch outside the popup dismisses it.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return mPopupWindow;
    }

    public TopPopMenu addMenuList(List<MenuItem> items) {
        // Appends without removing duplicates. setData is the call that replaces the whole list.
        mMenuItemList.addAll(items);
        mAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     * Replaces the items with a copy of the given list.
     */
    public void setData(List<MenuItem> items) {
        mMenuItemList.clear();
        mMenuItemList.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    public TopPopMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
        return this;
    }

    /**
     * Stored only; used by the next pop().
     */
    public TopPopMenu setPopPos(View anchor, int xOff, int yOff) {
        mAnchor = anchor;
        mXoff = xOff;
        mYoff = yOff;
        return this;
    }

    /**
     * Shows the menu at the bottom of the window, raised by offset pixels.
     */
    public void show(int offset) {
        PopupWindow popupWindow = getPopupWindow();
        // Calling show or pop while the popup is already showing does nothing, so the first
        // position is kept until it is dismissed.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(mContext.getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offset);
        }
    }

    @Override
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void pop() {
        PopupWindow popupWindow = getPopupWindow();
        if (!popupWindow.isShowing()) {
            // The offsets are in pixels, relative to the anchor's bottom-left corner.
            popupWindow.showAsDropDown(mAnchor, mXoff, mYoff);
        }
    }

    @Override
    public void reverse() {
        // Reads mPopupWindow directly rather than through getPopupWindow. A first call therefore
        // finds nothing showing and goes to pop(), which creates the window.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            dismiss();
        } else {
            pop();
        }
    }

    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(dp(ITEM_SIZE_DP), dp(ITEM_SIZE_DP));
            lp.setMargins(dp(ITEM_MARGIN_DP), dp(ITEM_MARGIN_DP), dp(ITEM_MARGIN_DP), dp(ITEM_MARGIN_DP));
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.GRAY);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. Its
            // item view is the ImageView itself.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Each item's id is opened as a local file path through File, not loaded as a URL.
            Glide.with(mContext).load(new File(mMenuItemList.get(position).getId()))
                    .into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // stays right after items move. NO_POSITION, reported while a data change is
                    // pending, is ignored.
                    int pos = holder.getAdapterPosition();
                    if (mOnMenuItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        mOnMenuItemClickListener.onMenuItemClick(pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMenuItemList.size();
        }
    }
}
