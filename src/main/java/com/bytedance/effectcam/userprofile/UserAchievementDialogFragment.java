/*
 * Full-screen dialog that shows an achievement card and shares it as an image. newInstance stores
 * the title and text as arguments, and onCreate reads them back. onCreateView picks a background
 * from the title's position in the title_achievements array, fills in the text and wires the
 * buttons. Pressing share draws a QR code for the profile link, subscribes to the platform
 * container's cancel and platform clicks until ON_DESTROY, and slides to the share views. Picking
 * a platform checks storage permission, captures the share_card view to a file and sends it as an
 * image message.
 */
package com.bytedance.effectcam.userprofile;

import android.Manifest;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import io.reactivex.functions.Consumer;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.libinit.account.LoginManager;
import com.bytedance.effectcam.permission.Permissions;
import com.bytedance.effectcam.reactivex.Irrelevant;
import com.bytedance.effectcam.share.IShareCallback;
import com.bytedance.effectcam.share.ISharePlatform;
import com.bytedance.effectcam.share.SaveLocalSharePlatform;
import com.bytedance.effectcam.share.ShareMessage;
import com.bytedance.effectcam.share.SharePlatformContainer;
import com.bytedance.effectcam.share.ShareResult;
import com.bytedance.effectcam.share.ViewCapture;
import com.bytedance.effectcam.utils.QRCodeUtil;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.File;
import java.util.Arrays;

public class UserAchievementDialogFragment extends AppCompatDialogFragment {
    static final String ARG_TITLE = "title";
    static final String ARG_TEXT = "text";
    static final String DOWNLOAD_APP_URL = "https://share.example/magic/runtime/?id=2317";

    Button mShareButton;
    TextView mCancelText;
    SharePlatformContainer mSharePlatformContainer;

    String mTitle;
    String mText;

