package com.bytedance.effectcam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.activity.BaseActivity;

/**
 * The launcher: shows the splash, then opens the home. The update check at start may hold the
 * jump with setJumpImmediately(false) and release it later through jumpToOtherAct().
 */
public class MainActivity extends BaseActivity {

    private static final long SPLASH_DELAY_MS = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mJumpImmediately = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setScaleType(ImageView.ScaleType.CENTER);
        splash.setImageResource(R.drawable.splash_icon);
        setContentView(splash);
        mHandler.postDelayed(() -> {
            if (mJumpImmediately) {
                jumpToOtherAct();
            }
        }, SPLASH_DELAY_MS);
    }

    public void setJumpImmediately(boolean jumpImmediately) {
        mJumpImmediately = jumpImmediately;
    }

    public void jumpToOtherAct() {
        if (isFinishing()) {
            return;
        }
        MainRNActivity.start(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        jumpToOtherAct(); // back from the version screen that the update prompt opened
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
