package com.bytedance.effectcam.widget;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps the item nearest the centre to the centre, like LinearSnapHelper, but a fling moves at
 * most one item on, as a pager does.
 */
public class MyLinearSnapHelper extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (target == RecyclerView.NO_POSITION) {
            return target;
        }
        View centerView = findSnapView(layoutManager);
        if (centerView == null) {
            return target;
        }
        int current = layoutManager.getPosition(centerView);
        return Math.max(current - 1, Math.min(current + 1, target));
    }
}