    /**
     * Title and text travel in the arguments Bundle, which the framework restores when it
     * re-creates the fragment.
     */
    public static UserAchievementDialogFragment newInstance(String title, String text) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        UserAchievementDialogFragment fragment = new UserAchievementDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on creation through newInstance; without arguments getArguments() returns null
        // and these calls throw.
        mTitle = getArguments().getString(ARG_TITLE);
        mText = getArguments().getString(ARG_TEXT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets the layout's own drawables show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ConstraintLayout view = (ConstraintLayout) inflater.inflate(R.layout.layout_achievement_share, container, false);

        // find dialog background
        String[] titles = inflater.getContext().getResources().getStringArray(R.array.title_achievements);
        // indexOf gives -1 for a title missing from the array and 0 for the first title; both keep
        // the _0 background. Example: the third title gives index 2 and the _2 background.
        int index = Arrays.asList(titles).indexOf(mTitle);
        int drawableRes = R.drawable.background_dialog_achievement_share_0;
        switch (index) {
            case 1:
                drawableRes = R.drawable.background_dialog_achievement_share_1;
                break;
            case 2:
                drawableRes = R.drawable.background_dialog_achievement_share_2;
                break;
            case 3:
                drawableRes = R.drawable.background_dialog_achievement_share_3;
                break;
            case 4:
                drawableRes = R.drawable.background_dialog_achievement_share_4;
                break;
            case 5:
                drawableRes = R.drawable.background_dialog_achievement_share_5;
                break;
            case 6:
                drawableRes = R.drawable.background_dialog_achievement_share_6;
                break;
        }
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageResource(drawableRes);

        // The container's view is added after the layout's own children of bottomViewSwitcher, so
        // the showNext call in the share handler brings it into view.
        mSharePlatformContainer = new SharePlatformContainer();

        final ViewSwitcher bottomViewSwitcher = view.findViewById(R.id.bottom_view_switcher);
        bottomViewSwitcher.addView(mSharePlatformContainer.createSharePlatformContainer(getContext()));

        TextView text = view.findViewById(R.id.text);
        text.setText(mText);

        mCancelText = view.findViewById(R.id.cancel_action);
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() closes the dialog through the cancel path, the same action the platform
                // container's cancel subject triggers below.
                getDialog().cancel();
            }
        });

        mShareButton = view.findViewById(R.id.btn_share);
        // An 18 dp radius converted to pixels for the screen density; for example, density 3.0
        // gives 54 px.
        AppCompatButtonHelper.setBackgroundRadius(mShareButton, UIUtils.dip2Px(requireContext(), 18));
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // create QR image
                ImageView imageView = view.findViewById(R.id.img_qr);
                fillImageViewWithQRCode(imageView, buildProfileLink());

                // set share click listener
                LifecycleProvider<Lifecycle.Event> provider = AndroidLifecycle.createLifecycleProvider(UserAchievementDialogFragment.this);

                mSharePlatformContainer.getOnCancelClickSubject()
                        .compose(provider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .subscribe(new Consumer<Irrelevant>() {
                            @Override
                            public void accept(Irrelevant irrelevant) throws Exception {
                                getDialog().cancel();
                            }
                        });
                mSharePlatformContainer
                        .getSharePlatformClickObservable()
                        .compose(provider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .subscribe(new Consumer<ISharePlatform>() {
                            @Override
                            public void accept(final ISharePlatform platform) throws Exception {
                                FragmentActivity activity = getActivity();
                                // Without WRITE_EXTERNAL_STORAGE, the permission is requested
                                // first. If it is granted, the callback runs accept again with the
                                // same platform, which now takes the capture branch. If it is
                                // denied, nothing happens. An exception from that retry is shown
                                // as the share_fail toast.
                                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    Permissions.requestPermissions(activity,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            new Permissions.Callback() {
                                                @Override
                                                public void onRequestPermissionResult(String[] permissions, int[] grantResults) {
                                                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                                        try {
                                                            accept(platform);
                                                        } catch (Exception e) {
                                                            Toast.makeText(getContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            });
                                } else {
                                    // share_card is looked up in the dialog's window. If capture
                                    // throws IllegalStateException, the share_fail toast is shown
                                    // and sharing stops.
                                    View cardView = getDialog().findViewById(R.id.share_card);
                                    ViewCapture viewCapture = new ViewCapture(cardView);
                                    File cardImageFile;
                                    try {
                                        cardImageFile = viewCapture.capture();
                                    } catch (IllegalStateException e) {
                                        Toast.makeText(getContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // The message carries the captured card as an image,
                                    // referenced by its absolute file path.
                                    ShareMessage shareMessage = ShareMessage.obtain();
                                    shareMessage.setType("image");
                                    shareMessage.setImage(cardImageFile.getAbsolutePath());
                                    platform.sendReq(shareMessage, new IShareCallback() {
                                        @Override
                                        public void onComplete(ShareResult result) {
                                            // A failure shows the platform's own error message; a
                                            // success shows a toast only for
                                            // SaveLocalSharePlatform, and other platforms get no
                                            // toast here.
                                            if (!result.isSuccess()) {
                                                Toast.makeText(requireContext(), result.getErrorMessage(), Toast.LENGTH_SHORT)
                                                        .show();
                                            } else if (platform instanceof SaveLocalSharePlatform) {
                                                Toast.makeText(requireContext(), R.string.toast_saved_success, Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    });
                                }
                            }
                        });

                // switch to the share views
                ViewSwitcher viewSwitcher = view.findViewById(R.id.view_switcher);
                // The main switcher slides left to the share card while the bottom switcher brings
                // the platform container up from below; showNext on each moves from the first
                // child to the next.
                viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_right));
                viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_left));
                viewSwitcher.showNext();

                bottomViewSwitcher.setInAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.bottom_in));
                bottomViewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.do_nothing));
                bottomViewSwitcher.showNext();
            }
        });
        return view;
    }

    /**
     * A logged-out user, or a user id of 0, gets the bare download URL. Otherwise the id is
     * appended as a uid query parameter after the existing id parameter; for example, user 42 adds
     * uid=42.
     */
    private String buildProfileLink() {
        LoginManager loginManager = LoginManager.getInstance();
        long userId = loginManager.isLogined() ? loginManager.getUser().getUser_id() : 0;
        if (userId == 0) {
            return DOWNLOAD_APP_URL;
        }
        return Uri.parse(DOWNLOAD_APP_URL).buildUpon()
                .appendQueryParameter("uid", String.valueOf(userId))
                .build()
                .toString();
    }

    private void fillImageViewWithQRCode(ImageView imageView, String content) {
        imageView.setImageBitmap(QRCodeUtil.createQRImage(content, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), null));
    }

    @Override
    public void onDestroyView() {
        // Removing the listeners drops the anonymous classes that hold this fragment and its view
        // once the view is destroyed.
        mShareButton.setOnClickListener(null);
        mCancelText.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs in onStart because the dialog's window exists by then; MATCH_PARENT in both
            // directions makes the dialog fill the screen. getDialog() is null when the fragment
            // is not shown as a dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
