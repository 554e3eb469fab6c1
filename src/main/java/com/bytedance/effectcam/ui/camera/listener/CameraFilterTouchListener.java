/*
 * Turns horizontal swipes on the camera preview into filter switching. The constructor subscribes
 * to FeatureHelper's filter panel updates and rebuilds mFilterList, so its indexes match the
 * filter model's data. While the finger moves, onScroll pairs the current filter with its
 * neighbour in the swipe direction, wrapping at both ends, and sends a SwitchFilterModel carrying
 * a split position. onUp then picks whichever side that position favours, stores it in the
 * FilterModel and sends it. onDown records the start point that onUp measures against, and
 * updateCurFilterState keeps selectFilterIndex in step with selections made elsewhere.
 */
package com.bytedance.effectcam.ui.camera.listener;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.model.BaseFeatureModel;
import com.bytedance.effectcam.model.FilterModel;
import com.bytedance.effectcam.model.SwitchFilterModel;
import com.bytedance.effectcam.model.helper.FeatureHelper;
import com.bytedance.effectcam.utils.LogUtils;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Horizontal swipes preview a switch between neighbouring filters (MSG_SWITCH_FILTER) and commit
 * on release (MSG_SET_FILTER).
 */
public final class CameraFilterTouchListener implements ICameraTouchListener {

    public static final String TAG = "TOUCHLISTENER";
    private float x;
    private float y;
    private String leftFilterName;
    private String rightFilterName;
    /**
     * Unzip paths in filter model order, with an empty string for each null effect. The list is
     * empty until the first panel update arrives, and onScroll does nothing while it is empty.
     */
    private List<String> mFilterList;
    private int left;
    private int right;
    /**
     * Share of the split given to the left filter, set by the last horizontal scroll and read by
     * onUp. It stays between 0 and 1 only while travel is at most one width.
     */
    private float position;
    private final Handler mHandler;
    private final FeatureHelper featureHelper;
    private int selectFilterIndex;
    private final int mWidth;
    public static final Companion Companion = new Companion();

    @Override
    public boolean onDown(MotionEvent event) {
        x = event.getX();
        y = event.getY();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        float disX = e2.getX() - e1.getX();
        float disY = e2.getY() - e1.getY();
        if (mFilterList.isEmpty()) {
            return false;
        } else if (Math.abs(disX) <= Math.abs(disY)) {
            return false;
        } else {
            if (disX > 0) {
                left = selectFilterIndex;
                leftFilterName = mFilterList.get(left);
                LogUtils.d(TAG, left + "", new Object[0]);
                // Wraps past the last filter. For example, with 5 filters and index 4, right
                // becomes 0.
                right = selectFilterIndex == mFilterList.size() - 1 ? 0 : selectFilterIndex + 1;
                rightFilterName = mFilterList.get(right);

                // A rightward swipe starts near 1, which means all current filter. For example,
                // 300 px on a 1000 px width gives 0.7.
                position = 1 - disX / mWidth;
            } else {
                right = selectFilterIndex;
                rightFilterName = mFilterList.get(right);
                LogUtils.d(TAG, right + "", new Object[0]);
                // Wraps before the first filter. For example, with 5 filters and index 0, left
                // becomes 4.
                left = (selectFilterIndex == 0 ? mFilterList.size() : selectFilterIndex) - 1;
                leftFilterName = mFilterList.get(left);

                // A leftward swipe starts near 0, which also means all current filter, because the
                // current filter is on the right. For example, 300 px gives 0.3.
                position = Math.abs(disX) / mWidth;
            }
            Message message = mHandler.obtainMessage(Constants.MSG_SWITCH_FILTER);
            message.obj = new SwitchFilterModel(leftFilterName, rightFilterName, position, selectFilterIndex);
            message.sendToTarget();

        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {


        return false;
    }

    @Override
    public boolean onUp(MotionEvent event) {
        String str;

        // A release with less than a third of the width in horizontal travel from the down point
        // commits nothing. mWidth / 3 is integer division, e.g. 1080 gives 360.
        if (Math.abs(x - event.getX()) < mWidth / 3) {
            return false;
        }
        Message msg = mHandler.obtainMessage(Constants.MSG_SET_FILTER);
        FilterModel model = featureHelper.getFilterModel();

        // At 0.5 or above the left filter wins. For example, a 600 px rightward swipe on a 1000 px
        // width leaves 0.4 and selects the next filter, while 400 px leaves 0.6 and keeps the
        // current one.
        if (position >= 0.5) {
            selectFilterIndex = left;
            str = leftFilterName;
        } else {
            selectFilterIndex = right;
            str = rightFilterName;
        }
        model.setCurFilterResource(str);
        model.setCurPos(selectFilterIndex);
        msg.obj = model;
        msg.sendToTarget();


        return false;
    }

    public CameraFilterTouchListener(Handler handler, FeatureHelper featureHelper, int width) {
        this.mFilterList = new ArrayList<>();
        this.rightFilterName = "";
        this.leftFilterName = "";
        this.mHandler = handler;
        this.featureHelper = featureHelper;
        this.mWidth = width;
        // Runs on every filter panel update and replaces the list wholesale, so the indexes always
        // follow the model's current data order.
        this.featureHelper.registerUpdateListener(Constants.FILTER_PANEL, new FeatureHelper.OnEffectUpdateListener() {
            @Override
            public final void onUpdateSuccess(BaseFeatureModel model) {
                mFilterList.clear();
                FilterModel filterModel = featureHelper.getFilterModel();
                Iterator iterator = filterModel.getData().iterator();
                while (iterator.hasNext()) {
                    Effect filter = (Effect) iterator.next();
                    if (filter == null) {
                        mFilterList.add("");
                    } else {
                        mFilterList.add(filter.getUnzipPath());
                    }
                }
            }
        });
    }

    /**
     * Lets other filter selections move the base index that swipes are measured from.
     */
    public final void updateCurFilterState(int selectIndex) {
        selectFilterIndex = selectIndex;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
