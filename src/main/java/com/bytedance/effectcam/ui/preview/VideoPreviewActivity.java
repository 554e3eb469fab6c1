/*
 * Plays a recorded video and its separate audio track in a SurfaceView, and lets the user save it
 * to the camera folder, share it through DouyinSharePlatform, or discard it. Save and share both
 * run processVideo on a new thread, which writes a temp music file and then a synthesised temp
 * video. onCompiledDone then picks an output path and one of two watermarking methods, each
 * feeding the temp video, plus an optional code image, into a new p compile with fixed encode
 * settings. afterCompileDone and onComposeFailed close the progress dialog on the UI thread.
 * mSavedVideoPath and mSharedVideoPath let later taps reuse a result, and mSynthesised records
 * that the temp video exists.
 */
package com.bytedance.effectcam.ui.preview;

import bolts.Task;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.activity.BaseActivity;
import com.bytedance.effectcam.libinit.applog.AppBuryUtil;
import com.bytedance.effectcam.model.DivideModel;
import com.bytedance.effectcam.model.PreviewVideoItem;
import com.bytedance.effectcam.product.AppVersionController;
import com.bytedance.effectcam.share.DouyinSharePlatform;
import com.bytedance.effectcam.share.ISharePlatform;
import com.bytedance.effectcam.share.ShareMessage;
import com.bytedance.effectcam.ui.preview.watermark.WatermarkCodeGenerator;
import com.bytedance.effectcam.ui.preview.watermark.douyin.DouyinCodeGenerator;
import com.bytedance.effectcam.ui.preview.watermark.share.ShareWatermarkGenerator;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.ScreenUtils;
import com.bytedance.effectcam.utils.StorageCompat;
import com.bytedance.effectcam.utils.ToastUtil;
import com.bytedance.effectcam.vesdk.ShortVideoConfig;
import com.bytedance.effectcam.widget.CamProgressDialog;
import com.ss.android.medialib.FFMpegManager;
import com.ss.android.medialib.StickerInvoker;
import com.ss.android.medialib.player.EffectConfig;
import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VEVideoEncodeSettings;
import com.ss.android.vesdk.n;
import com.ss.android.vesdk.p;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

public class VideoPreviewActivity extends BaseActivity {

  /**
   * Key for the PreviewVideoItem parcelable that start puts and initVariable reads.
   */
  private static final String KEY_PREVIEW_VIDEO = "item";
  private static final int DESIGN_WIDTH = 375;
  private static final int DESIGN_WATER_MARK_WIDTH = 160;
  private static final int DESIGN_WATER_MARK_HEIGHT = 62;

  /**
   * Created in initEvent; onPause, onResume and onDestroy all call into it, so initEvent must have
   * run before any of them.
   */
  private p editor;
  private SurfaceView surfaceView;

  private ImageView mIvBack;
  private ImageView mIvShare;
  private ImageView mIvSave;

  private String videoPath;
  private int videoWidth;
  private int videoHeight;
  private String audioPath;
  private String qrContent;
  private int mSelectType;//拍摄尺寸
  private CamProgressDialog dialog;
  private LinearLayout mShareContainer;
  /**
   * Set in onCompiledDone as soon as a save compile starts, not when it ends, and reset to null
   * only by a compile error.
   */
  private String mSavedVideoPath;
  private String mSharedVideoPath;
  /**
   * Set by onSynthetiseFinish and never reset; the 4103 callback case checks it.
   */
  private boolean mSynthesised;

