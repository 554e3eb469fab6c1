/*
 * Positions a PopupWindow around an anchor by turning a Direction tag into x and y offsets for
 * showAsDropDown. With zero offsets, showAsDropDown puts the popup's top-left corner at the
 * anchor's bottom-left corner. Every offset comes from the anchor's laid-out size and the popup's
 * width and height.
 */
package com.bytedance.effectcam.utils;

import android.annotation.SuppressLint;
import android.support.annotation.IntDef;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PopupWindowUtils {

    /**
     * These values only need to be distinct, since the switch compares them and nothing does
     * arithmetic with them.
     */
    public static final int DIRECTION_BOTTOM = 0x119;
    public static final int DIRECTION_TOP = 0x188;
    public static final int DIRECTION_LEFT = 0x162;
    public static final int DIRECTION_RIGHT = 0x395;
    public static final int DIRECTION_BOTTOM_ALIGN_LEFT = 1;
    public static final int DIRECTION_BOTTOM_ALIGN_RIGHT = 2;

    @IntDef({DIRECTION_BOTTOM_ALIGN_LEFT, DIRECTION_BOTTOM_ALIGN_RIGHT, DIRECTION_BOTTOM, DIRECTION_TOP, DIRECTION_LEFT, DIRECTION_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }

    private static int getHorizontalCenterX(PopupWindow popup, View anchor) {
        // For an anchor 100 wide and a popup 40 wide, this gives (100-40)/2 = 30.
        return (anchor.getWidth() - popup.getWidth()) / 2;
    }

    private static int getVerticalCenterY(PopupWindow popup, View anchor) {
        // showAsDropDown measures from the anchor's bottom: with an anchor 80 high and a popup 40
        // high this gives -60, so the popup's top sits 20 below the anchor's top.
        return -(anchor.getHeight() + popup.getHeight()) / 2;
    }


    @SuppressLint("SwitchIntDef")
    public static void showOnDirection(PopupWindow popup, View anchor, @PopupWindowUtils.Direction int direction) {
        if (popup.isShowing()) {
            return;
        }
        int xOff = 0;
        int yOff = 0;
        // Any value outside Direction leaves both offsets at 0, the same as
        // DIRECTION_BOTTOM_ALIGN_LEFT.
        switch (direction) {
            case PopupWindowUtils.DIRECTION_BOTTOM_ALIGN_LEFT:
                break;
            case PopupWindowUtils.DIRECTION_BOTTOM_ALIGN_RIGHT:
                // Lines up the right edges: with an anchor of 100 and a popup of 40, this gives
                // 60.
                xOff = anchor.getWidth() - popup.getWidth();
                break;
            case PopupWindowUtils.DIRECTION_BOTTOM:
                xOff = getHorizontalCenterX(popup, anchor);
                break;
            case PopupWindowUtils.DIRECTION_TOP:
                xOff = getHorizontalCenterX(popup, anchor);
                // Raises the popup by the anchor's height plus its own, so its bottom edge meets
                // the anchor's top edge.
                yOff = -(anchor.getHeight() + popup.getHeight());
                break;
            case PopupWindowUtils.DIRECTION_LEFT:
                // Shifts the popup left by its own width, so its right edge meets the anchor's
                // left edge.
                xOff = -(popup.getWidth());
                yOff = getVerticalCenterY(popup, anchor);
                break;
            case PopupWindowUtils.DIRECTION_RIGHT:
                // The popup's left edge meets the anchor's right edge.
                xOff = anchor.getWidth();
                yOff = getVerticalCenterY(popup, anchor);
                break;
        }
        popup.showAsDropDown(anchor, xOff, yOff);
    }
}
