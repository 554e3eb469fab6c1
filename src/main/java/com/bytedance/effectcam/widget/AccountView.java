/*
 * Inflates an account row with an icon and a name into this frame, fills both from XML attributes,
 * and routes click listeners to the inner row layout.
 */
package com.bytedance.effectcam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.effectcam.R;

/**
 * 带图标和名称的账号条目
 */

public class AccountView extends FrameLayout {

    private RelativeLayout rl;
    private TextView tvname;
    private ImageView ivicon;

    public AccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_account_view, this);
        rl = (RelativeLayout) findViewById(R.id.rl);
        tvname = (TextView) findViewById(R.id.tv_name);
        ivicon = (ImageView) findViewById(R.id.iv_icon);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccountView);
        // 获取自定义属性
        Drawable icon = typedArray.getDrawable(typedArray.getIndex(0));
        ivicon.setImageDrawable(icon);

        // A missing name attribute gives null, which the TextView shows as empty text.
        String name = typedArray.getString(R.styleable.AccountView_av_name);
        tvname.setText(name);
        typedArray.recycle();
    }

    public void setIcon(int resId) {
        ivicon.setImageResource(resId);
    }

    public void setIcon(Drawable icon) {
        ivicon.setImageDrawable(icon);
    }

    public void setName(int resId) {
        tvname.setText(resId);
    }

    public void setName(String name) {
        tvname.setText(name);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Clicks are registered on the inflated row rather than on this frame, so a listener set
        // on this view fires for taps on the row it contains.
        rl.setOnClickListener(l);
    }
}
