/*
 * Shows one image from the URL extra in a zoomable view, loaded with Glide, and closes on a single
 * tap. Entry and exit both use scale animations: initVariable overrides the enter transition, and
 * finish overrides the exit transition.
 */
package com.bytedance.effectcam.ui.preview;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.activity.BaseActivity;
import com.bytedance.effectcam.widget.ZoomImageView;

public class ImageScaleActivity extends BaseActivity {

  private ZoomImageView iv;

  private String imageUrl;
  public static final String IMAGE_URL = "url";

  @Override
  protected int setLayoutResource() {
    return R.layout.activity_image_scale;
  }

  @Override
  protected void initVariable() {
    overridePendingTransition(R.anim.scale_in, 0);
    imageUrl = getIntent().getStringExtra(IMAGE_URL);
  }

  @Override
  protected void initView() {
    iv = findViewById(R.id.iv);
  }

  @Override
  protected void initEvent() {
    Glide.with(this).load(imageUrl).into(iv);
    iv.setOnSingleTapConfirmListener(new ZoomImageView.OnSingleTapConfirmListener() {
      @Override
      public void onSingleTapConfirm() {
        finish();
      }
    });
  }

  //activity的退出动画
  @Override
  public void finish() {
    super.finish();
    // Called after super.finish so it replaces the exit transition; the tap listener and back both
    // end up here.
    overridePendingTransition(0, R.anim.scale_out);

  }


  /**
   * 返回
   */
  public void back(View v) {
    onBackPressed();
  }

}
