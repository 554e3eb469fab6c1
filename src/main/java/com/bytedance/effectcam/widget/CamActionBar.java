/*
 * Top bar with a back icon and a title; the title is read from XML and can be changed in code, and
 * click handling for the back icon is left to the caller.
 */
package com.bytedance.effectcam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.effectcam.R;

/**
 * 带返回按钮和标题的顶部栏
 */
public class CamActionBar extends FrameLayout {
    private TextView mTvTitle;
    private ImageView mIvBack;

    public CamActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_action_bar, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CamActionBar);
        // getIndex(0) gives the styleable index of the first CamActionBar attribute set in the
        // XML, and the title is read from that index.
        String title = typedArray.getString(typedArray.getIndex(0));
        mTvTitle.setText(title);
        typedArray.recycle();
    }

    /**
     * Exposes the back icon so callers can change more than its click listener.
     */
    public ImageView getLeftView() {
        return mIvBack;
    }

    public void setLeftIconClickListener(View.OnClickListener l) {
        mIvBack.setOnClickListener(l);
    }

    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
