/*
 * Progress dialog with its own layout that shows a message, a percentage text, a circular progress
 * view and an optional tip. Setters store their value in a field and touch views only once
 * onCreate has set mCreated. onCreate then replays the stored message, tip and background onto the
 * layout. The static show helpers build a non-cancelable dialog with a maximum of 100, show it
 * only for an activity that is not finishing, then set the message and tip.
 */
package com.bytedance.effectcam.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.effectcam.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CamProgressDialog extends ProgressDialog implements DialogInterface.OnKeyListener {

    /**
     * Kept so onCreate can apply a background that was set before the layout existed.
     */
    Drawable mBackground;
    CharSequence mMessage;
    private boolean mShowProgress = true;
    private String mTipContent;
    /**
     * Set in onCreate; before that the custom views do not exist and setters only record their
     * values.
     */
    private boolean mCreated;
    /**
     * Time onCreate ran, used by onKey to measure how long the dialog has been up.
     */
    private long mStartTime = 0;

    public CamProgressDialog(Context context) {
        // Both constructors take the Holo light theme, and the theme parameter is not used.
        super(context, THEME_HOLO_LIGHT);
    }

    public CamProgressDialog(Context context, int theme) {
        super(context, THEME_HOLO_LIGHT);
    }

    /**
     * 显示进度对话框
     */
    public static CamProgressDialog show(Context context, final String message) {
        CamProgressDialog dialog = new CamProgressDialog(context, THEME_HOLO_LIGHT);
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        // 仅在Activity未结束时显示
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        // Set after show, so when the dialog was created the text goes straight to the view;
        // otherwise it is stored for onCreate.
        dialog.setMessage(message);
        // Runs while mShowProgress still holds its default of true, since callers can only change
        // it on the returned dialog.
        dialog.rotate();
        return dialog;
    }

    public static CamProgressDialog show(Context context, String message, String tipText) {
        CamProgressDialog dialog = new CamProgressDialog(context, THEME_HOLO_LIGHT);
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        dialog.setMessage(message);
        dialog.setTipContent(tipText);
        dialog.rotate();
        return dialog;
    }

    private void setTipContent(String tipContent) {
        // Before creation only the field is updated; a null or empty tip leaves the tip view
        // untouched.
        if (mCreated) {
            TextView tipTextView = (TextView) findViewById(R.id.tip_content);
            if (tipTextView != null && !StringUtils.isEmpty(tipContent)) {
                tipTextView.setText(tipContent);
                UIUtils.setViewVisibility(tipTextView, View.VISIBLE);
            }
        }
        mTipContent = tipContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_progressdialog);
        // Set before the replays below so the setters write to the new views instead of only
        // storing values.
        mCreated = true;
        setMessage(mMessage);
        // Replays the determinate state, which also makes the percentage text visible.
        setIndeterminate(false);
        setTipContent(mTipContent);
        if (mBackground != null) {
            setBackground(mBackground);
        }
        setOnKeyListener(this);
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    long endTime = System.currentTimeMillis();
                    // Whole seconds elapsed since onCreate, e.g. 2500 ms gives 2.
                    long time = (endTime - mStartTime) / 1000;
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("time", time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

        // Returning false leaves the key to the dialog's default handling.
        return false;
    }

    protected void rotate() {
        View v = findViewById(R.id.progress);
        if (null == v) { return; }
        // Visibility follows mShowProgress; INVISIBLE keeps the text's space in the layout.
        if (mShowProgress) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.INVISIBLE);
        }
    }

    public void setBackground(Drawable d) {
        if (mCreated) {
            View v = findViewById(R.id.root);
            if (null != v) {
                // The overlay drawable is the second layer, so it is drawn on top of the given
                // background.
                Drawable layered = new LayerDrawable(new Drawable[] {
                        d,
                        ContextCompat.getDrawable(getContext(),
                                R.drawable.bg_aweme_progressdialog_layer),
                });
                v.setBackground(layered);
            }
        }
        mBackground = d;
    }

    @Override
    public void setIndeterminate(boolean b) {
        super.setIndeterminate(b);
        if (mCreated) {
            CircularProgressView progress = (CircularProgressView) findViewById(R.id.iv_loading);
            if (progress != null) {
                progress.setIndeterminate(b);
            }

            TextView v = (TextView) findViewById(R.id.progress);
            // Indeterminate hides the percentage text but keeps its space.
            v.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        if (mCreated) {
            TextView tv = (TextView) findViewById(R.id.message);
            if (null != tv) {
                tv.setText(message);
            }
        }
        mMessage = message;
    }

    @Override
    public void setProgress(int value) {
        super.setProgress(value);
        TextView progressTextView = (TextView)findViewById(R.id.progress);
        if(progressTextView != null) {
            // Shown as a whole percent, e.g. 42 becomes "42%"; the circular view gets the same
            // value.
            progressTextView.setText(value + "%");
        }
        CircularProgressView progress = (CircularProgressView) findViewById(R.id.iv_loading);
        if (progress != null) {
            progress.setProgress(value);
        }
    }

    public void setProgress(String progress) {
        TextView tv = (TextView) findViewById(R.id.progress);
        // Writes the text as given, with no percent sign added.
        tv.setText(progress);
    }

    /**
     * Set whether the progress text is shown
     *
     * @param b show
     */
    public void setShowProgress(boolean b) {
        // Read only by rotate, so a change takes effect on the next rotate call.
        mShowProgress = b;
    }
}
