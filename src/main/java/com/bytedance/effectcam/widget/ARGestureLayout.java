/*
 * Turns raw touches on this frame into high-level gestures and forwards them to one
 * OnGestureListener. Each touch reaches onTouch first, which reports down, up and extra-pointer
 * events and returns false, so the same event then reaches onTouchEvent. onTouchEvent feeds the
 * scale and rotation detectors on every event. It feeds the single-pointer detector only until a
 * second finger appears in the current gesture. Double taps are matched against the first tap's up
 * position stored by onSingleTapUp and are dropped near the edges.
 */
package com.bytedance.effectcam.widget;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.bytedance.effectcam.utils.gesture.RotateGestureDetector;

/**
 * 手势检测
 */
public class ARGestureLayout extends FrameLayout implements
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {
    /**
     * Fed every event by onTouchEvent; its callbacks arrive through
     * mSimpleOnRotateGestureListener.
     */
    RotateGestureDetector mRotationGestureDetector;
    /**
     * Single receiver of all gestures; may be null, and each forwarding path checks for that
     * before calling it.
     */
    OnGestureListener mOnGestureListener;

    /**
     * Detects taps, scrolls and flings; fed only while isTwoPoint is false.
     */
    GestureDetectorCompat mGestureDetector;
    ScaleGestureDetector mScaleGestureDetector;

    /**
     * Square of the platform double-tap slop, so the distance test in isConsideredDoubleTap2 needs
     * no square root.
     */
    float mDoubleTapSlopSquare;
    /**
     * Where the first tap lifted, written by onSingleTapUp and read when the second tap lifts.
     */
    float mFirstUpX, mFirstUpY;

    /**
     * Last scale factor the listener accepted, reported by onScaleEnd. It is not reset when a new
     * scale gesture begins, so a gesture with no accepted step reports the previous gesture's
     * value.
     */
    float mScaleFactor = 1;

    /**
     * Set once a gesture has had more than one pointer; cleared on the next ACTION_DOWN.
     */
    boolean isTwoPoint = false;

    public interface OnGestureListener {
        /**
         * 单点双击
         * 在距离边缘一定宽度之外双击触发
         *
         * @return true 消耗 事件
         */
        boolean onDoubleClick(MotionEvent motionEvent);

        /**
         * 旋转手势
         *
         * @param degree 增加的旋转角度
         * @return true 消耗 事件
         */
        boolean onRotation(float degree);

        /**
         * 旋转手势
         *
         * @param degree 旋转结束，对外报告最后增加的旋转度
         * @return true 消耗 事件
         */
        boolean onRotationEnd(float degree);

        /**
         * 双点缩放
         *
         * @return true 消耗 事件
         */
        boolean onScale(float scaleFactor);

        /**
         * 双点缩放停止
         *
         * @param scaleFactor 最后的缩放值
         * @return true 消耗 事件
         */
        boolean onScaleEnd(float scaleFactor);

        /**
         * 滑动事件，手势移动
         *
         * @return true 消耗 事件
         */
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        /**
         * 单击事件，手势点击
         *
         * @return true 消耗 事件
         */
        boolean onSingleTapConfirmed(MotionEvent motionEvent);

        /**
         * 滑动事件，手势滑屏
         *
         * @return true 消耗 事件
         */
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        /**
         * 控制权桥接，无具体含义
         *
         * @return true 消耗 事件
         */
        boolean onDown();

        /**
         * 控制权桥接，无具体含义
         *
         * @return true 消耗 事件
         */
        boolean onUp();

        /**
         * 控制权桥接，无具体含义
         *
         * @return true 消耗 事件
         */
        boolean onPointerDown();

        /**
         * 控制权桥接，无具体含义
         *
         * @return true 消耗 事件
         */
        boolean onPointerUp();
    }

    public ARGestureLayout(Context context) {
        this(context, null);
    }

    public ARGestureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARGestureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The rotation listener field is initialised before this constructor body runs, so
        // initLayout can hand it to the detector even though it is declared further down.
        initLayout(context.getApplicationContext());
    }

    void initLayout(Context context) {
        mRotationGestureDetector = new RotateGestureDetector(context, mSimpleOnRotateGestureListener);
        mGestureDetector = new GestureDetectorCompat(context, this);
        mGestureDetector.setOnDoubleTapListener(this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        float doubleTapSlop = ViewConfiguration.get(getContext()).getScaledDoubleTapSlop();
        mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;

        // Registering this view as its own touch listener makes onTouch run before onTouchEvent
        // for each event.
        setOnTouchListener(this);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        // Only the second tap's up event is handled; its down and move events fall through
        // unhandled.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }

        int w = getMeasuredWidth(), h = getMeasuredHeight();
        // Edge margins are a tenth of the measured size, e.g. 1080 x 1920 gives 108 and 192
        // pixels.
        int mx = w / 10, my = h / 10;

        if (mOnGestureListener == null) {
            return false;
        }

        if(!isConsideredDoubleTap2(motionEvent)) {
            return false;
        }

        // 触碰边缘时忽略手势
        if (isConsideredEdge(motionEvent, w, h, mx, my)) {
            return false;
        }

        return mOnGestureListener.onDoubleClick(motionEvent);
    }

    /**
     *  AOSP默认双击触发事件，mFirstUpX为单击首次UP事件该含义与AOSP的定义一致
     */
    private boolean isConsideredDoubleTap2(MotionEvent motionEvent) {
        // Example: a slop of 100 px gives a square of 10000; a second up 60 px right and 70 px
        // down of the first gives 3600 + 4900 = 8500, under the limit, so it counts as a double
        // tap.
        float deltaX = motionEvent.getX() - mFirstUpX;
        float deltaY = motionEvent.getY() - mFirstUpY;
        return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
    }

    /**
     * 判断是否是边框内的一定宽度内的事件
     */
    private boolean isConsideredEdge(MotionEvent motionEvent, int w, int h, int mx, int my) {
        // True when the touch is closer than mx to the left or right side, or closer than my to
        // the top or bottom; with mx = 108 on a 1080-wide view, x = 50 or x = 1000 is an edge
        // touch.
        return motionEvent.getX() < mx || motionEvent.getY() < my || w - motionEvent.getX() < mx || h - motionEvent.getY() < my;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returns true without calling the listener; the listener's onDown is called from onTouch
        // instead.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return null != mOnGestureListener && mOnGestureListener.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Unlike onFling, the listener's result is ignored: any scroll counts as handled whenever
        // a listener is set.
        if (null != mOnGestureListener) {
            mOnGestureListener.onScroll(e1, e2, distanceX, distanceY);
            return true;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return null != mOnGestureListener && mOnGestureListener.onSingleTapConfirmed(motionEvent);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // Records where the first tap lifted, for the distance test in isConsideredDoubleTap2.
        mFirstUpX = motionEvent.getX();
        mFirstUpY = motionEvent.getY();
        return false;
    }

    /**
     * Forwards each rotation step and the final step to the listener; onRotate returns true
     * whether or not a listener is set.
     */
    private RotateGestureDetector.SimpleOnRotateGestureListener mSimpleOnRotateGestureListener = new RotateGestureDetector.SimpleOnRotateGestureListener() {
        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            float rotation = rotateGestureDetector.getRotationDegreesDelta();
            if (mOnGestureListener != null) {
                mOnGestureListener.onRotation(rotation);
            }
            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
            float rotation = detector.getRotationDegreesDelta();
            if (mOnGestureListener != null) {
                mOnGestureListener.onRotationEnd(rotation);
            }
        }
    };

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The factor is stored only when the listener returns true.
        if (null != mOnGestureListener && mOnGestureListener.onScale(detector.getScaleFactor())) {
            mScaleFactor = detector.getScaleFactor();
        }

        // getScaleFactor is relative to the last event the detector saw as handled; since this
        // always returns false, each factor stays relative to the span at gesture start, giving a
        // running total rather than a per-step ratio.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true is what lets the detector go on delivering onScale and onScaleEnd for
        // this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (null != mOnGestureListener) {
            mOnGestureListener.onScaleEnd(mScaleFactor);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masked action, without the pointer-index bits, so POINTER_DOWN/UP match for any pointer.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        // With no listener this returns early; the event still reaches onTouchEvent because false
        // is returned.
        if (null == mOnGestureListener) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mOnGestureListener.onDown();
                break;
            case MotionEvent.ACTION_UP:
                mOnGestureListener.onUp();
                break;
            case MotionEvent.ACTION_MOVE:
                //do nothing
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mOnGestureListener.onPointerDown();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mOnGestureListener.onPointerUp();
                break;
            default:
                //do nothing
        }
        // Always false, so these notifications never consume the event and onTouchEvent still
        // feeds the detectors.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both multi-pointer detectors see every event, including the single-pointer ones they
        // need to track a gesture's start.
        mScaleGestureDetector.onTouchEvent(event);
        mRotationGestureDetector.onTouchEvent(event);

        // 出现多点触控后，本次手势不再交给单点手势检测
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            isTwoPoint = false;
        }
        // Checked after the reset, so a gesture that starts with one finger and adds a second
        // stops feeding the tap detector from that event on, until the next ACTION_DOWN.
        if (event.getPointerCount() > 1) {
            isTwoPoint = true;
        }
        if (!isTwoPoint) {
            mGestureDetector.onTouchEvent(event);
        }

        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        // Passing null stops all listener calls; the forwarding methods then return false or do
        // nothing.
        mOnGestureListener = onGestureListener;
    }
}
