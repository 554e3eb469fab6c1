/*
 * Shows a captured bitmap, handed over through the static mBitmap field, and lets the user save it
 * to the album, share it, or discard it. initView builds the bottom pop window and a share
 * container from the three platforms that generateSharePlatforms returns. initEvent then wires the
 * bottom bar buttons, shows the bitmap at full display width with a 16:9 height, and subscribes to
 * the container's cancel and platform-click streams. Sharing saves the bitmap to a file first. For
 * platforms other than DouyinSharePlatform it passes that file to ShareWatermarkUtil.createMark,
 * then sends a ShareMessage that points at the saved path.
 */
package com.bytedance.effectcam.ui.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.reactivex.functions.Consumer;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.activity.BaseActivity;
import com.bytedance.effectcam.libinit.applog.AppBuryUtil;
import com.bytedance.effectcam.reactivex.Irrelevant;
import com.bytedance.effectcam.reactivex.SafeConsumer;
import com.bytedance.effectcam.share.DouyinSharePlatform;
import com.bytedance.effectcam.share.IShareCallback;
import com.bytedance.effectcam.share.ISharePlatform;
import com.bytedance.effectcam.share.ShareMessage;
import com.bytedance.effectcam.share.SharePlatformContainer;
import com.bytedance.effectcam.share.SharePlatformFactory;
import com.bytedance.effectcam.share.ShareResult;
import com.bytedance.effectcam.ui.preview.watermark.share.ShareWatermarkUtil;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.ScreenUtils;
import com.bytedance.effectcam.utils.ToastUtil;
import com.bytedance.effectcam.widget.BottomPopWindow;
import com.bytedance.effectcam.widget.BottomPreviewLayout;

public class ImagePreviewActivity extends BaseActivity {
  /**
   * Intent extra key for the shooting size. launch never puts it, so a start through launch reads
   * the default 1 in initVariable.
   */
  public static final String TYPE = "type";

  private ImageView mImageView;
  private int mSelectType;//拍摄尺寸
  private BottomPreviewLayout bottomLayout;
  /**
   * 待预览的图片
   */
  public static Bitmap mBitmap;

  private BottomPopWindow mBottomPopWindow;

  private SharePlatformContainer mSharePlatformContainer;
  private View mShareContainerView;

  @Override
  protected int setLayoutResource() {
    return R.layout.activity_image_preview;
  }

  @Override
  protected void initVariable() {
    mSelectType = getIntent().getIntExtra(TYPE, 1);
  }

  @Override
  protected void initView() {
    mImageView = findViewById(R.id.img_preview);
    bottomLayout = findViewById(R.id.bottom_preview);
    mBottomPopWindow = new BottomPopWindow(this);
    // The container and its view are built once; each share tap shows this same view in the pop
    // window.
    mSharePlatformContainer = new SharePlatformContainer(generateSharePlatforms());
    mShareContainerView = mSharePlatformContainer.createSharePlatformContainer(this);
  }

  /**
   * The cast requires the parent layout to give MarginLayoutParams, otherwise it throws
   * ClassCastException.
   */
  private void changeImageViewSize(int width, int height) {
    ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) mImageView.getLayoutParams();
    linearParams.height = height;
    linearParams.width = width;
    mImageView.setLayoutParams(linearParams);
  }

  @Override
  protected void initEvent() {
    bottomLayout.setOnBackListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToastUtil.showToast(R.string.toast_cancel_saved);
        finish();
      }
    });

    bottomLayout.setOnSaveListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppBuryUtil.bury("cam_click_shoot_keep");
        // No path means the album folder could not be made and nothing was saved.
        String path = FileUtils.saveImage(ImagePreviewActivity.this, mBitmap);
        ToastUtil.showToast(getResources().getString(path == null ? R.string.toast_cancel_saved : R.string.save_succ));
        finish();
      }
    });


    bottomLayout.setOnShareListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppBuryUtil.bury("click_movie_share");

        //显示弹窗
        mBottomPopWindow.show(mShareContainerView);
      }
    });
    mImageView.setImageBitmap(mBitmap);
    // Height is width * 16 / 9 in integer math, e.g. a 1080 px display width gives 1920 px.
    changeImageViewSize(ScreenUtils.getDisplayWidth(), ScreenUtils.getDisplayWidth() * 16 / 9);


    // A cancel tap only closes the pop window; no file has been written at that point.
    mSharePlatformContainer.getOnCancelClickSubject()
        .subscribe(new Consumer<Irrelevant>() {
          @Override
          public void accept(Irrelevant irrelevant) throws Exception {
            //关闭分享面板
            mBottomPopWindow.dismiss();
          }
        });

    mSharePlatformContainer.getSharePlatformClickObservable()
        .subscribe(new SafeConsumer<ISharePlatform>() {
          @Override
          public void realAccept(ISharePlatform iSharePlatform) {
            // The analytics event is logged only when the platform supplies a non-empty name.
            if (!TextUtils.isEmpty(iSharePlatform.getBuryEvent())) {
              AppBuryUtil.bury(iSharePlatform.getBuryEvent());
            }

            // Each platform tap writes a fresh copy of the bitmap; a null path stops the share
            // with share_fail before any platform call.
            String imagePath = FileUtils.saveImage(getContext(), mBitmap);
            if (imagePath == null) {
              ToastUtil.showToast(R.string.share_fail);
              return;
            }
            // A DouyinSharePlatform receives the unmarked saved file; every other platform gets
            // createMark called with the bitmap, its full size and the saved path first.
            if (!(iSharePlatform instanceof DouyinSharePlatform)) {
              ShareWatermarkUtil.Companion.createMark(getContext(), mBitmap, mBitmap.getWidth(), mBitmap.getHeight(), imagePath);
            }

            ShareMessage shareMessage = ShareMessage.obtain();
            shareMessage.setType("image");
            shareMessage.setUrl(imagePath);
            shareMessage.setImage(imagePath);
            shareMessage.setDesc("ww");
            // Only a failed result reaches the user, as a toast of the platform's error message.
            iSharePlatform.sendReq(shareMessage, new IShareCallback() {
              @Override
              public void onComplete(ShareResult shareResult) {
                if (shareResult.isSuccess()) {
                  //do nothing
                } else {
                  ToastUtil.showToast(shareResult.getErrorMessage());
                }
              }
            });
          }
        });

  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      ToastUtil.showToast(R.string.toast_cancel_saved);
      finish();
      // The back key finishes with the cancel toast and returns false, so super.onKeyDown is never
      // reached for it.
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Dismissing on both pause and resume keeps the share panel closed whenever the screen leaves
    // or returns to the foreground.
    mBottomPopWindow.dismiss();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mBottomPopWindow.dismiss();
  }

  /**
   * Puts no extras, so mBitmap must already be set before calling this.
   */
  public static void launch(Context context) {
    Intent intent = new Intent(context, ImagePreviewActivity.class);
    context.startActivity(intent);
  }

  /**
   * The array order is the order handed to the share container.
   */
  private ISharePlatform[] generateSharePlatforms() {
    return new ISharePlatform[]{
        SharePlatformFactory.productPlatform(this, SharePlatformFactory.DOUYIN),
        SharePlatformFactory.productPlatform(this, SharePlatformFactory.WX_SESSION),
        SharePlatformFactory.productPlatform(this, SharePlatformFactory.WX_TIMELINE),
    };
  }
}
