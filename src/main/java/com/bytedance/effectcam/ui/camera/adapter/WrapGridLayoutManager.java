/*
 * A GridLayoutManager that catches IndexOutOfBoundsException thrown during layout and vertical
 * scrolling instead of letting it propagate. It keeps the parent's constructors.
 */
package com.bytedance.effectcam.ui.camera.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WrapGridLayoutManager extends GridLayoutManager {
    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapGridLayoutManager(Context context, int spanCount,
                                 int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public WrapGridLayoutManager(Context context, AttributeSet attr,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, this layout pass is abandoned and nothing is retried.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException exception) {
            // Index errors during layout are ignored
        }
    }

    @Override
    public int scrollVerticallyBy(int dy,
                                  RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
           return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException exception) {
            // Index errors during scrolling are ignored
        }

        // Reports zero pixels scrolled when the scroll threw, so callers see no movement.
        return 0;
    }
}
