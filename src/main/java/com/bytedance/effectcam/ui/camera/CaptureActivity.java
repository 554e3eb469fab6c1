/*
 * Runs a QR-code scan screen that returns the decoded text to the activity that launched it. The
 * camera path starts when the preview surface is created: surfaceCreated calls initCamera, which
 * starts the scanner on the live surface, and surfaceDestroyed stops and releases it. The gallery
 * path goes through CapturePresenter, and onChooseAvatarSuccess scans the chosen image file. The
 * activity is the scanner's listener, so both paths end in onSuccess or onFailed, which beep, set
 * RESULT_OK with the RESULT extra or RESULT_CANCELED, and finish. onResume and onPause show and
 * hide the preview view, which is what creates and destroys the surface.
 */
package com.bytedance.effectcam.ui.camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.product.AppVersionController;
import com.bytedance.effectcam.ui.camera.contract.CaptureContract;
import com.bytedance.effectcam.ui.camera.model.ImageSourceType;
import com.bytedance.effectcam.ui.camera.presenter.CapturePresenter;
import com.bytedance.zxing.utils.BeepManager;
import com.bytedance.zxing.utils.InactivityTimer;
import com.ss.android.medialib.model.Enigma;
import com.ss.android.medialib.model.EnigmaResult;
import com.ss.android.medialib.qr.EnigmaScanner;
import com.ss.android.medialib.qr.ScanSettings;
import com.ss.android.vesdk.runtime.VERuntime;

public final class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, CaptureContract.View, EnigmaScanner.a_2 {


    /**
     * Passed as the timeout argument of the file-based startScan in onChooseAvatarSuccess.
     */
    public static final long TIMEOUT_MILLIS = 1000;

    private static final String TAG = "CaptureActivity";

    private SurfaceView scanPreview = null;
    private ImageView scanLine;

    private EnigmaScanner mEnigmaScanner;

    private InactivityTimer inactivityTimer;

    private BeepManager beepManager;

    /**
     * Set while a surface exists and scanning has been started on it, so a repeated surfaceCreated
     * does not start a second scan; surfaceDestroyed clears it.
     */
    private boolean isHasSurface = false;

    private ImageView mBackButton;

    private ImageView mIvGallery;

    private CapturePresenter mCapturePresenter;

    public static final String RESULT = "RESULT";
    /**
     * Passed as the type to onFailed when the scanner reports a null result array; onFailed
     * cancels the same way whatever the type and code are.
     */
    static final int ERR_EMPTY_RESULT = -5001;

