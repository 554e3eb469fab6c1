package com.bytedance.effectcam.ui.camera.listener;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hold-to-record: holding 500 ms sends 0 to start, and 30 s of recording sends 1 to stop. A short
 * tap sends 2.
 */
public class CaptureTouchListener implements View.OnTouchListener {
    private Handler mHandler;
    private long mCountTime ;
    private long mTouchDownTime ;
    private long mCurTime ;


    // Shared with the polling thread.
    private volatile boolean isTouched ;
    private volatile boolean isRecording;

    private boolean isPaused = false;
    private volatile boolean mAutoRun = false ;
    private Runnable mStopRunnable;

    public CaptureTouchListener(Handler mHandler) {
        this.mHandler = mHandler;

    }

    public void setPaused(boolean paused) {
        this.isPaused = paused;
    }

    public long getCountTime() {
        return mCountTime;
    }

    public void setCountTime(long countTime) {
        this.mCountTime = countTime;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mTouchDownTime = System.currentTimeMillis() ;
                isTouched = true ;
                if (!isRecording){
                    // Polls every 100 ms while the finger is down. It ends when isTouched clears,
                    // or right after the 30 s stop.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                                while (isTouched){
                                    mCurTime = System.currentTimeMillis() ;
                                    //录制逻辑
                                    if (((mCurTime - mTouchDownTime) >= 500) && !isRecording){

                                        mHandler.sendEmptyMessage(0);
                                        isRecording = true ;
                                        mCountTime = System.currentTimeMillis() ;
                                        mAutoRun = false ;
                                    }else if(((mCurTime - mCountTime) >= 30*1000) && isRecording){
                                        isRecording = false ;
                                        mHandler.sendEmptyMessage(1);
                                        mAutoRun = false ;
                                        break;
                                    }

                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }


                        }
                    }).start();
                }

                return true;
            }

            case MotionEvent.ACTION_UP: {
                // 开始停止录制


                if ((mCurTime - mTouchDownTime > 500) && isRecording && !isPaused && !mAutoRun ) {
                    long rest = 30*1000 - (mCurTime - mCountTime)  ;
                    Log.e("CAPTURE", "onTouch: " + rest);
                    if (rest < 0){
                        rest = 0 ;
                    }
                    mHandler.postDelayed(mStopRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isRecording = false ;
                            mHandler.sendEmptyMessage(1);
                        }
                    }, rest);
                    mAutoRun = true ;
                } else  if(System.currentTimeMillis() - mTouchDownTime <= 500 && System.currentTimeMillis() - mTouchDownTime > 10 && isRecording && !isPaused && mAutoRun){
                    mAutoRun = false ;
                    isRecording = false ;
                    // The tap stops the recording now, so the stop delayed on release is dropped.
                    mHandler.removeCallbacks(mStopRunnable);
                    mHandler.sendEmptyMessage(1);
                }else if(System.currentTimeMillis() - mTouchDownTime <= 500 && System.currentTimeMillis() - mTouchDownTime > 10 && !isRecording && !isPaused &&!mAutoRun ){
                    mAutoRun = false ;
                    isRecording = false ;
                    mHandler.sendEmptyMessage(2);
                }else if (isPaused && isRecording) {
                    mHandler.obtainMessage(15).sendToTarget();
                }
                // Clearing this ends the polling thread's loop.
                isTouched = false ;
                return true ;
            }
        }

        return true;
    }
}
