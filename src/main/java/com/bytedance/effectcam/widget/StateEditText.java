/*
 * Wraps an EditText together with a hint label, an optional right-hand label and a divider line,
 * all inflated from a layout into this frame, and colors them for a normal or an error state. The
 * constructor inflates the children first, then applies the XML attributes to them, then sets the
 * normal colors. Callers switch states with toError and toNormal and reach the inner views through
 * the two getters.
 */
package com.bytedance.effectcam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.effectcam.R;

public class StateEditText extends FrameLayout {

    private static final int COLOR_HINT_DEFAILT = 0xFF9AA0A7;
    private static final int COLOR_TEXT_DEFAILT = 0xFF333333;
    private static final int COLOR_DIVEDE_DEFAILT = 0xFF979797;
    private static final int COLOR_ERROR_DEFAILT = 0xFFD7453B;

    private View vdivide;

    private EditText et;
    private TextView tvhint;
    private TextView tvright;

    private String getText(){
        return  et.getText().toString();
    }

    public StateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        // Runs after initView because the attributes are applied to the inflated child views,
        // which are null before it.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.StateEditText, 0, 0);
        boolean align = a.getBoolean(R.styleable.StateEditText_set_hasRightText, false);
        // The right label is hidden unless set_hasRightText is true; its text is set either way.
        if (!align){
            tvright.setVisibility(GONE);
        }
        int left = a.getDimensionPixelSize(R.styleable.StateEditText_set_editPaddingLeft,0);
        // Only the left padding comes from the attribute, defaulting to 0; top, right and bottom
        // are set to 0, replacing any padding from the layout.
        et.setPadding(left,0,0,0);
        tvhint.setText(a.getString(R.styleable.StateEditText_set_hintText));
        tvright.setText(a.getString(R.styleable.StateEditText_set_rightText));
        a.recycle();
        toNormal();

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_state_et, this);
        vdivide = findViewById(R.id.v_divide);
        tvright = findViewById(R.id.tv_right);
        et = findViewById(R.id.et);
        tvhint = findViewById(R.id.tv_hint);
    }

    public EditText getEt() {
        return et;
    }

    public TextView getRightTv() {return tvright;
    }


    /**
     * Sets the hint, the input text and the divider to a single error color; toNormal restores
     * their three separate default colors.
     */
    public void toError() {
        tvhint.setTextColor(COLOR_ERROR_DEFAILT);
        et.setTextColor(COLOR_ERROR_DEFAILT);
        vdivide.setBackgroundColor(COLOR_ERROR_DEFAILT);
    }

    public void toNormal() {
        tvhint.setTextColor(COLOR_HINT_DEFAILT);
        et.setTextColor(COLOR_TEXT_DEFAILT);
        vdivide.setBackgroundColor(COLOR_DIVEDE_DEFAILT);
    }


}
