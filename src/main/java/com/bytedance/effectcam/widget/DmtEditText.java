/*
 * Defines an AppCompatEditText subclass whose constructors all end in the init hook. init and
 * setFontType have empty bodies here.
 */
package com.bytedance.effectcam.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class DmtEditText extends AppCompatEditText {

    public DmtEditText(Context context) {
        this(context, null);
    }

    public DmtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DmtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * This runs from the constructors, so an override in a subclass executes before that
     * subclass's own field initializers.
     */
    protected void init(AttributeSet attrs) {
    }

    public void setFontType(String fontType) {
    }

}
