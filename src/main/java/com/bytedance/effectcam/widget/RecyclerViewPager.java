/*
 * Shows a horizontal list in which one item at a time sits at the screen center, and scales the
 * items next to it as the list scrolls. The constructor builds a horizontal layout manager and
 * reads the screen width and three size attributes. It attaches a snap helper and pads the first
 * and last items by half the leftover screen width, so either end can reach the center. A scroll
 * listener sums the scroll deltas into a pixel offset. From that offset it finds the outgoing and
 * incoming items and a pair of scale factors for the listener, and once scrolling stops it reports
 * the centered item as selected.
 */
package com.bytedance.effectcam.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.effectcam.R;

@SuppressWarnings("unused")
public final class RecyclerViewPager extends RecyclerView {

    /**
     * Horizontal and not reversed; it is created once here and used by the scroll listener for its
     * visibility and view lookups.
     */
    private final LinearLayoutManager linearLayoutManager;

    private OnItemUpdateListener onItemUpdateListener;

    /**
     * Width in pixels of one item. The offset arithmetic treats it as the distance between
     * consecutive item positions, so the constructor requires it to be non-zero.
     */
    private final int itemWidth;
    /**
     * Leftover screen width on each side of a centered item; with a 1080 px screen and 200 px
     * items it is (1080 - 200) / 2 = 440.
     */
    private final int scrollOffset;


    private final int screenWidth;
    private final int contentMaxSize;
    private final int contentMinSize;
    /**
     * Growth relative to the minimum size: with max 150 and min 100 it is (150 - 100) / 100 = 0.5,
     * so the largest scale passed to the listener is 1.5.
     */
    private final float scaleDiff;


