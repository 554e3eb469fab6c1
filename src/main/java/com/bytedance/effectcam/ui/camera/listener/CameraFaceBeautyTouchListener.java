/*
 * Feeds preview gestures to the EffectTouchHandler singleton, dividing every coordinate by the
 * screen size so the engine receives fractions of the screen rather than pixels. Presses and
 * releases go through onTouchEvent, taps through onTapEvent and drags through onPanEvent. mFlag
 * makes the first scroll after a press measure its delta from the press point.
 */
package com.bytedance.effectcam.ui.camera.listener;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.dmcbig.mediapicker.utils.c_2;
import com.ss.android.medialib.EffectTouchHandler;

public final class CameraFaceBeautyTouchListener implements ICameraTouchListener {

    public static final Companion Companion = new Companion();
    private int screenHeight ;
    private int screenWidth ;
    private boolean mFlag ;
    /**
     * Previous finger position for pan deltas. onScroll overwrites it from e1 on the first scroll
     * after a press.
     */
    private PointF mLastPos = new PointF(-2.0f ,-2.0f);
    public CameraFaceBeautyTouchListener() {
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Down is reported with first argument 0 and up with 2, and both carry the same normalised
        // point.
        EffectTouchHandler.getInstance().onTouchEvent(0 , event.getX()/screenWidth , event.getY()/screenHeight , 1) ;


        mFlag = true ;
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mFlag ){
            mLastPos.x = e1.getX() ;
            mLastPos.y = e1.getY() ;
            mFlag = false ;
        }

        // Delta since the last scroll event. For example, a press at x=100 followed by scrolls to
        // 130 and then 150 gives dx 30 and then 20, which the call divides by screenWidth.
        float dx = e2.getX() - mLastPos.x ;
        float dy = e2.getY() - mLastPos.y ;

        EffectTouchHandler.getInstance().onPanEvent(e2.getX()/screenWidth , e2.getY()/screenHeight ,dx/screenWidth ,dy/screenHeight ,1.0f );

        mLastPos.x = e2.getX()  ;
        mLastPos.y = e2.getY()  ;
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {


        EffectTouchHandler.getInstance().onTapEvent(e.getX()/screenWidth , e.getY()/screenHeight) ;
        return false;
    }

    @Override
    public boolean onUp(MotionEvent event) {
        EffectTouchHandler.getInstance().onTouchEvent(2 , event.getX()/screenWidth , event.getY()/screenHeight , 1) ;
        mFlag = false ;
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The public constructor leaves both dimensions at zero, so this factory is what fills
         * them before any division happens.
         */
        public final CameraFaceBeautyTouchListener get(Context context){
            CameraFaceBeautyTouchListener listener = new CameraFaceBeautyTouchListener();
            listener.screenWidth = c_2.b(context) ;
            listener.screenHeight = c_2.a(context) ;
            return listener ;
        }
    }
}