    @Override
    public AppCompatActivity getAndroidContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery pick started from the gallery button comes back here and is handled by the
        // presenter.
        mCapturePresenter.onGalleryResult(requestCode, resultCode, data);
    }

    @Override
    public void onChooseAvatarSuccess(String path) {
        // The scanner may be null here because surfaceDestroyed releases it and clears the field,
        // so a fresh one is created with this activity as its listener.
        if (mEnigmaScanner == null) {
            mEnigmaScanner = createEnigmaScanner();
        }
        ScanSettings scanSettings = new ScanSettings();
        scanSettings.width = 1280;
        scanSettings.height = 720;
        scanSettings.detectModelDir = VERuntime.a().c()
                .b();
        scanSettings.buildChainFlag = 1;
        // Uses the same 1280x720 size, model directory and chain flag as initCamera; the outcome
        // arrives later through onSuccess or onFailed.
        mEnigmaScanner.startScan(path, scanSettings, TIMEOUT_MILLIS);
    }

    /**
     * 用该静态启动方法来启动界面
     */
    public static void launchForResult(Activity activity, int req) {
        // The caller gets req back in onActivityResult, with RESULT_OK and the decoded text under
        // RESULT, or RESULT_CANCELED.
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), req);
    }

    public static void launchForResult(Fragment activity, int req) {
        activity.startActivityForResult(new Intent(activity.getContext(), CaptureActivity.class), req);
    }

    public static void launchForResult(android.support.v4.app.Fragment fragment, int req) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), CaptureActivity.class), req);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //保持Activity处于唤醒状态
        getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        scanPreview = findViewById(R.id.capture_preview);

        scanLine = findViewById(R.id.capture_scan_line);

        mBackButton = findViewById(R.id.back);
        mBackButton.setOnClickListener(v -> finish());

        mIvGallery = findViewById(R.id.ivGallery);
        // INVISIBLE hides the gallery button but keeps its space in the layout, and no click
        // listener is attached.
        if (AppVersionController.isGlobal()) {
            mIvGallery.setVisibility(View.INVISIBLE);
        } else {
            mIvGallery.setOnClickListener(v -> mCapturePresenter.chooseImage(ImageSourceType.QRCodeImage));
        }


        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // Moves the scan line from the top of its parent (0) to the bottom (1.0 of the parent
        // height) every 2000 ms, restarting forever since -1 is an infinite repeat count.
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation
                .RELATIVE_TO_PARENT, 0.0f, TranslateAnimation
                .RELATIVE_TO_PARENT, 0.0f, TranslateAnimation
                .RELATIVE_TO_PARENT, 0.0f, TranslateAnimation
                .RELATIVE_TO_PARENT, 1.0f);
        mAnimation.setDuration(2000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(mAnimation);

        scanPreview.getHolder().addCallback(this);
        // The preview stays hidden until onResume, so the surface, and with it the camera scan,
        // exists only while the activity is resumed.
        scanPreview.setVisibility(View.GONE);

        // Created last; the gallery click lambda reads mCapturePresenter only when clicked, so it
        // is already set by then.
        mCapturePresenter = new CapturePresenter(this);
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }


    /**
     * 扫描失败
     */
    @Override
    public void onFailed(int type, int code) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();

        // A failure still beeps and vibrates, then closes the screen with no result data.
        setResult(RESULT_CANCELED, null);
        finish();
    }

    @Override
    protected void onPause() {
        // Hiding the SurfaceView destroys its surface, which triggers surfaceDestroyed and
        // releases the scanner while the activity pauses.
        scanPreview.setVisibility(View.GONE);
        inactivityTimer.onPause();
        beepManager.close();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inactivityTimer.onResume();
        scanPreview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(EnigmaResult enigmaResult) {
        Enigma[] result = enigmaResult.getResult();
        // A null result array is treated as a failure; otherwise only the first decoded entry's
        // text is returned.
        if (result == null) {
            onFailed(ERR_EMPTY_RESULT, -1);
            return;
        }
        Enigma r = result[0];
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        Intent resultData = new Intent();
        resultData.putExtra(RESULT, r.getText());
        setResult(RESULT_OK, resultData);
        finish();
    }

    private EnigmaScanner createEnigmaScanner() {
        EnigmaScanner enigmaScanner = new EnigmaScanner();
        enigmaScanner.setListener(this);
        return enigmaScanner;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            // surfaceCreated only logs a null holder and still calls here, so the null case ends
            // in this exception.
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        if (mEnigmaScanner == null) {
            mEnigmaScanner = createEnigmaScanner();
        }

        com.ss.android.medialib.b.d_2 cameraParam = new com.ss.android.medialib.b.d_2(getApplicationContext(), 1);
        ScanSettings scanSettings = new ScanSettings();
        scanSettings.width = 1280;
        scanSettings.height = 720;
        scanSettings.detectModelDir = VERuntime.a().c()
                .b();
        scanSettings.buildChainFlag = 1;
        // Starts scanning camera frames shown on the given surface, reporting to the listener set
        // in createEnigmaScanner.
        mEnigmaScanner.startScan(this, cameraParam, surfaceHolder, scanSettings);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Starts scanning only once for each surface, until surfaceDestroyed resets the flag.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;
        if (mEnigmaScanner != null) {
            // Stops before releasing, then clears the field so the next surface or gallery scan
            // creates a new scanner.
            mEnigmaScanner.stop();
            mEnigmaScanner.release();
            mEnigmaScanner = null;
        }
    }
}
