/*
 * Provides a checkbox whose label may contain ClickableSpans, where tapping a span must not toggle
 * the box or show the pressed look. On ACTION_DOWN, onTouchEvent maps the touch to a text offset
 * and sets mTouchingInsideSpan if a span covers it, which blocks drawable state changes. On
 * ACTION_UP that flag becomes mTouchedInsideSpan, so the click that follows is skipped by
 * performClick. The span itself reacts through the movement method set with
 * setWrappedMovementMethod, whose wrapper drops touches that land left of or above the text.
 */
package com.bytedance.effectcam.ui.login;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.lang.reflect.Field;

public class ClickSpanWorkaroundCheckBox extends AppCompatCheckBox {
    /**
     * Cached reflective field shared by all instances, so the lookup happens once per process.
     */
    private static Field sButtonDrawableField;
    /**
     * Shared empty Rect used when no button drawable is found; its width is 0, so nothing is
     * subtracted from the touch x.
     */
    private static Rect sCompoundDrawableBounds;

    /**
     * True from a down on a span until the matching up or cancel.
     */
    private boolean mTouchingInsideSpan;
    /**
     * Set only by an up that ends a touch on a span, and reset at the start of every event.
     */
    private boolean mTouchedInsideSpan;

    public ClickSpanWorkaroundCheckBox(Context context) {
        super(context);
    }

    public ClickSpanWorkaroundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickSpanWorkaroundCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * From API 23 the public getter is used; below that, CompoundButton's private field is read by
     * reflection, and null is returned if the field is missing or cannot be read.
     */
    private Drawable getButtonDrawableCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return getButtonDrawable();

        if (sButtonDrawableField == null) {
            try {
                sButtonDrawableField = CompoundButton.class.getDeclaredField("mButtonDrawable");
                sButtonDrawableField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                return null;
            }
        }

        try {
            return (Drawable) sButtonDrawableField.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    @Override
    protected void drawableStateChanged() {
        // Skipping the update while on a span keeps the box from showing its pressed state.
        if (!mTouchingInsideSpan)
            super.drawableStateChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Layout layout = getLayout();
        mTouchedInsideSpan = false;

        if (layout != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Drawable btnDrawable = getButtonDrawableCompat();

                    Rect btnBounds;
                    if (btnDrawable != null) {
                        btnBounds = btnDrawable.getBounds();
                    } else {
                        if (sCompoundDrawableBounds == null)
                            sCompoundDrawableBounds = new Rect();
                        btnBounds = sCompoundDrawableBounds;
                    }

                    // In left-to-right layout the button drawable's width is taken off x before
                    // finding the offset: a touch at x 120 with a 48-wide button is looked up at
                    // 72 in the layout.
                    int line = layout.getLineForVertical((int) event.getY());
                    int offset = layout.getOffsetForHorizontal(line,
                            event.getX() - (getLayoutDirection() == LAYOUT_DIRECTION_RTL ? 0 : btnBounds.width()));
                    // Check if the click was inside a span that implements ClickableSpan
                    if (getText() != null && getText() instanceof Spanned) {
                        // Passing the same offset as start and end returns the spans that cover
                        // that character.
                        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
                        if (spans.length > 0)
                            mTouchingInsideSpan = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mTouchingInsideSpan) {
                        mTouchedInsideSpan = true;
                        mTouchingInsideSpan = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (mTouchingInsideSpan)
                        mTouchingInsideSpan = false;
                    break;
            }
        }

        // The event always reaches the normal CheckBox handling; only the click and the state
        // change are held back.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = false;

        // Returns false without toggling when the touch ended on a span.
        if (!mTouchedInsideSpan)
            handled = super.performClick();

        return handled;
    }

    /**
     * Wraps the given method so touches outside the text area do not reach it.
     */
    public void setWrappedMovementMethod(MovementMethod movementMethod) {
        super.setMovementMethod(new MovementMethodWrapper(movementMethod));
    }

    /**
     * Forwards every call unchanged, except that onTouchEvent filters down and up events first.
     */
    private static class MovementMethodWrapper implements MovementMethod {
        final MovementMethod mWrapped;

        public MovementMethodWrapper(MovementMethod wrapped) {
            super();
            mWrapped = wrapped;
        }

        @Override
        public boolean canSelectArbitrarily() {
            return mWrapped.canSelectArbitrarily();
        }

        @Override
        public void initialize(TextView widget, Spannable text) {
            mWrapped.initialize(widget, text);
        }

        @Override
        public boolean onGenericMotionEvent(TextView widget, Spannable text, MotionEvent event) {
            return mWrapped.onGenericMotionEvent(widget, text, event);
        }

        @Override
        public boolean onKeyDown(TextView widget, Spannable text, int keyCode, KeyEvent event) {
            return mWrapped.onKeyDown(widget, text, keyCode, event);
        }

        @Override
        public boolean onKeyOther(TextView widget, Spannable text, KeyEvent event) {
            return mWrapped.onKeyOther(widget, text, event);
        }

        @Override
        public boolean onKeyUp(TextView widget, Spannable text, int keyCode, KeyEvent event) {
            return mWrapped.onKeyUp(widget, text, keyCode, event);
        }

        @Override
        public void onTakeFocus(TextView widget, Spannable text, int direction) {
            mWrapped.onTakeFocus(widget, text, direction);
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to text coordinates: with x 10, total left padding 40
                // and no scroll, x becomes -30, so the touch counts as outside the text.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                // An event outside the text clears any selection and is reported as unhandled, so
                // no span reacts to it.
                if (x < 0 || y < 0) {
                    Selection.removeSelection(text);
                    return false;
                }
            }
            return mWrapped.onTouchEvent(widget, text, event);
        }

        @Override
        public boolean onTrackballEvent(TextView widget, Spannable text, MotionEvent event) {
            return mWrapped.onTrackballEvent(widget, text, event);
        }
    }
}
