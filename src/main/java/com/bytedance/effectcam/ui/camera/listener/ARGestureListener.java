/*
 * Translates ARGestureLayout gesture callbacks into Handler messages, so the code that owns the
 * handler applies AR touches, drags, rotations and scaling on the handler's thread. Each callback
 * that forwards anything goes through sendMsg, which places a single payload in Message.obj. Scale
 * is the only gesture that keeps state: the layout's running scale factor is turned into a ratio
 * for each event. Pointer events, double clicks, flings and scale end send nothing.
 */
package com.bytedance.effectcam.ui.camera.listener;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.utils.LogUtils;
import com.bytedance.effectcam.widget.ARGestureLayout;

/**
 * Forwards gestures to the handler as messages: MSG_AR_TOUCH_TYPE carries TOUCH_TYPE_DOWN or
 * TOUCH_TYPE_UP, MSG_AR_MOVE the scroll point, MSG_AR_TOUCH the tap point, MSG_AR_ROTATION
 * degrees, MSG_AR_SCALE a scale ratio.
 */
public class ARGestureListener implements ARGestureLayout.OnGestureListener {

    private static final String TAG = "AR_TAG" ;
    /**
     * Last factor seen by onScale. It starts at 1, so the first ratio sent equals the first
     * factor.
     */
    private float mPreScaleFactor = 1;
    private float mGestureDownX = 0;
    private Handler mHandler;

    public ARGestureListener(Handler handler){
        mHandler = handler ;
    }

    /**
     * Obtains a pooled Message from the handler, attaches the payload and queues it for the
     * handler's thread. Primitive payloads are autoboxed, so degrees and ratios arrive as Float
     * objects.
     */
    private void sendMsg(int what , Object object){
        Message message = mHandler.obtainMessage(what);
        message.obj = object ;
        message.sendToTarget();
    }

    @Override
    public boolean onDown() {
        LogUtils.e(TAG, "action:down" );
        sendMsg(Constants.MSG_AR_TOUCH_TYPE, Constants.TOUCH_TYPE_DOWN);
        return false;
    }

    @Override
    public boolean onUp() {
        LogUtils.e(TAG, "action:up" );
        sendMsg(Constants.MSG_AR_TOUCH_TYPE, Constants.TOUCH_TYPE_UP);
        return false;
    }

    @Override
    public boolean onPointerDown() {
        return false;
    }

    @Override
    public boolean onPointerUp() {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        sendMsg(Constants.MSG_AR_TOUCH,  new PointF(event.getX() , event.getY()));
        return true;
    }

    @Override
    public boolean onDoubleClick(MotionEvent event) {
        LogUtils.e(TAG, "doubleClick" );
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        sendMsg(Constants.MSG_AR_MOVE,  new PointF(e2.getX(), e2.getY()));
        return true;
    }

    @Override
    public boolean onRotation(float degree) {
        sendMsg(Constants.MSG_AR_ROTATION, degree);
        return true;
    }

    @Override
    public boolean onRotationEnd(float degree) {
        // The final angle goes out under the same what code as onRotation, so the receiver cannot
        // tell the end of a rotation from any other step.
        sendMsg(Constants.MSG_AR_ROTATION, degree);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public boolean onScale(float scaleFactor) {
        // Sends the change since the previous event rather than the total. For example, factors
        // 1.2 then 1.5 send 1.2 / 1 = 1.2 and then 1.5 / 1.2 = 1.25.
        sendMsg(Constants.MSG_AR_SCALE, scaleFactor/mPreScaleFactor);
        mPreScaleFactor = scaleFactor;
        LogUtils.e(TAG, "scale----"+scaleFactor );
        return true;
    }

    @Override
    public boolean onScaleEnd(float scaleFactor) {
        return true;
    }

}
