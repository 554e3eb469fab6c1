/*
 * Switches the camera preview between no preview mode and two preset modes, DOUYIN and HUOSHAN,
 * which the user picks from a small popup anchored to the preview text view. Entering a mode first
 * saves the user's white, smooth, eyes and cheek intensities once, then applies the mode's preset
 * through the FeatureHelper models, hides the bottom view and circle progress, and shows that
 * mode's overlay, inflated lazily from a ViewStub. exitPreviewMode reverses these steps and
 * restores the saved intensities. The constructor registers the presenter with the view's
 * lifecycle, so detach runs on ON_DESTROY and dismisses the popup.
 */
package com.bytedance.effectcam.ui.camera.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.model.BeautyModel;
import com.bytedance.effectcam.model.ReshapeModel;
import com.bytedance.effectcam.ui.camera.contract.PreviewModeContract;
import com.bytedance.effectcam.utils.PopupWindowBuilder;
import com.bytedance.effectcam.utils.ScreenUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PreviewModePresenter implements PreviewModeContract.Presenter {
    public static final Companion Companion = new Companion(null);
    private final PreviewModeContract.View controller;

    /**
     * Values of mCurrentPreviewMode; the field starts at PREVIEW_MODE_NON because an int field
     * defaults to 0.
     */
    public static final int PREVIEW_MODE_NON = 0;
    public static final int PREVIEW_MODE_DOUYIN = 1;
    public static final int PREVIEW_MODE_HUOSHAN = 2;

    /**
     * Preset intensities applied on entering the DOUYIN mode; the HUOSHAN set below is applied the
     * same way.
     */
    public static final float WHITE_INTENSITY_DOUYIN_MODE = 0.35f;
    public static final float EYES_INTENSITY_DOUYIN_MODE = 0.5f;
    public static final float SMOOTH_INTENSITY_DOUYIN_MODE = 0.75f;
    public static final float CHEEK_INTENSITY_DOUYIN_MODE = 0.62f;

    public static final float WHITE_INTENSITY_HUOSHAN_MODE = 0.3f;
    public static final float EYES_INTENSITY_HUOSHAN_MODE = 0.6f;
    public static final float SMOOTH_INTENSITY_HUOSHAN_MODE = 0.5f;
    public static final float CHEEK_INTENSITY_HUOSHAN_MODE = 0.6f;

    private int mCurrentPreviewMode;
    private BeautyModel mBeautyModel;
    private ReshapeModel mReshapeModel;
    private RelativeLayout mPreviewDouyin;
    private RelativeLayout mPreviewHuoshan;
    private TextView mPreviewText;
    private PopupWindow mPreviewPopupWin;
    /**
     * True while mBeautyModel and mReshapeModel hold a snapshot of the user's intensities;
     * recordBeautyReshape sets it and resetBeautyReshape clears it.
     */
    private boolean mBeautyAndReshapeRecorded = false;

    public PreviewModePresenter(PreviewModeContract.View controller) {
        super();

        Intrinsics.checkParameterIsNotNull(controller, "controller");
        this.controller = controller;
        // Registering makes the annotated attach and detach run on ON_RESUME and ON_DESTROY
        // without the view having to call them.
        this.controller.getLifecycle().addObserver(this);
    }

    /**
     * Inflates the DOUYIN overlay stub on first use and caches the result. The cache matters
     * because an inflated ViewStub removes itself from the hierarchy, so a later findView for the
     * stub id would find nothing. If the stub is absent on first use, throwNpe raises a
     * NullPointerException.
     */
    private View getPreviewDouyin() {
        if (mPreviewDouyin == null) {
            ViewStub stub = controller.findView(R.id.douyinStub);
            mPreviewDouyin = (RelativeLayout) (stub != null ? stub.inflate() : null);
        }
        if (mPreviewDouyin == null) {
            Intrinsics.throwNpe();
        }
        return mPreviewDouyin;
    }

    /**
     * Same lazy inflate-and-cache as getPreviewDouyin, for the HUOSHAN overlay.
     */
    private View getPreviewHuoshan() {
        if (mPreviewHuoshan == null) {
            ViewStub stub = controller.findView(R.id.huoshanStub);
            mPreviewHuoshan = (RelativeLayout) (stub != null ? stub.inflate() : null);
        }
        if (mPreviewHuoshan == null) {
            Intrinsics.throwNpe();
        }
        return mPreviewHuoshan;
    }

    /**
     * Looks the text view up once and caches it; throws a NullPointerException if the id is not
     * found.
     */
    private View getPreviewText() {
        if (mPreviewText == null) {
            mPreviewText = controller.findView(R.id.tvPreviewText);
        }
        if (mPreviewText == null) {
            Intrinsics.throwNpe();
        }
        return mPreviewText;
    }

    private boolean isPreviewPopupWinShowing() {
        return mPreviewPopupWin != null && mPreviewPopupWin.isShowing();
    }

    /**
     * Copies only the four intensities into fresh models, so later writes to the FeatureHelper's
     * models leave the snapshot untouched. The flag keeps the first snapshot when switching
     * straight from one mode to the other: with white at 0.2, entering DOUYIN saves 0.2 and
     * applies 0.35, switching to HUOSHAN keeps 0.2 and applies 0.3, and exiting restores 0.2.
     */
    private void recordBeautyReshape() {
        if (mBeautyAndReshapeRecorded) {
            return;
        }
        mBeautyModel = new BeautyModel();
        BeautyModel beautyModel = controller.getFeatureHelper().getBeautyModel();
        Intrinsics.checkExpressionValueIsNotNull(beautyModel, "controller.getFeatureHelper().beautyModel");
        mBeautyModel.setWhiteIntensity(beautyModel.getWhiteIntensity());
        BeautyModel beautyModel2 = controller.getFeatureHelper().getBeautyModel();
        Intrinsics.checkExpressionValueIsNotNull(beautyModel2, "controller.getFeatureHelper().beautyModel");
        mBeautyModel.setSmoothIntensity(beautyModel2.getSmoothIntensity());
        mReshapeModel = new ReshapeModel();
        ReshapeModel reshapeModel = controller.getFeatureHelper().getReshapeModel();
        Intrinsics.checkExpressionValueIsNotNull(reshapeModel, "controller.getFeatureHelper().reshapeModel");
        mReshapeModel.setEyesIntensity(reshapeModel.getEyesIntensity());
        ReshapeModel reshapeModel2 = controller.getFeatureHelper().getReshapeModel();
        Intrinsics.checkExpressionValueIsNotNull(reshapeModel2, "controller.getFeatureHelper().reshapeModel");
        mReshapeModel.setCheekIntensity(reshapeModel2.getCheekIntensity());
        mBeautyAndReshapeRecorded = true;
    }

    /**
     * Needs a prior recordBeautyReshape because it reads the snapshot models; every mode entry
     * records first. Clearing the flag lets the next entry take a fresh snapshot.
     */
    private void resetBeautyReshape() {
        float white = mBeautyModel.getWhiteIntensity();
        float smooth = mBeautyModel.getSmoothIntensity();
        float eyes = mReshapeModel.getEyesIntensity();
        float cheek = mReshapeModel.getCheekIntensity();
        setBeautyAndReshape(white, smooth, eyes, cheek);
        mBeautyAndReshapeRecorded = false;
    }

    /**
     * Writes the values into the live FeatureHelper models first and only then passes both models
     * to controller.resetBeautyReshape.
     */
    private void setBeautyAndReshape(float white, float smooth, float eyes, float cheek) {
        BeautyModel beautyModel = controller.getFeatureHelper().getBeautyModel();
        Intrinsics.checkExpressionValueIsNotNull(beautyModel, "beautyModel");
        beautyModel.setWhiteIntensity(white);
        beautyModel.setSmoothIntensity(smooth);
        ReshapeModel reshapeModel = controller.getFeatureHelper().getReshapeModel();
        Intrinsics.checkExpressionValueIsNotNull(reshapeModel, "reshapeModel");
        reshapeModel.setEyesIntensity(eyes);
        reshapeModel.setCheekIntensity(cheek);
        controller.resetBeautyReshape(beautyModel, reshapeModel);
    }

    /**
     * Argument order is white, smooth, eyes, cheek, which is not the order the constants are
     * declared in.
     */
    private void setDouyinDefaultSetting() {
        setBeautyAndReshape(WHITE_INTENSITY_DOUYIN_MODE, SMOOTH_INTENSITY_DOUYIN_MODE,
                EYES_INTENSITY_DOUYIN_MODE, CHEEK_INTENSITY_DOUYIN_MODE);
    }

    private void setHuoshanDefaultSetting() {
        setBeautyAndReshape(WHITE_INTENSITY_HUOSHAN_MODE, SMOOTH_INTENSITY_HUOSHAN_MODE,
                EYES_INTENSITY_HUOSHAN_MODE, CHEEK_INTENSITY_HUOSHAN_MODE);
    }

    /**
     * Builds the popup once and reuses it after that. Each option's click calls the matching
     * preview method, which dismisses the popup itself. The window is 114 by 95 dp on a
     * ColorDrawable of color 0, which is fully transparent.
     */
    private PopupWindow setupPreviewPopupWin() {
        if (mPreviewPopupWin != null) {
            return mPreviewPopupWin;
        }
        View view = LayoutInflater.from(controller.getAndroidContext()).inflate(R.layout.layout_camera_preview_popup, null);
        View previewOption = view.findViewById(R.id.tvPreviewDouyin);

        previewOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                previewInDouyin();
            }
        });
        previewOption = view.findViewById(R.id.tvPreviewHuoshan);

        previewOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                previewInHuoshan();
            }
        });
        int popupWinWidth = ScreenUtils.dip2px(114f);
        int popupWinHeight = ScreenUtils.dip2px(95f);
        mPreviewPopupWin = (new PopupWindowBuilder(controller.getAndroidContext(), popupWinWidth, popupWinHeight)).setBackground(new ColorDrawable(0)).setContentView(view, null).setTouchable(true).setOutsideTouchable(true).create();
        return mPreviewPopupWin;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void attach() {
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void detach() {
        // Dismisses the popup if it was ever built, so it does not outlive the destroyed screen.
        if (mPreviewPopupWin != null) {
            mPreviewPopupWin.dismiss();
        }
    }

    /**
     * Returns early outside a preview mode, which also ensures that resetBeautyReshape has a
     * snapshot to read.
     */
    public void exitPreviewMode() {
        if (mCurrentPreviewMode == PREVIEW_MODE_NON) {
            return;
        }

        getPreviewDouyin().setVisibility(View.GONE);
        getPreviewHuoshan().setVisibility(View.GONE);
        mCurrentPreviewMode = PREVIEW_MODE_NON;
        controller.setBottomViewVisibility(true);
        controller.setCircleProgressVisibility(true);
        resetBeautyReshape();
    }

    public int getCurrentPreviewMode() {
        return mCurrentPreviewMode;
    }

    /**
     * Picking the mode that is already shown only closes the popup. recordBeautyReshape must run
     * before setDouyinDefaultSetting, or the snapshot would hold the preset instead of the user's
     * values. Both overlays are fetched here, so both stubs are inflated the first time either
     * mode is entered.
     */
    public void previewInDouyin() {
        if (PREVIEW_MODE_DOUYIN == mCurrentPreviewMode) {
            if (mPreviewPopupWin != null) {
                mPreviewPopupWin.dismiss();
            }
            return;
        }
        recordBeautyReshape();
        setDouyinDefaultSetting();
        controller.setBottomViewVisibility(false);
        controller.setCircleProgressVisibility(false);
        getPreviewDouyin().setVisibility(View.VISIBLE);
        getPreviewHuoshan().setVisibility(View.GONE);
        if (mPreviewPopupWin != null) {
            mPreviewPopupWin.dismiss();
        }
        mCurrentPreviewMode = PREVIEW_MODE_DOUYIN;
    }

    /**
     * Mirror of previewInDouyin with the overlays' visibility swapped and the HUOSHAN preset
     * applied.
     */
    public void previewInHuoshan() {
        if (PREVIEW_MODE_HUOSHAN == mCurrentPreviewMode) {
            if (mPreviewPopupWin != null) {
                mPreviewPopupWin.dismiss();
            }
            return;
        }
        recordBeautyReshape();
        setHuoshanDefaultSetting();
        controller.setBottomViewVisibility(false);
        controller.setCircleProgressVisibility(false);
        getPreviewDouyin().setVisibility(View.GONE);
        getPreviewHuoshan().setVisibility(View.VISIBLE);
        if (mPreviewPopupWin != null) {
            mPreviewPopupWin.dismiss();
        }
        mCurrentPreviewMode = PREVIEW_MODE_HUOSHAN;
    }

    public void showPreviewPopupWin() {
        if (isPreviewPopupWinShowing()) {
            return;
        }
        PopupWindow popupWindow = setupPreviewPopupWin();
        int offset = ScreenUtils.dip2px(18f);
        // The x offset puts the popup's right edge 18 dp to the right of the text's right edge.
        // For a 200 px text, a 342 px popup and a 54 px offset, x is 200 - 342 + 54 = -88, so the
        // popup spans -88 to 254.
        popupWindow.showAsDropDown(getPreviewText(), getPreviewText().getWidth() - popupWindow.getWidth() + offset, 0);
    }

    /**
     * Same marker-constructor pattern as CapturePresenter's Companion, and it holds no members.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
