/*
 * Drives the shoot button as a small state machine: setCurStatus swaps the touch listener on the
 * CircleProgressView for one of four statuses, and each listener turns touch sequences into
 * handler messages to take a photo or to start, stop or cancel a recording. mIsRecording tracks
 * the recording, and startRecording also posts mStopRecordingRunnable on the same handler so
 * recording ends by itself after Constants.VIDEO_TOTAL_TIME. Stopping moves to the wait status,
 * which drops every listener until a caller sets another status or calls recover. press and
 * lastUpEventTime are shared by the photo and click listeners.
 */
package com.bytedance.effectcam.ui.camera.view.util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.libinit.applog.AppBuryUtil;
import com.bytedance.effectcam.widget.CircleProgressView;

public class CircleViewManager {
    private int curStatus;//当前拍摄按钮状态
    private CircleProgressView mView;//拍摄按钮

    public static final int STATUS_SHOOT = 1;//圆点拍照状态
    public static final int STATUS_CLICK = 2;//圆点单击录制状态
    public static final int STATUS_LONG_PRESS = 3;//圆点长按录制状态
    public static final int STATUS_WAIT_RECORDING_FINISH = 4;//圆点等待录制结束状态,此状态下不响应任何事件

    /**
     * Guards start, stop and cancel so each takes effect at most once per recording.
     */
    private boolean mIsRecording = false;
    private int lastStatus;//存储上一个状态，方便回复

    private Handler handler;
    /**
     * Event time of the last ACTION_UP in photo or click mode, compared with the next ACTION_DOWN
     * to detect fast repeat taps; starts at 0.
     */
    private long lastUpEventTime;
    /**
     * Set on ACTION_DOWN in long-press mode and used on ACTION_UP to measure how long the button
     * was held.
     */
    private long downEventTime;
    /**
     * Set by an ACTION_DOWN that counts as a fresh tap and consumed by the matching ACTION_UP, so
     * a rejected down never triggers anything on release.
     */
    private boolean press = false;
    private final long LEAST_RECORDING_TIME = 500;//最短录制时长
    private final long FAST_CLICK_DURATION = 300;//快速点击的响应间隔

    public CircleViewManager(CircleProgressView mView, Handler handler) {
        this.mView = mView;
        this.handler = handler;
        init();
    }

    public int getCurStatus() {
        return curStatus;
    }

    /**
     * Posted by startRecording; because it toggles, it stops the running recording once the full
     * time has passed.
     */
    private Runnable mStopRecordingRunnable = new Runnable() {
        @Override
        public void run() {
            switchRecording();
        }
    };

    private void switchRecording() {
        if (mIsRecording) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    public void startRecording() {
        if (!mIsRecording) {
            handler.sendEmptyMessage(Constants.MSG_START_RECORDING);//开始录制
            // Auto-stop after VIDEO_TOTAL_TIME; the progress animation is given the same time.
            handler.postDelayed(mStopRecordingRunnable, Constants.VIDEO_TOTAL_TIME);
            mView.startAnim(100, Constants.VIDEO_TOTAL_TIME);
            mIsRecording = true;
        }
    }

    /**
     * Removing the pending callback first matters: if it fired after a manual stop,
     * switchRecording would start a new recording.
     */
    public void stopRecording() {
        if (mIsRecording) {
            handler.removeCallbacks(mStopRecordingRunnable);
            handler.sendEmptyMessage(Constants.MSG_STOP_RECORDING);//停止录制
            mView.stopAnim();
            // The wait status clears all listeners, so taps are ignored until the caller restores
            // a mode, for example through recover.
            setCurStatus(STATUS_WAIT_RECORDING_FINISH);
            mIsRecording = false;
        }
    }

    /**
     * Unlike stopRecording, the status is left as it is, so the button keeps responding after a
     * cancel.
     */
    public void cancelRecording() {
        if (mIsRecording) {
            handler.removeCallbacks(mStopRecordingRunnable);
            handler.sendEmptyMessage(Constants.MSG_CANCEL_RECORDING);//取消录制
            mView.stopAnim();
            mIsRecording = false;
        }
    }

    public void init() {
        setCurStatus(STATUS_CLICK);
    }

    /**
     * After stopRecording, lastStatus holds the mode in use before waiting: from STATUS_CLICK (2)
     * the move to 4 stores 2, so recover returns to click mode.
     */
    public void recover() {
        setCurStatus(lastStatus);
    }

    /**
     * Setting the same status is a no-op, so lastStatus keeps the earlier value for recover.
     * curStatus starts at 0, so the first call from init stores 0 as lastStatus, which matches no
     * case.
     */
    public void setCurStatus(int status) {
        if (curStatus == status) {
            return;
        }
        // The switch has no default, so a value outside 1 to 4 changes the status fields but
        // leaves the listeners as they were.
        lastStatus = curStatus;
        curStatus = status;
        switch (status) {
            case STATUS_SHOOT:
                mView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                // A photo is taken on release only if the matching press was
                                // accepted as a fresh tap.
                                if (press) {
                                    AppBuryUtil.bury("cam_click_shoot");
                                    handler.sendEmptyMessage(Constants.MSG_SAVING_IMG);//拍照
                                    press = false;
                                }
                                lastUpEventTime = event.getEventTime();
                                break;
                            case MotionEvent.ACTION_DOWN:
                                // With the last up at 1000 ms, a down at 1250 ms gives 250, not
                                // over 300, so the tap is dropped; a down at 1400 ms gives 400 and
                                // is accepted.
                                if (event.getEventTime() - lastUpEventTime > FAST_CLICK_DURATION) {
                                    press = true;
                                }
                                break;
                        }
                        // Returning true consumes the event, so the rest of the gesture keeps
                        // arriving at this listener.
                        return true;
                    }
                });
                // Clearing the click listeners leaves the touch listener as the only handler.
                mView.setOnLongClickListener(null);
                mView.setOnClickListener(null);
                break;
            case STATUS_CLICK:
                mView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                if (press) {
                                    // Each accepted tap toggles, so one tap starts recording and
                                    // the next stops it.
                                    switchRecording();
                                    press = false;
                                }
                                lastUpEventTime = event.getEventTime();
                                break;
                            case MotionEvent.ACTION_DOWN:
                                // A second down soon after an up counts as a double tap: an up at
                                // 1000 ms and a down at 1150 ms give 150, under 300, so the
                                // recording the first tap started is cancelled and press is
                                // cleared so this release does not toggle again.
                                if (event.getEventTime() - lastUpEventTime >= 0 && event.getEventTime() - lastUpEventTime < FAST_CLICK_DURATION) {
                                    cancelRecording();
                                    press = false;
                                } else {
                                    press = true;
                                }
                                break;
                        }
                        return true;
                    }
                });
                mView.setOnLongClickListener(null);
                mView.setOnClickListener(null);
                break;
            // Press-and-hold: down starts recording, and release stops it if held over 500 ms or
            // cancels it otherwise, so a 400 ms hold is discarded.
            case STATUS_LONG_PRESS:
                mView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                downEventTime = event.getEventTime();
                                startRecording();
                                break;
                            case MotionEvent.ACTION_UP:
                                if (event.getEventTime() - downEventTime > LEAST_RECORDING_TIME){
                                    stopRecording();
                                }else {
                                    cancelRecording();
                                }
                                break;
                        }
                        return true;
                    }
                });
                break;
            case STATUS_WAIT_RECORDING_FINISH:
                mView.setOnTouchListener(null);
                mView.setOnClickListener(null);
                mView.setOnLongClickListener(null);
                break;
        }
    }
}
