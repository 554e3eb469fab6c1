/*
 * Bottom toolbar of the preview screen with back, save and share buttons, each wired to a click
 * listener the caller supplies; the share button is hidden when the app is the global build.
 */
package com.bytedance.effectcam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.product.AppVersionController;

/**
 * Preview界面底部工具栏的布局
 */

public class BottomPreviewLayout extends RelativeLayout {

    private ImageView backImg;
    private ImageView saveImg;
    private ImageView shareImg;

    public BottomPreviewLayout(Context context) {
        super(context);
    }

    public BottomPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this constructor inflates the layout and looks up the buttons; the other two leave
        // the image fields null, so the listener setters need an instance built through this one.
        LayoutInflater.from(context).inflate(R.layout.view_bottom_preview, this, true);
        init();
    }

    public BottomPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        backImg = (ImageView) findViewById(R.id.img_preview_back);
        saveImg = (ImageView) findViewById(R.id.img_preview_save);
        shareImg = (ImageView) findViewById(R.id.img_preview_share);

        // 海外版不显示分享按钮
        if (AppVersionController.isGlobal()) {
            shareImg.setVisibility(View.GONE);
        } else {
            shareImg.setVisibility(View.VISIBLE);
        }
    }

    public void setOnBackListener(View.OnClickListener listener) {
        backImg.setOnClickListener(listener);
    }

    public void setOnSaveListener(View.OnClickListener listener) {
        saveImg.setOnClickListener(listener);
    }

    public void setOnShareListener(View.OnClickListener listener) {
        shareImg.setOnClickListener(listener);
    }
}
