/*
 * Drives photo and video capture from raw touches on a single view. A press starts a polling
 * thread that samples the time every 100 ms, starts recording once the hold is long enough, and
 * stops it when VIDEO_TOTAL_TIME has passed since recording began. On release, onTouch chooses one
 * of four outcomes. If a long press is recording, the stop is scheduled for the remaining time, so
 * recording continues hands-free. A short tap while that stop is pending stops at once. A short
 * tap while idle takes a picture. A release while paused and recording cancels.
 */
package com.bytedance.effectcam.ui.camera.listener;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.bytedance.effectcam.common.Constants;

/**
 * Hold-to-record: holding 500 ms sends MSG_START_RECORDING, and 30 s of recording sends
 * MSG_STOP_RECORDING. A short tap sends MSG_SAVING_IMG.
 */
public class CaptureTouchListener implements View.OnTouchListener {
    private Handler mHandler;
    /**
     * Wall-clock time at which recording started. Both the poller's time limit and the remaining
     * time on release are measured from it.
     */
    private long mCountTime ;
    private long mTouchDownTime ;
    /**
     * Last time sampled by the poller. The release branch tests it instead of the release time, so
     * its long-press check can lag by up to about one sleep.
     */
    private long mCurTime ;


    // Shared with the polling thread.
    private volatile boolean isTouched ;
    private volatile boolean isRecording;

    /**
     * While true, release skips every branch except cancellation.
     */
    private boolean isPaused = false;
    /**
     * True while a stop posted on release is pending. A short tap then stops the recording instead
     * of taking a picture.
     */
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
                // No poller starts during hands-free recording, so that press only reaches the
                // release logic.
                if (!isRecording){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                                while (isTouched){
                                    mCurTime = System.currentTimeMillis() ;
                                    //录制逻辑
                                    if (((mCurTime - mTouchDownTime) >= 500) && !isRecording){

                                        mHandler.sendEmptyMessage(Constants.MSG_START_RECORDING);
                                        isRecording = true ;
                                        mCountTime = System.currentTimeMillis() ;
                                        mAutoRun = false ;
                                    }else if(((mCurTime - mCountTime) >= Constants.VIDEO_TOTAL_TIME) && isRecording){
                                        isRecording = false ;
                                        mHandler.sendEmptyMessage(Constants.MSG_STOP_RECORDING);
                                        mAutoRun = false ;
                                        // Ends polling even if the finger is still down, because
                                        // recording has already stopped.
                                        break;
                                    }

                                    try {
                                        // The 100 ms cadence bounds how late the start and the
                                        // time-limit stop can fire.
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
                    // Time left before the limit. For example, with a 30000 ms limit and 12000 ms
                    // recorded, the stop is posted 18000 ms later.
                    long rest = Constants.VIDEO_TOTAL_TIME - (mCurTime - mCountTime)  ;
                    Log.e("CAPTURE", "onTouch: " + rest);
                    // A negative remainder makes the stop fire immediately instead of being posted
                    // with a negative delay.
                    if (rest < 0){
                        rest = 0 ;
                    }
                    mHandler.postDelayed(mStopRunnable = new Runnable() {
                        @Override
                        public void run() {
                            isRecording = false ;
                            mHandler.sendEmptyMessage(Constants.MSG_STOP_RECORDING);
                        }
                    }, rest);
                    mAutoRun = true ;
                } else  if(System.currentTimeMillis() - mTouchDownTime <= 500 && System.currentTimeMillis() - mTouchDownTime > 10 && isRecording && !isPaused && mAutoRun){
                    mAutoRun = false ;
                    isRecording = false ;
                    // The tap stops the recording now, so the stop delayed on release is dropped.
                    mHandler.removeCallbacks(mStopRunnable);
                    mHandler.sendEmptyMessage(Constants.MSG_STOP_RECORDING);
                }else if(System.currentTimeMillis() - mTouchDownTime <= 500 && System.currentTimeMillis() - mTouchDownTime > 10 && !isRecording && !isPaused &&!mAutoRun ){
                    mAutoRun = false ;
                    isRecording = false ;
                    mHandler.sendEmptyMessage(Constants.MSG_SAVING_IMG);
                }else if (isPaused && isRecording) {
                    mHandler.obtainMessage(Constants.MSG_CANCEL_RECORDING).sendToTarget();
                }
                // Clearing the flag lets the poller leave its loop at its next check.
                isTouched = false ;
                return true ;
            }
        }

        return true;
    }
}
