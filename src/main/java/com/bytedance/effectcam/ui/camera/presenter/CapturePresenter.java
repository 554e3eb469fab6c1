/*
 * Lets the user pick one gallery image for a given ImageSourceType and handles the result.
 * chooseImage first asks for permission to read storage; once it is granted, the source type is
 * mapped to a REQUEST_FROM_GALLERY_* code, and the picker chain is configured with that code and a
 * PhotoFilter that returns a photo_not_exist result for items with no file behind them.
 * onGalleryResult later receives the same code, but only the QR code case is processed: it
 * resolves the picked URI to an existing file and passes the path to the view through
 * onChooseQrCode.
 */
package com.bytedance.effectcam.ui.camera.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.permission.Permissions;
import com.bytedance.effectcam.ui.camera.contract.CaptureContract;
import com.bytedance.effectcam.ui.camera.model.ImageSourceType;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.ToastUtil;
import com.zhihu.matisse.a.a.b_2;
import com.zhihu.matisse.b.a_2;
import com.zhihu.matisse.internal.a.c_2;
import com.zhihu.matisse.internal.a.d_2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public final class CapturePresenter implements CaptureContract.Presenter {

    /**
     * Request codes carry the source type through the gallery round trip; each code that
     * imageSourceType2RequestCode returns is one case in onGalleryResult.
     */
    public static final int REQUEST_FROM_GALLERY_USER_AVATAR = 10003;
    public static final int REQUEST_FROM_CAMERA_USER_AVATAR = 10004;

    public static final int REQUEST_FROM_GALLERY_COMMERCE_COVER = 10006;
    public static final int REQUEST_FROM_GALLERY_QR_CODE = 10007;

    public static final int REQUEST_FROM_GALLERY_LIVE_COVER = 10008;
    public static final int REQUEST_FROM_CAMERA_LIVE_COVER = 10009;

    public static final int REQUEST_FROM_GALLERY_HASHTAG_AVATAR = 10010;
    public static final int REQUEST_FROM_CAMERA_HASHTAG_AVATAR = 10011;

    public static final int REQUEST_FROM_GALLERY_MINIAPP = 10013;
    public static final int REQUEST_FROM_CAMERA_MINIAPP = 10012;

    public static final int REQUEST_CROP_COMMERCE_HEAD = 10005;
    public static final int REQUEST_CROP_IMAGE = 10002;

    public static final Companion Companion = new Companion(null);

    private final CaptureContract.View view;

    public CapturePresenter(CaptureContract.View view) {
        super();

        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
    }

    /**
     * UserCover and any unknown value fall through to the default, so UserCover (4) yields
     * REQUEST_FROM_GALLERY_USER_AVATAR (10003), which onGalleryResult answers with false.
     */
    private int imageSourceType2RequestCode(int imageSourceType) {
        switch (imageSourceType) {
            case ImageSourceType.UserAvatar:
                return REQUEST_FROM_GALLERY_USER_AVATAR;
            case ImageSourceType.CommerceHeadImage:
                return REQUEST_FROM_GALLERY_COMMERCE_COVER;
            case ImageSourceType.QRCodeImage:
                return REQUEST_FROM_GALLERY_QR_CODE;
            case ImageSourceType.LiveCover:
                return REQUEST_FROM_GALLERY_LIVE_COVER;
            case ImageSourceType.HashTagAvatar:
                return REQUEST_FROM_GALLERY_HASHTAG_AVATAR;
            case ImageSourceType.MINAPP:
                return REQUEST_FROM_GALLERY_MINIAPP;
            default:
                return REQUEST_FROM_GALLERY_USER_AVATAR;
        }
    }

    /**
     * requestType is still an ImageSourceType value here; it is mapped to a request code only
     * inside the permission callback, after access has been granted.
     */
    private void startGalleryActivity(int requestType) {
        try {
            Permissions.requestPermissions(view.getAndroidContext(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    (permissions, grantResults) -> {
                        // Only the first grant result is checked, matching the single permission
                        // requested; a null or empty array counts as denied and shows a toast
                        // instead.
                        if (grantResults != null && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            startGalleryActivityReal(imageSourceType2RequestCode(requestType));
                        } else {
                            ToastUtil.showToast(R.string.permission_need_storage);
                        }
                    });
        } catch (Throwable e) {
            // Any Throwable raised while requesting permission is printed and swallowed, so
            // chooseImage never throws from here.
            e.printStackTrace();
        }
    }

    /**
     * Configures the picker on the view's activity with the Matisse_Dracula style, the value 0.85f
     * and a PhotoFilter, and passes requestCode in the final d call; that code is one of the
     * gallery codes onGalleryResult switches on.
     */
    private void startGalleryActivityReal(int requestCode) {
        com.zhihu.matisse.a_2.a(view.getAndroidContext())
                .a(com.zhihu.matisse.b_2.a())
                .a(true)
                .b(false)
                .b(1)
                .c(-1)
                .a(R.style.Matisse_Dracula)
                .a(0.85f)
                .a(new b_2())
                .a(new PhotoFilter())
                .d(requestCode);
    }

    /**
     * filter returns null when the item's URI resolves to an existing file. An empty path or a
     * missing file both get a c_2 built from 1 and the photo_not_exist message.
     */
    public static final class PhotoFilter extends a_2 {
        @Override
        protected Set<com.zhihu.matisse.b_2> constraintTypes() {
            // Returns a new set on each call, filled from the collection that b_2.a() returns.
            return new HashSet<>(com.zhihu.matisse.b_2.a());
        }

        @Override
        public c_2 filter(Context context, d_2 item) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(item, "item");
            String fileName = FileUtils.convertUriToPath(context, item.a());
            if (StringUtils.isEmpty(fileName)) {
                return new c_2(1, context.getString(R.string.photo_not_exist));
            } else {
                File file = new File(fileName);
                if (!file.exists()) {
                    return new c_2(1, context.getString(R.string.photo_not_exist));
                }
            }
            return null;
        }
    }

    @Override
    public void attach() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void chooseImage(int imageSourceType) {
        startGalleryActivity(imageSourceType);
    }

    /**
     * Returns true only when a QR code image was picked and its path handed to the view. It
     * returns false for any result code other than RESULT_OK, for every other request code, and
     * for any QR pick whose file cannot be resolved.
     */
    @Override
    public boolean onGalleryResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        switch (requestCode) {
            case REQUEST_FROM_GALLERY_USER_AVATAR: {
                return false;
            }
            case REQUEST_FROM_GALLERY_COMMERCE_COVER: {
                return false;
            }
            case REQUEST_FROM_GALLERY_QR_CODE: {
                if (null == data) {
                    return false;
                }
                // Prefers the first URI in the list read out of data, falling back to
                // data.getData() when that list is null or empty.
                List<Uri> uris = com.zhihu.matisse.a_2.a(data);
                Uri uri = null;
                if (null != uris && !uris.isEmpty()) {
                    uri = uris.get(0);
                } else {
                    uri = data.getData();
                }

                //noinspection ConstantConditions
                String fileName = FileUtils.convertUriToPath(view.getAndroidContext(), uri);
                // A path that is empty or points at a missing file shows the no-photo toast with
                // the close icon and returns false, so the view is never told.
                if (StringUtils.isEmpty(fileName)) {
                    UIUtils.displayToastWithIcon(view.getAndroidContext(), R.drawable.close_popup_textpage,
                            R.string.photo_error_no_photo);
                    return false;
                }
                File file = new File(fileName);
                if (!file.exists()) {
                    UIUtils.displayToastWithIcon(view.getAndroidContext(), R.drawable.close_popup_textpage,
                            R.string.photo_error_no_photo);
                    return false;
                }
                onChooseQrCode(fileName);
                return true;
            }
            case REQUEST_FROM_GALLERY_LIVE_COVER: {
                return false;
            }
            case REQUEST_FROM_GALLERY_HASHTAG_AVATAR: {
                return false;
            }
            case REQUEST_FROM_GALLERY_MINIAPP: {
                return false;
            }
            default: return false;
        }
    }

    /**
     * Rejects a null filePath before forwarding it to view.onChooseAvatarSuccess.
     */
    @Override
    public void onChooseQrCode(String filePath) {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        view.onChooseAvatarSuccess(filePath);
    }

    /**
     * The single instance is created through the public marker constructor for the static
     * Companion field; it holds no members.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
