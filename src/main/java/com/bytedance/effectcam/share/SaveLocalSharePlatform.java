/*
 * Saves the message's image to the device album instead of sending it anywhere, and reports the
 * outcome through the callback using localized strings.
 */
package com.bytedance.effectcam.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.utils.FileUtils;

import java.io.File;

public class SaveLocalSharePlatform extends BaseSharePlatform {

    public SaveLocalSharePlatform(Context context) {
        super(context);
    }

    public Drawable getIconDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.icon_save_local);
    }

    public String getText() {
        return getContext().getString(R.string.save_local);
    }

    /**
     * Returns an empty event name, where each of the other platforms returns a fixed one.
     */
    @Override
    public String getBuryEvent() {
        return "";
    }

    /**
     * Reads the path from getImage, not getUrl. A missing file ends early with a plain "file not
     * found" error and never reaches the decode step.
     */
    public void sendReq( ShareMessage message, IShareCallback callback) {

        String thumbPath = message.getImage();
        File thumbFile = new File(thumbPath);
        if (!thumbFile.exists()) {
            callback.onComplete(ShareResult.forError("file not found"));
            return;
        }

        // The file is decoded to a bitmap so that saveImage can write it into the album folder.
        Bitmap bitmap =  BitmapFactory.decodeFile(thumbPath);

        // No path means the album folder could not be made and nothing was saved.
        if (FileUtils.saveImage(getContext(), bitmap) == null) {
            callback.onComplete(ShareResult.forError(mContext.getString(R.string.toast_cancel_saved)));
            return;
        }

        callback.onComplete( ShareResult.forSuccess(mContext.getString(R.string.save_succ)));
    }
}