    /**
     * Running sum of every horizontal scroll delta. The first item is padded so that it starts
     * centered, so 0 means item 0 is centered and each further itemWidth of offset moves one item
     * along.
     */
    private int offSet;
    private boolean shouldScroll;
    private int toPosition;

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        // An Activity is required because the screen width is read from its window manager.
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Context must be Activity.");
        }

        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(linearLayoutManager);

        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewPager);
        itemWidth = ta.getDimensionPixelSize(R.styleable.RecyclerViewPager_rvp_itemWidth, 0);
        contentMaxSize = ta.getDimensionPixelSize(R.styleable.RecyclerViewPager_rvp_contentMaxSize, 0);
        contentMinSize = ta.getDimensionPixelSize(R.styleable.RecyclerViewPager_rvp_contentMinSize, 0);
        scaleDiff = ((float) (contentMaxSize - contentMinSize)) / ((float) contentMinSize);

        // Checked before any scrolling can happen, so the divisions and remainders by itemWidth in
        // the scroll callback never divide by zero.
        if (itemWidth == 0) {
            throw new IllegalStateException("Item Width Must not been Zero!!!");
        }
        ta.recycle();
        final MyLinearSnapHelper linearSnapHelper = new MyLinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(this);

        scrollOffset = (screenWidth - itemWidth) / 2;
        addItemDecoration(new FirstAndLastDecoration(scrollOffset));

        addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Selection is reported only once scrolling has settled, not on every scrolled
                // frame.
                if (newState == SCROLL_STATE_IDLE) {
                    int first = getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
                    int last = getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
                    // Only fully visible items are checked. An item counts as selected when its
                    // left edge, in window coordinates, lies exactly half an item left of the
                    // screen's horizontal center, so a misalignment of even one pixel reports
                    // nothing.
                    for (int i = first; i <= last; i++) {
                        View itemView = getLinearLayoutManager().findViewByPosition(i);
                        if (itemView != null) {
                            RecyclerView.ViewHolder holder = getChildViewHolder(itemView);
                            int[] location = new int[2];
                            itemView.getLocationInWindow(location);
                            // the item whose center sits at the screen center is the selected one
                            if ((screenWidth / 2) - location[0] == itemWidth / 2) {
                                if (getOnItemUpdateListener() != null) {
                                    getOnItemUpdateListener().onItemSelected(i, holder);
                                }
                            }
                        }
                    }

                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is built only from these deltas, so it starts at 0 and follows the
                // list from its first layout.
                setOffSet(getOffSet() + dx);
                onScrolledChangedCallback();
            }

            private void onScrolledChangedCallback() {
                // With itemWidth 200, scaleDiff 0.5 and offset 250, currentIndex is 1 and next is
                // 2. The remainder is 50, so leftScale is 1 + 50 / 200 * 0.5 = 1.125 and
                // rightScale is 1 + 0.5 - 0.125 = 1.375.
                int currentIndex = getOffSet() / itemWidth;
                int next = currentIndex + 1;
                float leftScale = (1 + ((float) (getOffSet() % itemWidth)) / (float) itemWidth * getScaleDiff());
                // The two scales always sum to 2 + scaleDiff. As the outgoing item shrinks from 1
                // + scaleDiff toward 1, the incoming item grows by the same amount.
                float rightScale = (1 + getScaleDiff() - (leftScale - 1));
                // Each update is skipped when no view is laid out at that index.
                if (currentIndex >= 0) {

                    View currentView = getLayoutManager().findViewByPosition(currentIndex);
                    if (currentView != null) {
                        RecyclerView.ViewHolder holder = getChildViewHolder(currentView);
                        if (getOnItemUpdateListener() != null) {
                            // The outgoing item receives rightScale, the factor that shrinks as
                            // the offset advances through the current item.
                            getOnItemUpdateListener().onLeftItemUpdate(rightScale, holder);
                        }
                    }
                }

                // Bounds next by the adapter's item count, which means an adapter must be set
                // before the first scroll.
                if (next <= (getAdapter().getItemCount() - 1)) {

                    View nextView = getLayoutManager().findViewByPosition(next);
                    if (nextView != null) {
                        RecyclerView.ViewHolder holder = getChildViewHolder(nextView);
                        if (getOnItemUpdateListener() != null) {
                            getOnItemUpdateListener().onRightItemUpdate(leftScale, holder);
                        }
                    }
                }
            }
        });
    }

    /**
     * Scrolls so that the child at position has its left edge at the list's left edge. It does
     * nothing when position lies before the first attached child or after the last one, because
     * only attached children have a known left.
     */
    private void smoothMoveToPosition(int position) {
        int firstItem = getChildLayoutPosition(getChildAt(0));
        int lastItem = getChildLayoutPosition(getChildAt(getChildCount() - 1));
        if (firstItem > position) {
            return;
        } else if (lastItem >= position) {
            int movePosition = position - firstItem;
            if (movePosition < 0 || getChildCount() <= movePosition) return;
            View child = getChildAt(movePosition);
            smoothScrollBy(child.getLeft(), 0);
        }
    }

    /**
     * Receives scale factors for the two items around the center while scrolling, and the centered
     * item when scrolling stops. Every call comes from the scroll listener in the constructor.
     */
    public interface OnItemUpdateListener {

        void onLeftItemUpdate(float scale, RecyclerView.ViewHolder holder);

        void onRightItemUpdate(float scale, RecyclerView.ViewHolder holder);

        void onItemSelected(int position, RecyclerView.ViewHolder holder);
    }


    /**
     * Adds padding before the first item and after the last so that both can scroll to the center.
     * A list of one item gets only the left padding, because the last-item branch requires p > 0.
     */
    public final static class FirstAndLastDecoration extends RecyclerView.ItemDecoration {

        private final int padding;

        public FirstAndLastDecoration(int padding) {
            this.padding = padding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int p = parent.getChildAdapterPosition(view);
            int itemCount = state.getItemCount()-1;
            if (p == 0) {
                outRect.set(padding, 0, 0, 0);
            }else if (p > 0 && p == itemCount){
                outRect.set(0, 0, padding, 0);
            }
        }

        public final int getPadding() {
            return this.padding;
        }
    }

    public final float getScaleDiff() {
        return scaleDiff;
    }

    public final LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    public final int getOffSet() {
        return offSet;
    }

    public final void setOffSet(int offSet) {
        this.offSet = offSet;
    }

    public final OnItemUpdateListener getOnItemUpdateListener() {
        return onItemUpdateListener;
    }

    public final void setOnItemUpdateListener(OnItemUpdateListener onItemUpdateListener) {
        this.onItemUpdateListener = onItemUpdateListener;
    }

    public final int getScrollOffset() {
        return scrollOffset;
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context) {
        this(context, null, 0);
    }
}
