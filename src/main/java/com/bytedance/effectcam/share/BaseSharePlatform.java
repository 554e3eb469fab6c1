/*
 * Provides the shared base for share targets. It keeps the Context that each platform uses to load
 * its resources, and builds the tappable item shown for any ISharePlatform. buildShareItemView
 * reads only getIconDrawable and getText, so it works for any implementation, not just subclasses
 * of this class.
 */
package com.bytedance.effectcam.share;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;

public abstract class BaseSharePlatform implements ISharePlatform {

    /**
     * Set once by the constructor; subclasses read it directly or through getContext to load
     * drawables and strings.
     */
    protected Context mContext;

    public BaseSharePlatform(Context context) {
        mContext = context;
    }

    /**
     * Builds a vertical, horizontally centred column: a 40dp square icon with 16dp left and right
     * margins, then a 12sp label placed 2dp below it. The side margins are what space neighbouring
     * items apart.
     */
    public static View buildShareItemView(Context context, ISharePlatform platform) {
        LinearLayout item = new LinearLayout(context);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setOrientation(LinearLayout.VERTICAL);
        AppCompatImageView image = new AppCompatImageView(context);
        image.setImageDrawable(platform.getIconDrawable());
        int iconSize = (int) (UIUtils.dip2Px(context, 40));
        int iconMargin = (int) (UIUtils.dip2Px(context, 16f));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.leftMargin = iconMargin;
        params.rightMargin = iconMargin;
        item.addView(image, params);
        AppCompatTextView text = new AppCompatTextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setText(platform.getText());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) UIUtils.dip2Px(context, 2);
        item.addView(text, textParams);
        return item;
    }

    public Context getContext() {
        return mContext;
    }
}
