/*
 * Wraps an AlertDialog.Builder so an update dialog can carry a no-remind checkbox view, with
 * create and show delegating to the builder.
 */
package com.bytedance.effectcam.widget;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bytedance.effectcam.R;

/**
 * 带“不再提醒”选项的版本更新AlertDialog的封装代码
 */
public class CamAlertDialogBuilderWrapper {
    private AlertDialog.Builder builder;

    public CamAlertDialogBuilderWrapper(AlertDialog.Builder builder) {
        if (builder == null) {
            throw new NullPointerException("builder cannot be null");
        }
        this.builder = builder;
    }

    public AlertDialog create() {
        return builder.create();
    }

    /**
     * Inflates the checkbox layout without a parent and installs it as the dialog's view,
     * replacing any view set before; returns this for chaining.
     */
    public CamAlertDialogBuilderWrapper setNoRemindContentView(CompoundButton.OnCheckedChangeListener cb) {
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.dialog_version_update, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_tip);
        checkBox.setOnCheckedChangeListener(cb);
        builder.setView(view);
        return this;
    }

    /**
     * Each call builds a new dialog from the builder.
     */
    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
