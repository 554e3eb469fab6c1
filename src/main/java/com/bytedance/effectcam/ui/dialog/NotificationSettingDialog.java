/*
 * Shows a prompt to turn on notifications, with a "don't show again" checkbox built from an image
 * and a label. All three constructors set the same layout and call baseInit, which routes every
 * clickable view to onClick. The check state lives only in mIsChecked and is saved through
 * NotificationsHelper when the close or enable button is pressed.
 */
package com.bytedance.effectcam.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.utils.NotificationUtils;
import com.bytedance.effectcam.utils.NotificationsHelper;

public class NotificationSettingDialog extends AppCompatDialog implements View.OnClickListener {

    private ImageView mImageView;
    private boolean mIsChecked;

    public NotificationSettingDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_notification_setting);
        baseInit();
    }

    public NotificationSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.layout_notification_setting);
        baseInit();
    }

    protected NotificationSettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContentView(R.layout.layout_notification_setting);
        baseInit();
    }

    private void baseInit() {
        mImageView = getDelegate().findViewById(R.id.btn_check);
        mImageView.setOnClickListener(this);
        findViewById(R.id.tv_no_show_again).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_enable).setOnClickListener(this);
        // Outside taps do not close the dialog; the user has to press one of its buttons.
        setCanceledOnTouchOutside(false);
        // A transparent window, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Only a checked box is written; leaving it unchecked does not clear a value stored earlier.
     */
    private void dealWithNoShow() {
        if (mIsChecked) {
            NotificationsHelper.setNoShowAgain(getContext(), true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
            // The image and its label both toggle the same state, so tapping either flips the
            // check mark.
            case R.id.tv_no_show_again:
                mIsChecked = !mIsChecked;
                mImageView.setImageResource(mIsChecked ? R.drawable.ic_blue_checked : R.drawable.ic_unchecked);
                break;
            case R.id.btn_close:
                dealWithNoShow();
                dismiss();
                break;
            case R.id.btn_enable:
                dealWithNoShow();
                // The dialog closes only when the box is checked; otherwise it stays shown while
                // the system notification settings open.
                if (mIsChecked) {
                    dismiss();
                }
                NotificationUtils.openNotificationSetting(getContext());
                break;
        }
    }
}