  @Override
  protected int setLayoutResource() {
    return R.layout.activity_video_preview;
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(new ContextWrapper(newBase) {
      @Override
      public Object getSystemService(String name) {
        //音频服务改由 ApplicationContext 提供
        if (Context.AUDIO_SERVICE.equals(name)) {
          return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
      }
    });
  }

  @Override
  protected void initVariable() {
    Intent intent = getIntent();
    // If the item is missing, the paths stay null and both sizes stay 0, and later steps pass them
    // on unchanged.
    PreviewVideoItem item = intent.getParcelableExtra(KEY_PREVIEW_VIDEO);
    if (item != null) {
      mSelectType = item.getSelectType();
      videoPath = item.getVideoPath();
      audioPath = item.getAudioPath();
      qrContent = item.getQrContent();
      // Width comes from ShortVideoConfig rather than the screen; height is derived from it with
      // the same getRelativeHeight rule that processVideo uses.
      videoWidth = ShortVideoConfig.getVideoWidth();
      videoHeight = DivideModel.getRelativeHeight(mSelectType, videoWidth);
    }
  }

  @Override
  protected void initView() {
    surfaceView = findViewById(R.id.surfaceView);
    mIvBack = findViewById(R.id.img_preview_back);
    mIvSave = findViewById(R.id.img_preview_save);
    mIvShare = findViewById(R.id.img_preview_share);
    mShareContainer = findViewById(R.id.share_container);
  }

  private void changeSurfaceViewSize(int width, int height) {
    Log.v("VideoPreview", "设置宽高:" + width + "    " + height);
    ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
    linearParams.height = height;
    linearParams.width = width;
    surfaceView.setLayoutParams(linearParams);
  }

  @Override
  protected void initEvent() {
    // The surface uses the display width, while the output uses videoWidth; both heights come from
    // getRelativeHeight with the same select type.
    changeSurfaceViewSize(ScreenUtils.getDisplayWidth(), DivideModel.getRelativeHeight(mSelectType, ScreenUtils.getDisplayWidth()));

    editor = new p(FileUtils.EDITER_DIR, surfaceView);
    editor.a(new String[]{videoPath}, null, new String[]{audioPath}, p.c_2.VIDEO_OUT_RATIO_ORIGINAL);
    editor.a(true);
    // The callback is registered before the final call, so its 4103 events reach the handler
    // below.
    editor.a(callback);
    editor.a();

    mIvSave.setOnClickListener(view -> {
      // An empty cached path shows an indeterminate dialog and composes. Because mSavedVideoPath
      // is set when the compile starts, a second tap during composition takes the else branch and
      // finishes at once.
      if (TextUtils.isEmpty(mSavedVideoPath)) {
        dialog = CamProgressDialog.show(VideoPreviewActivity.this, "");
        dialog.setIndeterminate(true);
        processVideo(VideoPreviewActivity.COMPOSE_SAVE_TYPE, path -> {
          ToastUtil.showToast(R.string.toast_saved_success);
          finish();
        });
      } else {
        ToastUtil.showToast(R.string.toast_saved_success);
        finish();
      }
    });

    mIvBack.setOnClickListener(v -> {
      // Discarding deletes the source recording before finishing.
      FileUtils.deleteFile(videoPath);
      ToastUtil.showToast(R.string.toast_cancel_saved);
      finish();
    });

    // In the global build the share listener is never attached, so sharing cannot start.
    if (AppVersionController.isGlobal()) {
      //global版本不需要显示分享按钮
      mShareContainer.setVisibility(View.GONE);
    } else {
      mShareContainer.setVisibility(View.VISIBLE);

      mIvShare.setOnClickListener(v -> {
        AppBuryUtil.bury("click_movie_share");
        AppBuryUtil.bury("click_movie_share_douyin");
        if (TextUtils.isEmpty(mSharedVideoPath)) {
          dialog = CamProgressDialog.show(getContext(), "");
          dialog.setIndeterminate(true);
          // The share result is kept in mSharedVideoPath, so later taps share the same file
          // without composing again.
          processVideo(VideoPreviewActivity.COMPOSE_SHARE_TYPE, path -> {
            share(path);
          });
        } else {
          share(mSharedVideoPath);
        }
      });
    }
  }

  public static void start(Context context, PreviewVideoItem item) {
    Intent intent = new Intent(context, VideoPreviewActivity.class);
    intent.putExtra(KEY_PREVIEW_VIDEO, item);
    context.startActivity(intent);
  }

  private void ensureMovieInfoDirExist() {
    File movieInfoDir = new File(FileUtils.MOVIE_INFO_DIR);
    if (!movieInfoDir.exists()) {
      movieInfoDir.mkdirs();
    }
  }

  private void prepareWaterMark(String assetPath, String outputPath) {
    FileUtils.createFile(outputPath);
    try {
      InputStream in = getAssets().open(assetPath);
      OutputStream os = new FileOutputStream(outputPath);
      FileUtils.copyStream(in, os);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // The back key discards exactly like the back button and returns false, so super.onKeyDown
      // is not reached for it.
      FileUtils.deleteFile(videoPath);
      ToastUtil.showToast(R.string.toast_cancel_saved);
      finish();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    editor.d();
  }

  @Override
  protected void onResume() {
    super.onResume();
    editor.c();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    editor.b();
  }

  private n callback = new n() {
    @Override
    public void onCallback(int type, int ret, float progress, String msg) {
      switch (type) {
        // Callback type 4103 starts a save-type composition with no completion callback, once a
        // synthesis has written the temp video. This also sets mSavedVideoPath, so a later save tap
        // skips composition.
        case 4103: {
          if (!mSynthesised) {
            break;
          }
          // onCompiledDone runs through Task.callInBackground, off the thread that delivered the
          // callback, and with no dialog of its own shown here.
          Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
              onCompiledDone(VideoPreviewActivity.COMPOSE_SAVE_TYPE, null);
              return null;
            }
          });
          break;
        }
      }
    }
  };

  /**
   * 分享视频
   *
   * @param videoPath 视频路径
   */
  private void share(String videoPath) {
    // Each share builds a new platform object; url and image both carry the video path, with type
    // "video".
    ISharePlatform platform = new DouyinSharePlatform(getContext());
    ShareMessage shareMessage = ShareMessage.obtain();
    shareMessage.setType("video");
    shareMessage.setUrl(videoPath);
    shareMessage.setImage(videoPath);
    shareMessage.setTitle(getString(R.string.txt_share_wechat_title));
    shareMessage.setDesc("ss");
    platform.sendReq(shareMessage, shareResult -> {
      if (shareResult.isSuccess()) {
        //do nothing
      } else {
        ToastUtil.showToast(shareResult.getErrorMessage());
      }
    });
  }

  private void afterCompileDone(String path, ISaveVideoCallback callback) {
    // Posting through mIvBack moves the dialog, album and callback work onto the UI thread. Both
    // save and share outputs are added to the album.
    mIvBack.post(() -> {
      dialog.dismiss();
      FileUtils.saveToAlbum(VideoPreviewActivity.this, path);
      // Only a save deletes the source recording: a later save after a share still composes from it.
      if (path.equals(mSavedVideoPath)) {
        FileUtils.deleteFile(videoPath);
      }
      if (callback != null) {
        callback.onComplete(path);
      }
    });
  }

  /**
   * The caller picks the toast text: toast_cancel_saved for saves, share_fail for shares.
   */
  private void onComposeFailed(int message) {
    mIvBack.post(() -> {
      dialog.dismiss();
      ToastUtil.showToast(message);
    });
  }

  /**
   * Receives the finished output path on the UI thread, from afterCompileDone.
   */
  private interface ISaveVideoCallback {
    void onComplete(String path);
  }

  /**
   * 给保存的视频加水印
   */
  private void watermarkingSavedVideo(String inVideoPath, String outVideoPath, ISaveVideoCallback callback) {
    // The code image is written to a fixed temp path; whether that file exists then decides what
    // is composed.
    WatermarkCodeGenerator generator = new DouyinCodeGenerator(this);
    String codePath = FileUtils.PROCESS_TEMP_WATER_IMAGE;
    generator.generate(qrContent, codePath, videoWidth, videoHeight, mSelectType);

    ensureMovieInfoDirExist();

    p transcodeEditor = new p("saved");
    String[] composeFile;
    int[] composeType;
    int[] composeDuration;

    // Arrays are aligned by index: with the image, the files are {video, image} with durations
    // {-1, 2000}; without it, only the video with {-1}.
    if (new File(codePath).exists() && !AppVersionController.isGlobal()) {
      composeFile = new String[]{inVideoPath, codePath};
      composeType = new int[]{0, 0};
      composeDuration = new int[]{-1, 2000};
    } else {
      composeFile = new String[]{inVideoPath};
      composeType = new int[]{0};
      composeDuration = new int[]{-1};
    }

    // The ratio constant here is fixed, while setVideoRes below uses videoWidth by videoHeight
    // from the select type.
    transcodeEditor.a(composeFile, composeType, composeDuration, null, null, null, null, p.c_2.VIDEO_OUT_RATIO_16_9);

    VEVideoEncodeSettings encodeSettings = new VEVideoEncodeSettings
        .Builder(2)
        .setHwEnc(false)
        .b(15)
        .setVideoRes(videoWidth, videoHeight)
        .build();

    transcodeEditor.a(outVideoPath, null, encodeSettings, new VEListener.e() {
      @Override
      public void onCompileProgress(float percent) {
        //empty
      }

      // The callback is reached only through onCompileDone. On a compile error the dialog closes,
      // the user is told, and the path is cleared so that a later tap composes again.
      @Override
      public void onCompileDone() {
        afterCompileDone(outVideoPath, callback);
      }

      @Override
      public void onCompileError(int errorCode, int hardEncoderError, float zoom, String msg) {
        // Clearing the path makes the next save tap compose again instead of reporting success.
        mSavedVideoPath = null;
        onComposeFailed(R.string.toast_cancel_saved);
      }
    });
  }

  /**
   * Mirrors watermarkingSavedVideo, except that it uses ShareWatermarkGenerator with a false flag
   * and the tag "shared", and on error it clears mSharedVideoPath and reports share_fail.
   */
  private void watermarkingSharedVideo(String inVideoPath, String outVideoPath, ISaveVideoCallback callback) {
    ShareWatermarkGenerator generator = new ShareWatermarkGenerator(this);
    String codePath = FileUtils.PROCESS_TEMP_WATER_IMAGE;
    generator.generate(qrContent, codePath, videoWidth, videoHeight, mSelectType, false);

    ensureMovieInfoDirExist();

    p transcodeEditor = new p("shared");
    String[] composeFile;
    int[] composeType;
    int[] composeDuration;

    if (new File(codePath).exists() && !AppVersionController.isGlobal()) {
      composeFile = new String[]{inVideoPath, codePath};
      composeType = new int[]{0, 0};
      composeDuration = new int[]{-1, 2000};
    } else {
      composeFile = new String[]{inVideoPath};
      composeType = new int[]{0};
      composeDuration = new int[]{-1};
    }

    transcodeEditor.a(composeFile, composeType, composeDuration, null, null, null, null, p.c_2.VIDEO_OUT_RATIO_16_9);

    VEVideoEncodeSettings encodeSettings = new VEVideoEncodeSettings
        .Builder(2)
        .setHwEnc(false)
        .b(15)
        .setVideoRes(videoWidth, videoHeight)
        .build();

    transcodeEditor.a(outVideoPath, null, encodeSettings, new VEListener.e() {
      @Override
      public void onCompileProgress(float percent) {
        //empty
      }

      @Override
      public void onCompileDone() {
        afterCompileDone(outVideoPath, callback);
      }

      @Override
      public void onCompileError(int errorCode, int hardEncoderError, float zoom, String msg) {
        mSharedVideoPath = null;
        onComposeFailed(R.string.share_fail);
      }
    });
  }

  public String getVideoCompileName() {
    return "EffectCamCompile" + System.currentTimeMillis() + ".mp4";
  }

  /**
   * Appends the current millisecond count, so two calls in the same millisecond return the same
   * name.
   */
  public String getVideoName() {
    return "EffectCam" + System.currentTimeMillis() + ".mp4";
  }

  void processVideo(final int composeType, ISaveVideoCallback callback) {
    // A plain new thread; every step in run is blocking or listener-driven, and the UI is reached
    // only through the posting helpers.
    new Thread(new Runnable() {
      @Override
      public void run() {
        final String tempMusicPath = FileUtils.PROCESS_TEMP_MUSIC;
        final String tempVideoPath = FileUtils.PROCESS_TEMP_VIDEO;
        // The temp music file must be written before the next call reads it; the last argument
        // comes from the preview editor, so initEvent must have run first.
        FFMpegManager.a().a(audioPath, tempMusicPath, 0L, editor.f());
        com.ss.android.medialib.n.a().a(videoPath,
            null,
            tempMusicPath,
            0,
            tempVideoPath,
            videoWidth,
            DivideModel.getRelativeHeight(mSelectType, videoWidth),
            new EffectConfig());

        // Both static listeners are set before the start call at the end, so a finish event is not
        // missed.
        StickerInvoker.setSynthetiseListener(new StickerInvoker.SynthetiseListener() {
          @Override
          public void onInitHardEncoderRet(int ret) {
            //empty
          }

          @Override
          public void onInitMarkHardEncoderRet(int ret) {
            //empty
          }

          @Override
          public void onSynthetiseProgress(int progress) {
            //empty
          }

          @Override
          public void onSynthetiseFinish(int ret, int hardEncoderError, double duration) {
            // The teardown clears both static listeners and calls b() before watermarking, then
            // continues on whichever thread delivered this event.
            mSynthesised = true;
            StickerInvoker.setNativeInitListener(null);
            StickerInvoker.setSynthetiseListener(null);
            com.ss.android.medialib.n.a().b();
            onCompiledDone(composeType, callback);
          }
        });

        StickerInvoker.setNativeInitListener(new com.ss.android.medialib.listener.NativeInitListener() {
          @Override
          public void onNativeInitCallBack(int ret) {
            //empty
          }

          @Override
          public void onNativeInitHardEncoderRetCallback(int initRet, int markRet) {
            //empty
          }
        });

        int[] result = com.ss.android.medialib.n.a().a(true, false);
        // A nonzero first result gets the same teardown as onSynthetiseFinish. onCompiledDone is
        // then not called from this path: the dialog closes and the user is told instead.
        if (result[0] != 0) {
          StickerInvoker.setNativeInitListener(null);
          StickerInvoker.setSynthetiseListener(null);
          com.ss.android.medialib.n.a().b();
          // The toast follows the compose type: save shows toast_cancel_saved, share shows
          // share_fail.
          onComposeFailed(composeType == COMPOSE_SAVE_TYPE ? R.string.toast_cancel_saved : R.string.share_fail);
        }
      }
    }).start();
  }

  /**
   * Any other value matches no case in onCompiledDone, so nothing is written and no callback runs.
   */
  private static final int COMPOSE_SHARE_TYPE = 0;
  private static final int COMPOSE_SAVE_TYPE = 1;

  private void onCompiledDone(int composeType, ISaveVideoCallback callback) {
    // Both branches read the temp video that processVideo wrote.
    final String tempVideoPath = FileUtils.PROCESS_TEMP_VIDEO;
    //需要加水印

    switch (composeType) {
      case COMPOSE_SHARE_TYPE:
        // Shared outputs go to MOVIE_INFO_DIR and saved outputs go to the system camera folder.
        // Each path is cached before its compile runs.
        mSharedVideoPath = FileUtils.MOVIE_INFO_DIR + getVideoName();
        watermarkingSharedVideo(tempVideoPath, mSharedVideoPath, callback);
        break;
      case COMPOSE_SAVE_TYPE:
        mSavedVideoPath = StorageCompat.INSTANCE.getSystemCameraDir() + getVideoName();
        watermarkingSavedVideo(tempVideoPath, mSavedVideoPath, callback);
        break;
    }
  }

}
