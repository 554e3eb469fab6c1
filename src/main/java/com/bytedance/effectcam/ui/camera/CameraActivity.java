/*
 * Runs the camera screen. It builds a preview surface that draws stickers, filters, beauty and
 * reshape features, and routes taps, gestures and worker messages to that surface. Effects arrive
 * in three ways: the bottom panels send MSG_SET_* messages through mHandler into handleMsg,
 * scanned QR codes and intent extras go through analysis and the effect helper download, and a
 * bound studio device pushes effects through mOnBindListener. The last applied effect and filter
 * are kept in fields so that onResume can apply them again through restoreEffect. Recording and
 * photo capture use the same message loop, which opens the preview activities with the output
 * paths, any downloaded music and the QR content. Setup needs initVariable to create mHandler and
 * mFeatureHelper before initView builds the panels and the surface view, which initPresenter and
 * initEvent then use.
 */
package com.bytedance.effectcam.ui.camera;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import cn.hugeterry.updatefun.UpdateHelper;

import com.zendebex.effectsdk.OpenGLUtils;
import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.common.Gsons;
import com.bytedance.effectcam.common.activity.BaseActivity;
import com.bytedance.effectcam.db.ScanEffectDBHelper;
import com.bytedance.effectcam.display.output.ISurfaceView;
import com.bytedance.effectcam.display.output.UpdateSurfaceView;
import com.bytedance.effectcam.display.output.VESurfaceView;
import com.bytedance.effectcam.libinit.account.AccountHelper;
import com.bytedance.effectcam.libinit.account.CamUser;
import com.bytedance.effectcam.libinit.account.LoginManager;
import com.bytedance.effectcam.libinit.applog.AppBuryUtil;
import com.bytedance.effectcam.model.BeautyModel;
import com.bytedance.effectcam.model.DivideModel;
import com.bytedance.effectcam.model.FilterModel;
import com.bytedance.effectcam.model.PreviewVideoItem;
import com.bytedance.effectcam.model.ReshapeModel;
import com.bytedance.effectcam.model.StickerModel;
import com.bytedance.effectcam.model.greendao.FaceInfo;
import com.bytedance.effectcam.model.greendao.FaceInfoDao;
import com.bytedance.effectcam.model.helper.FeatureHelper;
import com.bytedance.effectcam.network.EffectHelper;
import com.bytedance.effectcam.network.FileDownloadManager;
import com.bytedance.effectcam.network.JsonConvert;
import com.bytedance.effectcam.network.OkHttpClientProvider;
import com.bytedance.effectcam.product.AppVersionController;
import com.bytedance.effectcam.reactnative.RNActivity;
import com.bytedance.effectcam.ui.camera.adapter.EffectSimpleItem;
import com.bytedance.effectcam.ui.camera.adapter.StickerPagerAdapter;
import com.bytedance.effectcam.ui.camera.adapter.StickerViewHolder;
import com.bytedance.effectcam.ui.camera.binder.OnBindListener;
import com.bytedance.effectcam.ui.camera.binder.PollStudioBinder;
import com.bytedance.effectcam.ui.camera.contract.CameraContract;
import com.bytedance.effectcam.ui.camera.contract.PreviewModeContract;
import com.bytedance.effectcam.ui.camera.gesture.delegate.TouchGestureDelegateListener;
import com.bytedance.effectcam.ui.camera.listener.ARGestureListener;
import com.bytedance.effectcam.ui.camera.listener.CameraFaceBeautyTouchListener;
import com.bytedance.effectcam.ui.camera.listener.CameraFilterTouchListener;
import com.bytedance.effectcam.ui.camera.listener.CaptureTouchListener;
import com.bytedance.effectcam.ui.camera.manager.MusicManager;
import com.bytedance.effectcam.ui.camera.model.ConnectModel;
import com.bytedance.effectcam.ui.camera.presenter.CameraPresenter;
import com.bytedance.effectcam.ui.camera.presenter.PreviewModePresenter;
import com.bytedance.effectcam.ui.camera.view.BeautyBottomView;
import com.bytedance.effectcam.ui.camera.view.EffectBottomView;
import com.bytedance.effectcam.ui.camera.view.TabHost;
import com.bytedance.effectcam.ui.camera.view.TopPopMenu.MenuItem;
import com.bytedance.effectcam.ui.camera.view.TopPopMenu.TopPopMenu;
import com.bytedance.effectcam.ui.camera.view.util.CircleViewManager;
import com.bytedance.effectcam.ui.login.LoginActivity;
import com.bytedance.effectcam.ui.preview.ImagePreviewActivity;
import com.bytedance.effectcam.ui.preview.VideoPreviewActivity;
import com.bytedance.effectcam.ui.viewmodel.CameraViewModel;
import com.bytedance.effectcam.ui.viewmodel.ClickState;
import com.bytedance.effectcam.utils.GlideUtils;
import com.bytedance.effectcam.utils.LogUtils;
import com.bytedance.effectcam.utils.SPUtil;
import com.bytedance.effectcam.utils.SafeHandler;
import com.bytedance.effectcam.utils.ScreenUtils;
import com.bytedance.effectcam.utils.StrArray;
import com.bytedance.effectcam.utils.StudioDBUtils;
import com.bytedance.effectcam.utils.ToastUtil;
import com.bytedance.effectcam.utils.UriUtils;
import com.bytedance.effectcam.utils.WeakHandler;
import com.bytedance.effectcam.utils.setting.SettingHelper;
import com.bytedance.effectcam.vesdk.VEHelper;
import com.bytedance.effectcam.widget.ARGestureLayout;
import com.bytedance.effectcam.widget.BottomPopWindow;
import com.bytedance.effectcam.widget.CircleProgressView;
import com.bytedance.effectcam.widget.DivideSelectWindow;
import com.bytedance.effectcam.widget.RecyclerViewPager;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.listener.StudioEffectListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffectModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.lifecycle2.android.lifecycle.RxLifecycleAndroidLifecycle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, popup dismiss listener, view for both presenter
 * contracts, and IHandler for the WeakHandler in mHandler, so all of these callbacks reach this
 * one object.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, CameraContract.View, PreviewModeContract.View, WeakHandler.IHandler {

    /**
     * Request code that onResume passes to requestPermissions; onRequestPermissionsResult does not
     * compare it and checks whatever grant results arrive.
     */
    private final int PERMISSION_CODE = 0;
    private final int REQUEST_IMAGE_CODE = 111;
    /**
     * REQUEST_QR_CODE links CaptureActivity's result to handleQrResult, and REQUEST_LOGIN_CODE
     * links LoginActivity's result to refreshLikeStatus in onActivityResult.
     */
    private final int REQUEST_QR_CODE = 124;
    private final int REQUEST_LOGIN_CODE = 1;


    private ImageView settingImg;
    private TabHost tabHost;
    private ViewGroup mRoot;
    private ImageView spinImg;
    private LinearLayout effectLl;
    private LinearLayout beautyLl;
    private TextView hintTxt;
    private ImageView hintImgView;
    private CircleProgressView circleProgressView;
    private ImageView toImgImg;
    private BottomPopWindow bottomPopWindow;
    private EffectBottomView effectBottomView;
    private BeautyBottomView beautyBottomView;
    private TextView mFilterName;
    private ImageView mDivideSelector;
    private ImageView mBackIv;
    private DivideSelectWindow mDivideSelectWindow;
    private TopPopMenu mSelectFaceMenu;
    /**
     * Icon shown on the divide selector. It starts as the 16:9 image to match mSelectXY's default
     * of 2 and the setCurrentSelect(2) call in initEvent. setBottomViewStateExceptCaptureButton
     * puts it back after a recording.
     */
    private int mCurAspectImageRes = R.mipmap.divide_16_9_top;
    private FeatureHelper mFeatureHelper;
    /**
     * Rows of the face photo menu. The same list object is handed to mSelectFaceMenu in initView
     * and is refilled when a photo-face sticker is chosen. A menu click decodes the chosen row's
     * id as an image file.
     */
    private List<MenuItem> mFaceInfos = new ArrayList<>();

    private ISurfaceView surfaceView;
    /**
     * Used to post work onto the main thread from network callbacks, such as the designer lookup
     * and the studio bind callbacks.
     */
    SafeHandler mSafeHandler = new SafeHandler(this);
    /**
     * Current divide value, from 1 to 4. It sets the surface height through
     * DivideModel.getRelativeHeight and goes into the PreviewVideoItem of each finished recording.
     */
    private int mSelectXY = 2;
    private TextView fpsTxt;
    /**
     * Static, so every instance of this activity shares it. onResume runs its setup only while it
     * is true, and onPause sets it back to true; starting at true lets the first resume run.
     */
    private static boolean isPause = true;

    private FilterModel mFilterModel;
    /**
     * True between onResume and onPause. Effect downloads that finish while it is false store
     * their effect without applying it, so restoreEffect applies that effect on the next resume.
     */
    private boolean mIsResume = false;
    /**
     * Cleared in onDestroy so that handleMsg drops messages that arrive after the activity is
     * gone.
     */
    private boolean mRun = true;
    private CaptureTouchListener captureTouchListener;
    private AuthorInfoVisibilityArbiter authorInfoVisibilityArbiter;
    /**
     * Set by MSG_START_RECORDING and cleared by finish or cancel; onPause checks it to cancel a
     * recording that is still running.
     */
    private boolean mIsRecording = false;

    /**
     * Source retention only, so the annotation leaves nothing at runtime; the int constants below
     * are the actual mode values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PreviewMode {}

    public static final String PREVIEW_MODE = "previewMode";
    /**
     * launch(Context) sends this value. Any other mode makes setupLikeAndShareUi hide the bottom
     * UI, and makes the back key leave preview mode instead of closing the activity.
     */
    public static final int PREVIEW_MODE_NON = 0;
    public static final int PREVIEW_MODE_DOUYIN = 1;
    public static final int PREVIEW_MODE_HUOSHAN = 2;

    private static final String SOURCE = "source";
    private static final String SOURCE_PERSON = "profileScene";
    /**
     * Preference key read by initSurfaceView; when no value is stored it reads as true, which
     * selects VESurfaceView.
     */
    public static final String SURFACEVIEW_VERSION_VE = "surfaceview_version_ve";
    private static final String TAG = "";

    private TouchGestureDelegateListener mGestureDelegate;
    private CameraFilterTouchListener mFilterTouchListener;

    private CameraFaceBeautyTouchListener mFaceBeautyTouchListener;

    /**
     * Combines separate flags into the visibility of the designer name, avatar, like and share
     * views in the inflated sticker_info layout. Name and avatar show only when the author info
     * has been downloaded and neither a recording nor a bottom panel is active. Like and share
     * also need their own flag. For example, downloaded true, recording false, digg false and
     * share true shows the name, avatar and share button but hides like.
     */
    class AuthorInfoVisibilityArbiter {
        TextView mAuthorNameText;
        ImageView mAuthorHeadImg;

        ImageView mLikeImg;
        TextView mLikeNumTxt;
        ImageView mShareImg;

        private boolean mDownloaded;
        private boolean mStartedOrBottomShown;
        private boolean mIsDigg;
        private boolean mIsShare;

        void setAuthorInfoDownloaded(boolean downloaded) {
            mDownloaded = downloaded;
            triggerVisibilityChange();
        }

        void setAppEffectId() {
            triggerVisibilityChange();
        }

        void setRecordingStartedOrBottomShown(boolean showRecording) {
            mStartedOrBottomShown = showRecording;
            triggerVisibilityChange();
        }

        /**
         * Unlike the other setters, this one and setIsShare only store the flag. The views change
         * at the next triggerVisibilityChange, which setupLikeAndShareUi reaches through
         * setAppEffectId after it has set both flags.
         */
        void setIsDigg(boolean isDigg) {
            this.mIsDigg = isDigg;
        }

        void setIsShare(boolean isShare) {
            this.mIsShare = isShare;
        }

        private void triggerVisibilityChange() {
            // sticker_info exists only after getStickerInfoLayout inflates its stub. Before that
            // this returns early, and the stored flags take effect at the first call after
            // inflation.
            ViewGroup container = findViewById(R.id.sticker_info);
            if (container == null) {
                return;
            }

            // The views are looked up once and kept. requireViewById throws if the inflated layout
            // lacks any of these ids.
            if (mAuthorNameText == null) {
                mAuthorNameText = ViewCompat.requireViewById(container, R.id.tv_author_name);
                mAuthorHeadImg = ViewCompat.requireViewById(container, R.id.iv_author_head);

                mLikeImg = ViewCompat.requireViewById(container, R.id.iv_like);
                mLikeNumTxt = ViewCompat.requireViewById(container, R.id.tv_like_num);
                mShareImg = ViewCompat.requireViewById(container, R.id.iv_share_sticker);
            }

            int visibility = mDownloaded && !mStartedOrBottomShown ? View.VISIBLE : View.GONE;

            mAuthorNameText.setVisibility(visibility);
            mAuthorHeadImg.setVisibility(visibility);

            int likeVisibility = visibility == View.VISIBLE && mIsDigg ? View.VISIBLE : View.GONE;
            mLikeImg.setVisibility(likeVisibility);
            mLikeNumTxt.setVisibility(likeVisibility);

            int shareVisibility = visibility == View.VISIBLE && mIsShare ? View.VISIBLE : View.GONE;
            mShareImg.setVisibility(shareVisibility);
        }
    }

    public static void launch(Context context) {
        launch(context, 0);
    }

    /**
     * Starts this activity with the preview mode as an extra; the one-argument overload sends 0,
     * which is PREVIEW_MODE_NON.
     */
    public static void launch(Context context, int previewMode) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(PREVIEW_MODE, previewMode);
        context.startActivity(intent);
    }

    @Override
    public ViewGroup getRootView() {
        // Returns the AR gesture layout that hosts the surface view; onDestroy sets it to null.
        return mARGestureLayout;
    }

    @Override
    public FeatureHelper getFeatureHelper() {
        return mFeatureHelper;
    }

    /**
     * Selection list handed to the album picker as its default list; pickImageFromAlbum empties it
     * before each launch.
     */
    ArrayList<Media> select;

    /**
     * Records which surface class initSurfaceView chose. handleMsg uses it to decide whether a
     * finished recording's msg.obj is a StrArray or a String, and onClick uses it to hide the view
     * before scanning.
     */
    private boolean veSurfaceView;

    /**
     * Picks the surface implementation from the stored preference, sizes it to fill its parent and
     * adds it to the gesture layout. Both classes are used only through the ISurfaceView interface
     * afterwards.
     */
    private void initSurfaceView() {
        SPUtil spUtil = new SPUtil(this);
        veSurfaceView = spUtil.getBoolean(SURFACEVIEW_VERSION_VE, true);
        SurfaceView rollbackSurfaceView;
        if (veSurfaceView) {
            // The VE view is built with the application context and the other view with the
            // activity.
            rollbackSurfaceView = new VESurfaceView(EffectApplication.getInstance());
        } else {
            rollbackSurfaceView = new UpdateSurfaceView(this);
        }
        rollbackSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Needs mARGestureLayout, which initView assigns before it calls this method.
        mARGestureLayout.addView(rollbackSurfaceView);
        surfaceView = (ISurfaceView) rollbackSurfaceView;
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initVariable() {
        mViewModel = ViewModelProviders.of(this).get(CameraViewModel.class);
        // When a click state of 1 arrives, sticker changes are blocked for 300 ms. This debounces
        // the pager taps that updateEffect reports through the same view model.
        mViewModel.getClickState().observe(this, clickState -> {
            if (clickState != null && clickState.getState() == 1) {
                canChangeEffect = false;
                // Until this runs, the sticker pager's click listener ignores taps, because it
                // checks canChangeEffect.
                mHandler.postDelayed(() -> canChangeEffect = true, 300L);
            }
        });
        mSPUtil = new SPUtil(this);
        EffectHelper.getInstance().initManager(SettingHelper.getInstance().getAccessKey());
        // The observer above reads mHandler only when a state arrives, so creating it here is
        // early enough. initView passes mHandler and mFeatureHelper to ConnectModel and the bottom
        // views, so this method must run before initView.
        mHandler = new WeakHandler(this);
        mFeatureHelper = new FeatureHelper();
        captureTouchListener = new CaptureTouchListener(mHandler);
        mFaceInfoDao = ((EffectApplication) getApplication()).getDaosession().getFaceInfoDao();
        mPollStudioBinder = new PollStudioBinder(this);
        musicManager = new MusicManager();
        // Lifecycle event stream used in analysis to bind the short URL lookup, so that lookup
        // ends with the activity lifecycle.
        lifecycleEventObservable = AndroidLifecycle.createLifecycleProvider(this).lifecycle();
    }

    @Override
    protected void initView() {
        mRoot = findViewById(R.id.main);
        tabHost = findViewById(R.id.bottom_tab_host);
        fpsTxt = findViewById(R.id.txt_fps);
        mPreviewContainer = findViewById(R.id.preview_container);
        mQrContainer = findViewById(R.id.qr_container);
        spinImg = findViewById(R.id.img_spin);
        effectLl = findViewById(R.id.ll_effect);
        beautyLl = findViewById(R.id.ll_beauty);
        settingImg = findViewById(R.id.img_qr);
        hintTxt = findViewById(R.id.txt_hint);
        hintImgView = findViewById(R.id.img_hint);
        authorInfoVisibilityArbiter = new AuthorInfoVisibilityArbiter();
        circleProgressView = findViewById(R.id.progress_circle);
        toImgImg = findViewById(R.id.img_to_img);
        mFilterName = findViewById(R.id.filter_name);
        mDivideSelector = findViewById(R.id.divide_selector);
        mBackIv = findViewById(R.id.back);
        mEnterSettingsBtn = findViewById(R.id.enter_settings);
        // The settings entry always stays hidden
        mEnterSettingsBtn.setVisibility(View.GONE);
        mStickersRecyclerPager = findViewById(R.id.rv_stickers);

        // Global builds hide the back arrow. INVISIBLE keeps its layout space, so the top bar does
        // not shift.
        if (AppVersionController.isGlobal()) {
            mBackIv.setVisibility(View.INVISIBLE);
        }
        bottomPopWindow = new BottomPopWindow(this);
        effectBottomView = new EffectBottomView(this, new ConnectModel(mHandler, mFeatureHelper));
        // Clearing the effect drops the studio and platform effects so that restoreEffect cannot
        // bring them back; mEffect is replaced only through MSG_SET_STICKER and the bind listener.
        effectBottomView.setOnClearEffectListener(() -> {
            mStudioEffect = null;
            mPlatformEffect = null;
        });
        beautyBottomView = new BeautyBottomView(this, new ConnectModel(mHandler, mFeatureHelper));
        mDivideSelectWindow = new DivideSelectWindow(this);
        mARGestureLayout = findViewById(R.id.fl_ar);
        mSelectFaceMenu = new TopPopMenu(this);
        // A face menu click decodes the chosen image on the main thread, then runs the GL work on
        // the surface's render queue.
        mSelectFaceMenu.addMenuList(mFaceInfos).setOnMenuItemClickListener(position -> {
            Bitmap bitmap = BitmapFactory.decodeFile(mFaceInfos.get(position).getId());
            surfaceView.queueEvent(() -> {
                // The texture is generated and filled on the GL thread, because GLES calls need
                // that thread's context.
                int[] tex = new int[1];
                GLES20.glGenTextures(1, tex, 0);
                tex[0] = OpenGLUtils.loadTexture(bitmap, tex[0]);
                // Requests one aux texture key from the surface. If no key comes back, the texture
                // is created but never attached.
                mSlamKeys = surfaceView.getSlamAuxTextureKeys(1);
                if (mSlamKeys.length != 0) {
                    // When the file fails to decode, no texture is attached.
                    if (bitmap == null) {
                        return;
                    }
                    surfaceView.setAuxTexture(tex[0], mSlamKeys[0], bitmap.getWidth(), bitmap.getHeight());
                    // The bitmap is recycled only after setAuxTexture has read its width and
                    // height.
                    bitmap.recycle();
                }
            });
        }).setPopPos(toImgImg, 0, 0);
        // Marks the profile guide as seen the first time this runs; later runs find false and skip
        // the write.
        if (mSPUtil.getBoolean(getString(R.string.sp_show_profile_guide), true)) {
            mSPUtil.putBoolean(getString(R.string.sp_show_profile_guide), false);
        }
        // Called last so that mARGestureLayout has already been found.
        initSurfaceView();
    }

    @Override
    protected void initPresenter() {
        mPreviewModePresenter = new PreviewModePresenter(this);
        mCameraPresenter = new CameraPresenter(this);
        // The camera presenter sets up its gesture module first, and it receives the gesture
        // delegate only once the runnable below has run.
        mCameraPresenter.initGestureModule();
        mGestureDelegate = new TouchGestureDelegateListener();
        // The filter and face-beauty touch listeners are built in this runnable, using the
        // surface's width. Until it runs, both fields are null, so setSticker and setFilter need
        // it to have run first.
        surfaceView.postRunnable(() -> {
            mFilterTouchListener = new CameraFilterTouchListener(mHandler, mFeatureHelper,
                    surfaceView.getViewWidth());
            mFaceBeautyTouchListener = CameraFaceBeautyTouchListener.Companion.get(getAndroidContext());
            // Only the filter listener is registered at this point; setSticker and MSG_SET_STICKER
            // add or remove the face-beauty listener for each sticker.
            mGestureDelegate.registerCameraTouchListener(mFilterTouchListener);
            mCameraPresenter.setGestureDelegate(mGestureDelegate);
        });

    }

    @Override
    protected void initScreen() {
        // On full-screen devices running Lollipop or later, the layout is drawn under a
        // transparent status bar. Other devices use the base activity's screen setup.
        if (ScreenUtils.isAllScreenDevice(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            super.initScreen();
        }
    }

    /**
     * Returns true when the permission is still missing. Below Android M it returns false, because
     * runtime permission checks start at M.
     */
    private boolean checkedPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initEvent() {
        VEHelper.init(this);
        // The surface receives mHandler, the same handler whose messages handleMsg processes.
        surfaceView.init(this.getApplicationContext(), mHandler);
        fpsTxt.setVisibility(View.GONE);
        findViewById(R.id.txt_fps_average).setVisibility(View.GONE);

        arGestureListener = new ARGestureListener(mHandler);
        circleViewManager = new CircleViewManager(circleProgressView, mHandler);

        // Tab indexes 0, 1 and 2 map to circle status 1, 2 and 3; any other index leaves the
        // status unchanged.
        tabHost.setOnIndexChangedListener((tabString, index) -> {
            switch (index) {
                case 0:
                    circleViewManager.setCurStatus(1);
                    break;
                case 1:
                    circleViewManager.setCurStatus(2);
                    break;
                case 2:
                    circleViewManager.setCurStatus(3);
                    break;
                default:
                    break;
            }
        });
        spinImg.setOnClickListener(this);
        effectLl.setOnClickListener(this);
        beautyLl.setOnClickListener(this);
        bottomPopWindow.setOnDismissListener(this);
        settingImg.setOnClickListener(this);
        findViewById(R.id.ivPreview).setOnClickListener(this);
        mDivideSelector.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        toImgImg.setVisibility(View.INVISIBLE);

        // No AR gesture listener is attached until a sticker selects one in MSG_SET_STICKER.
        mARGestureLayout.setOnGestureListener(null);


        // The four aspect options are listed in the order 1:1, 4:3, 16:9, 9:16, each with the
        // divide value 4, 3, 2 or 1 that the click handler reads through getDivide.
        List<DivideModel> list = new ArrayList<>();
        list.add(new DivideModel(R.mipmap.divide_1_1_select, R.mipmap.divide_1_1_unselect, R.mipmap.divide_1_1_top, 4));
        list.add(new DivideModel(R.mipmap.divide_4_3_select, R.mipmap.divide_4_3_unselect, R.mipmap.divide_4_3_top, 3));
        list.add(new DivideModel(R.mipmap.divide_16_9_select, R.mipmap.divide_16_9_unselect, R.mipmap.divide_16_9_top, 2));
        list.add(new DivideModel(R.mipmap.divide_9_16_select, R.mipmap.divide_9_16_unselect, R.mipmap.divide_9_16_top, 1));
        mDivideSelectWindow.setWidth(327)
                .setHeight(75)
                .setData(list)
                .setOnMenuItemClickListener((divideModel, position) -> {
                    // Choosing an aspect sets the clip flag, updates the selector icon, stores the
                    // divide and resizes the surface to the full display width and the derived
                    // height.
                    surfaceView.setClipFlag(1);
                    mCurAspectImageRes = divideModel.getDisplay();
                    GlideUtils.glideLoad(CameraActivity.this, mCurAspectImageRes, mDivideSelector);
                    mSelectXY = divideModel.getDivide();
                    changeSurfaceViewSize(ScreenUtils.getDisplayWidth(),
                            DivideModel.getRelativeHeight(mSelectXY, ScreenUtils.getDisplayWidth()));

                    String divideId;
                    switch (divideModel.getDivide()) {
                        case 1:
                            divideId = "";
                            break;
                        case 2:
                            divideId = "";
                            break;
                        case 3:
                            divideId = "";
                            break;
                        case 4:
                            divideId = "";
                            break;
                        // A divide outside 1 to 4 returns before the bury call, so only those four
                        // values are logged.
                        default:
                            return;
                    }
                    AppBuryUtil.bury(divideId);
                }).setOnItemClickListener((position, p) -> {
                    // Clicking a row marks it as selected and closes the window; the menu item
                    // listener above handles the aspect change itself.
                    mDivideSelectWindow.setCurrentSelect(position);
                    mDivideSelectWindow.dismiss();
                }).setPopPos(settingImg, 0,0)
                .setCurrentSelect(2);

        // Applies the default divide's surface size before the user makes any selection.
        switchSurfaceViewSize(mSelectXY);

        initWX();

        mFeatureHelper.refreshData();

        // When the effect panel asks for a sticker update, checkIntent runs on getIntent().
        // Because onNewIntent never calls setIntent, that is still the intent that launched the
        // activity.
        effectBottomView.setUpdateStickerListener(() -> checkIntent(getIntent()));
    }

    /**
     * Encodes the bitmap as PNG bytes. PNG is lossless, so the quality value of 100 has no effect
     * on the output.
     */
    public byte[] bmp2bytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    @Override
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    public AppCompatActivity getAndroidContext() {
        return this;
    }

    private void initWX() {
        // Creates the share API with signature checking on (the third argument) and registers the
        // app before share can send requests.
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), "", true);
        iwxapi.registerApp("");
    }

    /**
     * Shares the splash icon as an image message posted to the timeline scene rather than to a
     * chat.
     */
    public void share(View view) {
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.splash_icon);
        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;
        // The thumbnail is a filtered 128x128 scale of the icon. The full bitmap is recycled once
        // the thumbnail exists, and only the thumbnail is encoded.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 128, 128, true);
        bmp.recycle();
        message.thumbData = bmp2bytes(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "1";
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Global builds first pass every result to UpdateHelper, then handle the request codes
        // below.
        if(AppVersionController.isGlobal()){
            UpdateHelper.onActivityResult(this, requestCode, resultCode, data);
        }
        // A login result refreshes the like state whatever its result code; refreshLikeStatus
        // itself returns early if the user is still logged out.
        if (requestCode == REQUEST_LOGIN_CODE) {
            refreshLikeStatus();
            return;
        }
        if (requestCode == REQUEST_QR_CODE) {
            if (resultCode != RESULT_OK) {
                ToastUtil.showToast(R.string.invalid_qr_code);
                return;
            }
            handleQrResult(data);
            return;
        }
    }

    /**
     * Handles text returned by the scanner. Anything that is not a valid URL goes straight to
     * analysis. A URL is requested, and the first redirect target found in the response chain
     * replaces it; any failure falls back to the scanned text.
     */
    private void handleQrResult(Intent data) {
        String result = data.getStringExtra("RESULT");

        if (!URLUtil.isValidUrl(result)) {
            analysis(result);
        } else {
            try {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(result).build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        analysis(result);
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        // Closing the response releases its body, while its headers and
                        // priorResponse chain stay readable.
                        response.close();
                        // Walks back to the first response of the redirect chain. For example, if
                        // A returns 302 to B and B returns 200, the loop ends at A's response,
                        // whose Location header holds B.
                        while (response.priorResponse() != null) {
                            response = response.priorResponse();
                        }
                        String url = response.header("Location");
                        if (url != null) {
                            // The resolved target becomes the QR content sent with the next
                            // recording and is then analysed. A response with no Location header
                            // leaves the scanned text as the input.
                            setUpQrContent(url);
                            analysis(url);
                        } else {
                            analysis(result);
                        }
                    }
                });
            } catch (Exception e) {
                analysis(result);
                e.printStackTrace();
            }
        }
    }

    /**
     * @param qrcodeContent 二维码内容，可以是链接或 JSON
     */
    private void analysis(String qrcodeContent) {
        // Web links are turned into an app effect id taken from their object_id query parameter.
        // Music from the previous effect is released first. Other content is parsed as JSON
        // further down.
        if (Patterns.WEB_URL.matcher(qrcodeContent).matches() || URLUtil.isValidUrl(qrcodeContent)) {
            musicManager.release();
            Single<String> urlFetcher;
            // Short links are resolved over the network. The lookup is bound to the activity
            // lifecycle and delivers on the main thread, while a full link is emitted at once with
            // Single.just.
            if (ShortURL.isShortURL(qrcodeContent)) {
                urlFetcher = ShortURL.extractRedirectedURL(OkHttpClientProvider
                        .getInstance(CameraActivity.this).get(), qrcodeContent)
                .compose(RxLifecycleAndroidLifecycle.bindLifecycle(lifecycleEventObservable))
                        .observeOn(AndroidSchedulers.mainThread());
            } else {
                urlFetcher = Single.just(qrcodeContent);
            }

            urlFetcher.subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(String s) {
                    // For example, a link ending in ?object_id=123 gives "123", which becomes a
                    // model through valueOfAppEffectId. A link without the parameter shows the
                    // invalid QR toast.
                    String appId = UriUtils.getQueryParameter(s, "object_id");
                    if (!TextUtils.isEmpty(appId)) {
                        fetchPlatformOrFeedEffect(StudioEffectModel.valueOfAppEffectId(appId));
                    } else {
                        ToastUtil.showToast(R.string.invalid_qr_code);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.showToast(R.string.invalid_qr_code);
                }
            });

            return;
        }

        // JSON content is converted to a StudioEffectModel. A bad payload, or anything else that
        // throws here, ends in the invalid QR toast.
        try {
            JsonConvert jsonConvert = new JsonConvert();
            StudioEffectModel effectModel = jsonConvert.convertJsonToObj(qrcodeContent, StudioEffectModel.class);

            // A payload without a type is handled as a platform effect.
            if (TextUtils.isEmpty(effectModel.getType())) {
                effectModel.setType("platform");
            }
            switch (effectModel.getType()) {
                case "studio":
                    // A studio payload for the device that is already bound only refreshes the
                    // binding. Otherwise any existing binding is removed and the new device id is
                    // bound with mOnBindListener.
                    if (mPollStudioBinder.hasBind() && (effectModel.getId()
                            .equals(mPollStudioBinder.getStudioDeviceId()))) {
                        mPollStudioBinder.refresh();
                    } else {
                        if (mPollStudioBinder.hasBind()) {
                            mPollStudioBinder.unbind(mPollStudioBinder.getStudioDeviceId());
                        }
                        mPollStudioBinder.bind(effectModel.getId(), mOnBindListener);
                    }
                    break;

                case "platform":
                case "feed":
                    // Only this branch stores the model; refreshLikeStatus needs it later to fetch
                    // the effect's like count again.
                    mStudioEffectModel = effectModel;
                    fetchPlatformOrFeedEffect(effectModel);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.invalid_qr_code);
        }
    }

    /**
     * Resolves the model into a StudioEffect. It then starts the download, records and saves the
     * effect, and when a designer is set, looks up the designer's name and avatar to fill the like
     * and share UI.
     */
    private void fetchPlatformOrFeedEffect(StudioEffectModel effectModel) {
        EffectHelper.getInstance().fetchStudioEffectUri(effectModel, new
                StudioEffectListener() {
                    @Override
                    public void onFail(EffectException e) {
                        Log.d(TAG, "onFail: "+e);
                        ToastUtil.showToast(R.string.download_fail);
                    }

                    @Override
                    public void onSuccess(StudioEffect studioEffect) {
                        // The download starts before the designer lookup, so the sticker can be
                        // applied even if the user info fetch fails.
                        downloadStudioEffect(studioEffect);

                        designerId = studioEffect.getDesignerId();
                        // designerId is kept for toDesigner, and the effect is saved to the scan
                        // history database.
                        ScanEffectDBHelper.getInstance().save(studioEffect);

                        if (TextUtils.isEmpty(designerId)) {
                            return;
                        }

                        AccountHelper.getUserInfo(designerId, new AccountHelper.GetUserInfoCallback() {
                            @Override
                            public void onSuccess(CamUser camUser) {
                                String nickName = camUser.getUsername();
                                // The first URL in the avatar's list is used as the head image.
                                String headUrl = camUser.getAvatarUri().getUrlList().get(0);

                                if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(headUrl)) {
                                    Log.v("","");
                                    // The UI work is posted through mSafeHandler, because this
                                    // callback is not assumed to run on the main thread. It
                                    // happens only when both the name and the avatar URL are
                                    // non-empty.
                                    mSafeHandler.post(() -> setupLikeAndShareUi(studioEffect, nickName, headUrl));
                                }
                            }

                            @Override
                            public void onFailed(String errorInfo) {
                            }
                        });
                    }
                });
    }

    /**
     * Shows the sticker info layout for a resolved effect, fills in the designer's name and
     * avatar, and sets up the like and share presenters with the effect's state.
     */
    void setupLikeAndShareUi(StudioEffect studioEffect, String nickName,
            String headUrl) {
        ViewGroup container = getStickerInfoLayout();
        container.setVisibility(View.VISIBLE);

        TextView nickNameTxt = ViewCompat.requireViewById(container, R.id.tv_author_name);
        ImageView headImg = ViewCompat.requireViewById(container, R.id.iv_author_head);
        // The downloaded flag triggers an update at once, but the digg and share flags set next
        // take effect only at the setAppEffectId call below.
        authorInfoVisibilityArbiter.setAuthorInfoDownloaded(true);
        authorInfoVisibilityArbiter.setIsDigg(studioEffect.isDigg());
        authorInfoVisibilityArbiter.setIsShare(studioEffect.isIs_share());

        nickNameTxt.setText(getString(R.string.designer) + ": " + nickName);

        // Tapping the avatar opens the designer profile through toDesigner.
        headImg.setOnClickListener(this::toDesigner);

        LikeNumPresenter likeNumPresenter = getLikeNumPresenter();
        // The like presenter receives the effect id, its count and the current like state. Its
        // login helper opens LoginActivity with REQUEST_LOGIN_CODE, so the like state is refreshed
        // when login returns.
        likeNumPresenter.setup(studioEffect.getId(), studioEffect.getLikeNum(),
                studioEffect.isLike(), new LikeNumPresenter.LoginHelper() {
                    @Override
                    public boolean isLoggedIn() {
                        return LoginManager.getInstance().isLogined();
                    }

                    @Override
                    public void login() {
                        LoginActivity.startForResult(CameraActivity.this, REQUEST_LOGIN_CODE);
                    }
                });

        GlideUtils.glideLoad(this, headUrl, headImg);

        // Applies all flags set above to the visibility of the author views.
        authorInfoVisibilityArbiter.setAppEffectId();

        ShareStickerPresenter shareStickerPresenter = getShareStickerPresenter();
        shareStickerPresenter.setup(studioEffect);

        // In any preview mode, the bottom panel and capture circle are hidden after the info
        // appears.
        if (mPreviewModePresenter.getCurrentPreviewMode() != PREVIEW_MODE_NON) {
            setBottomViewVisibility(false);
            setCircleProgressVisibility(false);
        }
    }

    private ViewGroup mStickerInfoLayout;

    /**
     * Inflates the sticker info stub the first time it is needed. After inflation the stub is gone
     * from the hierarchy, so the field guards the inflate call, and the inflated layout is looked
     * up again on every call.
     */
    private ViewGroup getStickerInfoLayout() {
        if (mStickerInfoLayout == null) {
            ViewStub stub = findViewById(R.id.sticker_info_stub);
            stub.inflate();
        }

        mStickerInfoLayout = findViewById(R.id.sticker_info);

        return mStickerInfoLayout;
    }

    void hideLikeAndShareUi() {
        getStickerInfoLayout().setVisibility(View.GONE);
    }

    /**
     * mStudioEffectModel feeds refreshLikeStatus. mPlatformEffect, mStudioEffect and mEffect hold
     * the effect that restoreEffect applies again, with mEffect taking priority, then
     * mPlatformEffect, then mStudioEffect.
     */
    private StudioEffectModel mStudioEffectModel;
    private StudioEffect mPlatformEffect;
    private String designerId;
    private StudioEffect mStudioEffect;

    /**
     * Downloads the effect's files. A success applies the sticker only while the activity is
     * resumed, stores it as the platform effect for later restores, and adds it to the scan tab.
     */
    private void downloadStudioEffect(StudioEffect studioEffect) {
        EffectHelper.getInstance().fetchStudioEffect(studioEffect, new StudioEffectListener() {
            @Override
            public void onFail(EffectException e) {
                Log.e(TAG, e.toString());
                ToastUtil.showToast(R.string.download_fail);
            }

            @Override
            public void onSuccess(StudioEffect studioEffect) {
                if (mIsResume) {
                    setSticker(StudioEffect.valueOf(studioEffect));
                }
                mPlatformEffect = studioEffect;
                refreshScan(StudioEffect.valueOf(studioEffect));
            }
        });
    }

    /**
     * Aux texture keys last returned by the surface for the face menu; only the first key is used.
     */
    private String mSlamKeys[];
    private SPUtil mSPUtil;

    private PollStudioBinder mPollStudioBinder;
    Observable<Lifecycle.Event> lifecycleEventObservable;

    private FaceInfoDao mFaceInfoDao;
    private Handler mHandler;

    private MusicManager musicManager;

    /**
     * True once the downloaded track for the current musicUrl has been prepared. Recording then
     * uses startRecordingWithoutAudio, and the finished video takes musicPath as its audio.
     */
    private boolean haveMusic = false;
    private String musicPath;
    private String musicUrl;
    /**
     * Sent to VideoPreviewActivity with each finished recording. It is set from a redirect
     * Location, an intent's qrcodeUrl parameter or a pager item, and cleared by preParseQRResult
     * and MSG_SET_STICKER.
     */
    private String qrContent;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity goes through the same parsing as a sticker update
        // request.
        checkIntent(intent);
    }

    /**
     * Without a "list" extra, the intent is treated as a single effect: QR and music state are
     * reset, the effect and music are taken from extras, the QR URL from the data string, and the
     * sticker pager is hidden. With a list, the pager mode is used instead. Either way the menu is
     * shown afterwards.
     */
    private void checkIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        boolean showList = false;

        if (bundle == null || !bundle.containsKey("list")) {
            preParseQRResult();
            parseQRResult(intent);
            setUpMusic(intent.getStringExtra("musicUrl"));
            String originUrl = intent.getDataString();
            setUpQrContent(getQrContentUrl(originUrl));
            hideStickersRecyclerView();
        } else {
            showList = true;
            showEffectList = true;
            handleStickerListData(bundle);
        }

        showMenu(showList);
    }

    private String getQrContentUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl))
            return "";
        String prefix = "qrcodeUrl=";
        int index = originUrl.indexOf(prefix);
        return index >= 0 && index < originUrl.length() ? Uri.decode(originUrl.substring(index + prefix.length())) : "";
    }

    /**
     * Empty input is ignored, so the previous QR content stays in place.
     */
    private void setUpQrContent(String qrContent) {
        if (TextUtils.isEmpty(qrContent))
            return;

        this.qrContent = qrContent;
    }

    /**
     * Clears the QR and music state before a new intent is parsed. It does not release the player;
     * setUpMusic does that when the new intent has no music.
     */
    private void preParseQRResult() {
        qrContent = null;
        haveMusic = false;
        musicPath = null;
    }

    /**
     * List mode hides the preview and QR containers. Otherwise the QR container shows, and the
     * preview container shows only in non-global builds.
     */
    private void showMenu(boolean showList) {
        if (showList) {
            mPreviewContainer.setVisibility(View.INVISIBLE);
            mQrContainer.setVisibility(View.GONE);
        } else {
            if (!AppVersionController.isGlobal()) {
                mPreviewContainer.setVisibility(View.VISIBLE);
            } else {
                mPreviewContainer.setVisibility(View.INVISIBLE);
            }
            mQrContainer.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.menu).setVisibility(View.VISIBLE);
    }

    /**
     * Opens the media picker with single selection and an empty default list; its result comes
     * back with REQUEST_IMAGE_CODE.
     */
    private void pickImageFromAlbum() {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtra("select_mode", 101);
        intent.putExtra("max_select_size", 188743680L);
        intent.putExtra("max_select_count", 1);
        if (select != null) {
            select.clear();
        }
        intent.putExtra("default_list", select);
        startActivityForResult(intent, REQUEST_IMAGE_CODE);

    }

    /**
     * Set when an intent carries a sticker list. While it is true, restoring the bottom views
     * leaves the effect and beauty buttons as they are.
     */
    private boolean showEffectList = false;

    /**
     * With false, it hides the menu and both panel buttons during a recording. With true, it shows
     * the menu again, resets the aspect icon, and shows the buttons unless list mode is active.
     */
    private void setBottomViewStateExceptCaptureButton(boolean use) {
        if (use) {
            findViewById(R.id.menu).setVisibility(View.VISIBLE);
            mDivideSelector.setImageResource(mCurAspectImageRes);
            if (showEffectList) {
                return;
            }
        } else {
            findViewById(R.id.menu).setVisibility(View.GONE);
            findViewById(R.id.ll_effect).setVisibility(View.GONE);
            findViewById(R.id.ll_beauty).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.ll_effect).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_beauty).setVisibility(View.VISIBLE);
    }

    /**
     * The scanner's RESULT extra is analysed directly. Otherwise a uuid extra is wrapped in a
     * platform-type JSON payload with the same keys that updateEffect uses. With neither, the
     * effect panel switches to its recommended page.
     */
    private void parseQRResult(Intent intent){
        String qrContent = intent.getStringExtra("RESULT");
        if (qrContent != null) {
            analysis(qrContent);
        } else {
            String uuid = intent.getStringExtra("uuid");
            String appEffectId = intent.getStringExtra("appEffectId");

            if (uuid != null) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("", uuid);
                    obj.put("appEffectId", appEffectId);
                    obj.put("time", System.currentTimeMillis());
                    obj.put("type", "platform");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                analysis(obj.toString());
            } else {
                runOnUiThread(() -> effectBottomView.switchViewPager(Constants.TYPE_RECOMMOND));
            }
        }
    }

    /**
     * Sets up the sticker pager from the JSON list in the bundle. The item at the bundle's index
     * is applied, and later taps or swipes apply the item they land on. Malformed JSON is logged
     * and leaves the pager without an adapter.
     */
    private void handleStickerListData(Bundle bundle) {
        showStickersRecyclerView();
        // The index arrives as a string extra and is parsed into currentIndex.
        currentIndex = Integer.valueOf(bundle.getString("index"));
        String listStr = bundle.getString("list");
        Type listType = new TypeToken<ArrayList<EffectSimpleItem>>() {
        }.getType();

        try {
            List<EffectSimpleItem> simpleItemList = Gsons.getDefault().fromJson(listStr, listType);
            // The item is applied only if the index is inside the list and the item differs from
            // currentEffect by equals, so the same sticker is not loaded twice.
            if (simpleItemList != null && currentIndex < simpleItemList.size()) {
                EffectSimpleItem effectSimpleItem = simpleItemList.get(currentIndex);
                if (!effectSimpleItem.equals(currentEffect)) {
                    updateEffect(effectSimpleItem);
                }
            }
            mStickersAdapter = new StickerPagerAdapter(simpleItemList);
            // Taps apply an item only when canChangeEffect allows it, then center the tapped item
            // with smoothScrollToPosition.
            mStickersAdapter.setOnClickListener((index, item) -> {
                if (item != null && canChangeEffect) {
                    updateEffect(item);
                    smoothScrollToPosition(index);
                }
            });
            // The scroll offset is set before the adapter is attached, so the pager opens on the
            // chosen item.
            scrollToPosition(currentIndex);
            mStickersRecyclerPager.setAdapter(mStickersAdapter);
            mStickersRecyclerPager.setOnItemUpdateListener(new RecyclerViewPager.OnItemUpdateListener() {
                @Override
                public void onItemSelected(int index, RecyclerView.ViewHolder viewHolder) {
                    currentIndex = index;
                    if (simpleItemList != null && simpleItemList.size() > index) {
                        EffectSimpleItem effectSimpleItem = simpleItemList.get(index);
                        if (!effectSimpleItem.equals(currentEffect)) {
                            updateEffect(effectSimpleItem);
                        }
                    }
                }

                @Override
                public void onLeftItemUpdate(float offset, RecyclerView.ViewHolder viewHolder) {
                    // Scales the item image with the scroll offset: a minimum size of 50 px and an
                    // offset of 1.2 give 60 px. The label container shows only when the offset
                    // exactly equals 1 plus the pager's scale difference, which is the fully
                    // enlarged state.
                    if (viewHolder instanceof StickerViewHolder) {
                        StickerViewHolder holder = (StickerViewHolder) viewHolder;
                        int minSize = (int) getResources().getDimension(R.dimen.sticker_item_min_size);
                        ViewGroup.LayoutParams params = holder.getImage().getLayoutParams();
                        params.width = params.height = (int) (minSize * offset);
                        holder.getImage().setLayoutParams(params);
                        if (offset == 1 + mStickersRecyclerPager.getScaleDiff()) {
                            holder.getContainer().setVisibility(View.VISIBLE);
                        } else {
                            holder.getContainer().setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onRightItemUpdate(float offset, RecyclerView.ViewHolder viewHolder) {
                    if (viewHolder instanceof StickerViewHolder) {
                        StickerViewHolder holder = (StickerViewHolder) viewHolder;
                        int minSize = (int) getResources().getDimension(R.dimen.sticker_item_min_size);
                        ViewGroup.LayoutParams params = holder.getImage().getLayoutParams();
                        params.width = params.height = (int) (minSize * offset);
                        holder.getImage().setLayoutParams(params);
                        // Same rule as the left item: the label shows only at the exact fully
                        // enlarged offset.
                        if (offset == 1 + mStickersRecyclerPager.getScaleDiff()) {
                            holder.getContainer().setVisibility(View.VISIBLE);
                        } else {
                            holder.getContainer().setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * For an index above 0, the offset is the item layout size times the index, so with items 60
     * px wide, index 3 gives 180 px. Index 0 only resets currentIndex.
     */
    private void scrollToPosition(int index) {
        currentIndex = index;
        if (index > 0) {
            int offSet = getResources().getDimensionPixelOffset(R.dimen.sticker_item_layout_size) * index;
            mStickersRecyclerPager.setOffSet(offSet);
            mStickersRecyclerPager.getLinearLayoutManager()
                    .scrollToPositionWithOffset(index, mStickersRecyclerPager.getScrollOffset());
        }
    }

    /**
     * Applies the kept effect again without hints, preferring mEffect, then mPlatformEffect, then
     * mStudioEffect, and then schedules the kept filter. A null effect is skipped by setSticker.
     */
    private void restoreEffect() {
        final FilterModel filterModel = mFilterModel;
        final Effect effect = mEffect != null ? mEffect :
                mPlatformEffect != null ? mPlatformEffect :
                        mStudioEffect;
        setSticker(effect, false);
        restoreFilter(filterModel);
    }

    /**
     * The filter is set 1000 ms later as a restore, which keeps the filter name label hidden.
     */
    private void restoreFilter(FilterModel filterModel) {
        mHandler.postDelayed(() -> {
            setFilter(filterModel, true);
        }, 1000);
    }

    /**
     * Only passes the new image dimensions to the surface; it does not change the view's layout
     * size.
     */
    private void changeSurfaceViewSize(int surfaceViewWidth, int surfaceViewHeight) {
        surfaceView.setImageHeight(surfaceViewHeight);
        surfaceView.setImageWidth(surfaceViewWidth);
    }

    /**
     * A running recording is cancelled before the rest of the pause. Studio polling, capture
     * touches, the popups and music stop, and the screen-on flag is cleared.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mIsRecording){
            circleViewManager.cancelRecording();
        }
        mIsResume = false;
        bottomPopWindow.dismiss();
        mPollStudioBinder.pause();
        captureTouchListener.setPaused(true);
        mSelectFaceMenu.dismiss();
        isPause = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        musicManager.pause();
        surfaceView.onPause();
    }

    /**
     * Cleared for 300 ms after a view model click state of 1; the pager's tap listener checks it.
     */
    private boolean canChangeEffect = true;

    /**
     * Shows the hint text for 5 seconds. Any pending hide is removed first, so a new hint gets its
     * full 5 seconds. An empty text or display set to false hides the hint at once.
     */
    private void displayStickerHintText(boolean display, String text) {
        if (display && !TextUtils.isEmpty(text)) {
            mHandler.post(() -> {
                hintTxt.setVisibility(View.VISIBLE);
                hintTxt.setText(text);
            });
            mHandler.removeCallbacks(mHideHintTxtRunnable);
            mHandler.postDelayed(mHideHintTxtRunnable, 5000);
        } else {
            mHandler.post(mHideHintTxtRunnable);
        }
    }

    /**
     * Same as the text hint, but it loads the image URL with Glide and schedules its hide without
     * removing a previous one.
     */
    private void displayStickerHintImage(boolean display, String imageUrl) {
        if (display && !TextUtils.isEmpty(imageUrl)) {
            mHandler.post(() -> {
                hintImgView.setVisibility(View.VISIBLE);
                GlideUtils.glideLoad(CameraActivity.this, imageUrl, hintImgView);
            });
            mHandler.postDelayed(mHideHintImageRunnable, 5000);
        } else {
            mHandler.post(mHideHintImageRunnable);
        }
    }

    private void setSticker(Effect effect) {
        setSticker(effect, true);
    }

    /**
     * Applies an effect's unpacked files to the surface and shows its hints when asked. A null
     * effect does nothing. The face-beauty touch listener is registered only for touchable
     * stickers.
     */
    private void setSticker(Effect effect, boolean isDisplayHint) {

        if (effect == null) {
            return;
        }

        if (isTouchableSticker(effect)) {
            mGestureDelegate.registerCameraTouchListener(mFaceBeautyTouchListener);
        } else {
            mGestureDelegate.unregisterCameraTouchListener(mFaceBeautyTouchListener);
        }

        // An effect with an empty unzip path leaves the current sticker on the surface.
        setStickerPath(effect.getUnzipPath());
        displayStickerHintText(isDisplayHint, effect.getHint());
        // Only the first hint icon URL is shown, and only when the list is non-empty.
        if (effect.getHintIcon() != null && effect.getHintIcon().getUrlList() != null
                && effect.getHintIcon().getUrlList().size() > 0) {
            displayStickerHintImage(isDisplayHint, effect.getHintIcon().getUrlList().get(0));
        }
        // The kept filter is set again after the sticker change.
        restoreFilter(mFilterModel);
    }

    /**
     * An effect is touchable when its type list contains PARSE_TOUCHABLE_TAG; a null type list
     * counts as not touchable.
     */
    private boolean isTouchableSticker(Effect effect) {
        return effect.getTypes() != null && effect.getTypes().contains(Constants.StickerType.PARSE_TOUCHABLE_TAG);
    }

    private void setStickerPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            surfaceView.setSticker(path);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All three permissions requested in onResume must be granted, a result of 0 being
        // PERMISSION_GRANTED. Otherwise the activity shows a toast and finishes.
        if (!(grantResults.length > 0 && grantResults[0] == 0 && grantResults[1] == 0
                && grantResults[2] == 0)) {
            ToastUtil.showToast(R.string.toast_permission_deny);
            finish();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private int currentIndex = 0;
    /**
     * The pager item last applied; handleStickerListData compares against it to skip reloading the
     * same item.
     */
    private EffectSimpleItem currentEffect = null;

    /**
     * Applies a pager item by wrapping its ids in the same platform JSON payload a scan would
     * produce and passing it to analysis. It then sets the item's music and QR URL. An item
     * without a QR URL keeps the previous qrContent.
     */
    private void updateEffect(EffectSimpleItem effectSimpleItem) {
        // Reporting a click state here starts the 300 ms tap block set up in initVariable.
        mViewModel.getClickState().setValue(new ClickState(ClickState.CHANGE_EFFECT));
        currentEffect = effectSimpleItem;
        hideHint();
        JSONObject object = new JSONObject();
        try {
            object.put("", currentEffect.getUuid());
            object.put("appEffectId", currentEffect.getAppEffectId());
            object.put("time", System.currentTimeMillis());
            object.put("type", "platform");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        analysis(object.toString());
        setUpMusic(effectSimpleItem.getMusicUrl());
        setUpQrContent(effectSimpleItem.getQrcodeUrl());
    }

    /**
     * Removes the pending hide callbacks and hides both hints at once, so an old timer cannot act
     * on the next effect's hints.
     */
    private void hideHint() {
        mHandler.removeCallbacks(mHideHintImageRunnable);
        mHandler.removeCallbacks(mHideHintTxtRunnable);
        hintImgView.setVisibility(View.GONE);
        hintTxt.setVisibility(View.GONE);
    }

    /**
     * Stores the URL first, then downloads the track on a new thread and prepares it on the main
     * thread. The stored URL lets a finished download tell whether it is still current: if A is
     * chosen and then B before A finishes, A's callback sees B and does nothing.
     */
    private void setUpMusic(final String musicUrl) {
        this.musicUrl = musicUrl;
        if (TextUtils.isEmpty(musicUrl)) {
            // an effect without music stops the last one's
            musicManager.release();
            haveMusic = false;
            musicPath = null;
            return;
        }
        if (!TextUtils.isEmpty(musicUrl)) {
            new Thread(() -> {
                // The local file name is the text after the last slash, so .../song.mp3 is saved
                // as song.mp3. A failed download returns null and changes nothing.
                File musicFile = FileDownloadManager.downloadFile(musicUrl, musicUrl.substring(musicUrl.lastIndexOf("/") + 1), true, "");
                if (musicFile != null) {
                    Log.v("","");
                    runOnUiThread(() -> {
                        // a sticker or link chosen during the download has set other music or none
                        if (!CameraActivity.this.isFinishing() && musicUrl.equals(CameraActivity.this.musicUrl)) {
                            haveMusic = true;
                            musicPath = musicFile.getPath();
                            // The player starts as soon as preparation completes.
                            musicManager.prepare(musicPath, player -> musicManager.startPlay());
                        }
                    });
                }
            }).start();
        } else {
            musicManager.release();
        }
    }

    /**
     * Single-effect mode shows the effect and beauty buttons and hides the pager;
     * showStickersRecyclerView does the reverse.
     */
    private void hideStickersRecyclerView() {
        effectLl.setVisibility(View.VISIBLE);
        beautyLl.setVisibility(View.VISIBLE);
        mStickersRecyclerPager.setVisibility(View.GONE);
    }

    private void showStickersRecyclerView() {
        effectLl.setVisibility(View.GONE);
        beautyLl.setVisibility(View.GONE);
        mStickersRecyclerPager.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolls by the index difference times the item size. Going from index 2 to 5 with 60 px
     * items scrolls 180 px, and going back scrolls -180 px.
     */
    private void smoothScrollToPosition(int index) {
        int offset = index - currentIndex;
        currentIndex = index;
        int size = getResources().getDimensionPixelOffset(R.dimen.sticker_item_layout_size);
        mStickersRecyclerPager.smoothScrollBy(offset * size, 0);
    }

    /**
     * Hides the hint image. The null check covers a callback that runs before initView has found
     * the view.
     */
    private Runnable mHideHintImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (hintImgView != null) {
                hintImgView.setVisibility(View.GONE);
            }
        }
    };

    private Runnable mHideHintTxtRunnable = new Runnable() {
        @Override
        public void run() {
            if (hintTxt != null) {
                hintTxt.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Callbacks from the studio device binding. A connect hides the like and share UI on the main
     * thread, and each downloaded effect becomes the one kept for restores.
     */
    private OnBindListener mOnBindListener = new OnBindListener() {
        @Override
        public void onConnect(String studioDeviceId) {
            mSafeHandler.post(CameraActivity.this::hideLikeAndShareUi);
            Log.d(TAG, "onConnect: ");
            ToastUtil.showToast(R.string.bind_succ);
        }

        @Override
        public void onDownloadFail(StudioEffect studioEffect, EffectException e) {

        }

        @Override
        public void onDownloadSucc(StudioEffect studioEffect, boolean fromCache) {
            Log.d(TAG, "onDownloadSucc: " + fromCache);

            if (mIsResume) {
                Log.d(TAG, "onDownloadSucc: apply");
                setSticker(studioEffect);
            }
            mStudioEffect = studioEffect;
            mEffect = null;
            mPlatformEffect = null;
            StudioDBUtils.insert(studioEffect);

            // A cached effect refreshes the history tab; a new download refreshes the current path
            // entry in the effect panel.
            if (fromCache) {
                refreshHistory(StudioDBUtils.studioEffectToEffect(studioEffect));
            } else {
                refreshCurrentPath(StudioDBUtils.studioEffectToEffect(studioEffect));
            }
        }

        @Override
        public void onStudioSync(StudioEffect studioEffect, boolean fromUser) {
            Log.d(TAG, "onStudioSync: isNew: " + fromUser);
        }

        @Override
        public void onFail(String studioDeviceId, EffectException e) {
            Log.d(TAG, "onFail: ");
            ToastUtil.showToast(R.string.bind_fail);
        }

        @Override
        public void onLost(String studioDeviceId, EffectException e) {
            Log.d(TAG, "onLost: ");
            new AlertDialog.Builder(CameraActivity.this)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.connect_lost)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        }
    };

    /**
     * Runs once per pause because of the static isPause gate. It asks for any missing permission,
     * resumes the surface, capture touches and screen-on flag, applies the kept effect again,
     * restarts studio polling if it is not already binding, and resumes prepared music.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) {
            isPause = false;
            if (checkedPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || checkedPermission(Manifest.permission.RECORD_AUDIO)
                    || checkedPermission(Manifest.permission.CAMERA)){
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_CODE);
            }

            surfaceView.onResume();

            captureTouchListener.setPaused(false);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            mIsResume = true;
            // mIsResume is set before restoring, so downloads finishing from now on are applied
            // directly.
            restoreEffect();

            if (!mPollStudioBinder.isBinding()) {
                mPollStudioBinder.start();
            }

            if (haveMusic) {
                musicManager.startPlay();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * mRun is cleared first so that handleMsg ignores late messages. The shared effect helper is
     * destroyed only when no other CameraActivity is registered, and any studio binding is
     * removed.
     */
    @Override
    protected void onDestroy() {
        mEffect = null;
        mRun = false;
        super.onDestroy();
        if (!EffectApplication.hasCameraActivity()) {
            EffectHelper.getInstance().onDestroy();
        }
        if (mPollStudioBinder.hasBind()) {
            mPollStudioBinder.unbind(null);
        }
        musicManager.release();
        mARGestureLayout = null;
    }

    /**
     * Shows or hides the effect and beauty buttons and the tab host, and tells the arbiter so that
     * the author info hides while the bottom is hidden. When shown in list mode, the two buttons
     * stay as they were.
     */
    @Override
    public void setBottomViewVisibility(boolean visible) {
        if (visible) {
            if (!showEffectList) {
                findViewById(R.id.ll_effect).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_beauty).setVisibility(View.VISIBLE);
            }
            tabHost.setVisibility(View.VISIBLE);
            authorInfoVisibilityArbiter.setRecordingStartedOrBottomShown(false);
        } else {
            findViewById(R.id.ll_effect).setVisibility(View.GONE);
            findViewById(R.id.ll_beauty).setVisibility(View.GONE);
            tabHost.setVisibility(View.GONE);
            authorInfoVisibilityArbiter.setRecordingStartedOrBottomShown(true);
        }
    }

    @Override
    public void setCircleProgressVisibility(boolean visible) {
        circleProgressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets a filter on the surface and keeps it for restores. The touch listener and beauty panel
     * move to its position. A user-chosen filter also shows its name for 3 seconds, while a
     * restore stays silent. A null model does nothing.
     */
    private void setFilter(FilterModel filterModel, boolean isRestore) {
        if (filterModel == null) {
            return;
        }
        mFilterModel = filterModel;
        mFilterTouchListener.updateCurFilterState(filterModel.getCurrentPosition());
        beautyBottomView.setCurrentFilterPos(filterModel.getCurrentPosition());
        LogUtils.d("", filterModel.getCurrentPosition() + "", new Object[0]);
        surfaceView.setFeature(filterModel);
        if (!isRestore) {
            mFilterName.setText(filterModel.getName());
            mFilterName.setVisibility(View.VISIBLE);
            mHandler.postDelayed(() -> {
                mFilterName.setVisibility(View.GONE);
            }, 3000);
        }
    }

    /**
     * Sends both models to the surface, beauty first and then reshape.
     */
    @Override
    public void resetBeautyReshape(BeautyModel beautyModel, ReshapeModel reshapeModel) {
        surfaceView.setFeature(beautyModel);
        surfaceView.setFeature(reshapeModel);
    }

    public void refreshHistory(Effect effect) {
        effectBottomView.refresh(effect, Constants.TYPE_HISTORY);
    }

    private void refreshCurrentPath(Effect effect) {
        effectBottomView.refreshCurrentPath(effect);
    }

    public void refreshScan(Effect effect) {
        effectBottomView.refresh(effect, Constants.TYPE_SCAN);
    }

    /**
     * Dispatches taps by view id. The sticker and beauty buttons hide the bottom UI and the circle
     * before showing their panel; the popup's dismiss brings them back in onDismiss.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_spin) {
            AppBuryUtil.bury("cam_click_cameratrans");
            try {
                // If the camera switch throws, the activity finishes.
                surfaceView.switchCamera();
            } catch (Exception e) {
                finish();
            }
        } else if (id == R.id.ll_effect) {
            AppBuryUtil.bury("cam_click_sticker");
            setBottomViewVisibility(false);
            circleProgressView.setVisibility(View.GONE);
            bottomPopWindow.show(effectBottomView);
        } else if (id == R.id.ll_beauty) {
            AppBuryUtil.bury("cam_click_filter");
            setBottomViewVisibility(false);
            circleProgressView.setVisibility(View.GONE);
            bottomPopWindow.show(beautyBottomView);
        } else if (id == R.id.img_qr) {
            AppBuryUtil.bury("cam_click_scan");
            // The VE surface is hidden before the scanner opens.
            if (veSurfaceView) {
                ((SurfaceView)surfaceView).setVisibility(View.INVISIBLE);
            }
            CaptureActivity.launchForResult(this, REQUEST_QR_CODE);
        } else if (id == R.id.ivPreview){
            mPreviewModePresenter.showPreviewPopupWin();
        } else if (id == R.id.img_to_img) {
            pickImageFromAlbum();
        } else if (id == R.id.divide_selector) {
            AppBuryUtil.bury("");
            mDivideSelectWindow.pop();
        } else if (id == R.id.back){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // In a preview mode, back only leaves that mode.
        if (mPreviewModePresenter.getCurrentPreviewMode() != PREVIEW_MODE_NON) {
            mPreviewModePresenter.exitPreviewMode();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Runs when the bottom popup closes and restores the bottom views and capture circle that
     * onClick hid.
     */
    @Override
    public void onDismiss() {
        setBottomViewVisibility(true);
        circleProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * Main-thread handler for mHandler's messages. It drives recording, capture, gesture
     * forwarding and feature changes on the surface. Each case casts msg.obj to the type its
     * sender stores.
     */
    @Override
    public void handleMsg(Message msg) {
        if (!mRun) {
            return;
        }
        switch (msg.what) {
            case Constants.MSG_FINISH_RECORDING: {
                mIsRecording = false;
                tabHost.setVisibility(View.VISIBLE);
                String videoPath = null;
                String audioPath = null;
                // The VE surface reports a pair of video and audio paths, while the other surface
                // reports only the video path.
                if (veSurfaceView) {
                    StrArray data = (StrArray) msg.obj;
                    videoPath = data.get(0);
                    audioPath = data.get(1);
                } else {
                    videoPath = (String) msg.obj;
                }
                setBottomViewStateExceptCaptureButton(true);
                // a recording that never started reports no path
                if (videoPath != null && new File(videoPath).exists()) {
                    ToastUtil.showToast(R.string.toast_finish_recording);
                    String audio = TextUtils.isEmpty(musicPath) ? audioPath : musicPath;
                    VideoPreviewActivity.start(CameraActivity.this,
                            new PreviewVideoItem(mSelectXY, videoPath, audio, qrContent));
                }
                // The capture circle is reset whether or not a video was produced.
                circleViewManager.recover();
            }
                break;
            case Constants.MSG_CANCEL_RECORDING:
                mIsRecording = false;
                tabHost.setVisibility(View.VISIBLE);
                Log.d("", "cancel record");
                // A cancel also tells the surface to drop the recording and brings back the bottom
                // views and author info.
                surfaceView.cancelRecording();
                setBottomViewStateExceptCaptureButton(true);
                authorInfoVisibilityArbiter.setRecordingStartedOrBottomShown(false);
                break;
            case Constants.MSG_STOP_RECORDING:
                // Stopping only asks the surface to stop and shows the author info again; the
                // bottom views come back in the finish or cancel case.
                surfaceView.stopRecording();
                authorInfoVisibilityArbiter.setRecordingStartedOrBottomShown(false);
                break;
            case Constants.MSG_SAVED_IMG: {
                Bitmap bitmap = (Bitmap) msg.obj;
                // The captured bitmap is passed to ImagePreviewActivity through its static field
                // before launch.
                ImagePreviewActivity.mBitmap = bitmap;
                ImagePreviewActivity.launch(CameraActivity.this);
            }
            break;
            case Constants.MSG_SAVING_IMG:
                surfaceView.needSaveImage();
                break;
            case Constants.MSG_SWITCH_CAMERA:
                // After a camera switch, the clip flag and surface size are applied again for the
                // current divide.
                surfaceView.setClipFlag(1);
                switchSurfaceViewSize(mSelectXY);
                break;

            case Constants.MSG_AR_MOVE: {
                // The AR gesture messages forward their point, angle, scale or touch type from
                // msg.obj to the surface unchanged.
                PointF pointF = (PointF) msg.obj;
                surfaceView.moveEvent(pointF.x, pointF.y);
            }
            break;
            case Constants.MSG_AR_TOUCH: {
                PointF pointF = (PointF) msg.obj;
                surfaceView.touchEvent(pointF.x, pointF.y);
            }
                break;
            case Constants.MSG_AR_ROTATION: {
                float rotation = (float) msg.obj;
                surfaceView.rotationEvent(rotation);
            }
            break;
            case Constants.MSG_AR_SCALE: {
                float scale = (float) msg.obj;
                surfaceView.scaleEvent(scale);
            }
            break;
            case Constants.MSG_SET_FILTER:
                setFilter((FilterModel) msg.obj, false);
                // Choosing a filter while music is prepared releases the player; haveMusic stays
                // true.
                if (haveMusic) {
                    musicManager.release();
                }
                break;
            case Constants.MSG_SET_BEAUTY:
                surfaceView.setFeature((BeautyModel) msg.obj);
                break;
            case Constants.MSG_SET_RESHAPE:
                surfaceView.setFeature((ReshapeModel) msg.obj);
                break;
            case Constants.MSG_SET_STICKER:
                // A sticker picked from the panel hides the author info, stops any music and
                // clears the QR content, since none of these belong to it.
                authorInfoVisibilityArbiter.setAuthorInfoDownloaded(false);
                // a chosen sticker has no music: the last one's stops
                setUpMusic(null);
                qrContent = null;
                StickerModel model = (StickerModel) msg.obj;
                mEffect = model.getCurrentEffect();
                String hintTxtStr = model.getHintText();
                UrlModel hintImageUrl = model.getHintImage();

                // When the model matches the first tag checked here, gestures go to
                // arGestureListener and the filter swipe listener is removed. Otherwise the filter
                // listener comes back and AR gestures are turned off.
                if (model.isAssignedEffect("")) {
                    mARGestureLayout.setOnGestureListener(arGestureListener);
                    mGestureDelegate.unregisterCameraTouchListener(mFilterTouchListener);
                } else {
                    mGestureDelegate.registerCameraTouchListener(mFilterTouchListener);
                    mARGestureLayout.setOnGestureListener(null);
                }

                if (model.isAssignedEffect(Constants.StickerType.PARSE_TOUCHABLE_TAG)) {
                    mGestureDelegate.registerCameraTouchListener(mFaceBeautyTouchListener);
                } else {
                    mGestureDelegate.unregisterCameraTouchListener(mFaceBeautyTouchListener);
                }

                // Photo-face stickers reload the saved faces, newest first, into the face menu and
                // show it above the effect panel.
                if (model.isAssignedEffect(Constants.StickerType.TAG_PHOTO_FACE)) {
                    mFaceInfos.clear();
                    List<FaceInfo> infoList = mFaceInfoDao.queryBuilder().orderDesc(
                            FaceInfoDao.Properties.Timestamp).build().list();
                    for (FaceInfo item : infoList) {
                        Log.e(TAG, item.toString());
                        mFaceInfos.add(new MenuItem(item.getPath()));
                    }
                    mSelectFaceMenu.setData(mFaceInfos);
                    mSelectFaceMenu.show(effectBottomView.getHeight());
                }

                // Same 5 second hint handling as displayStickerHintText, done directly because
                // this already runs on the handler's thread.
                if (!TextUtils.isEmpty(hintTxtStr)) {
                    hintTxt.setVisibility(View.VISIBLE);
                    hintTxt.setText(hintTxtStr);
                    mHandler.removeCallbacks(mHideHintTxtRunnable);
                    mHandler.postDelayed(mHideHintTxtRunnable, 5000);
                } else {
                    mHandler.post(mHideHintTxtRunnable);
                }
                if (hintImageUrl != null && hintImageUrl.getUrlList() != null && hintImageUrl.getUrlList()
                        .size() > 0 && !TextUtils.isEmpty(hintImageUrl.getUrlList().get(0))) {
                    hintImgView.setVisibility(View.VISIBLE);
                    GlideUtils.glideLoad(CameraActivity.this, hintImageUrl.getUrlList().get(0), hintImgView);
                    mHandler.removeCallbacks(mHideHintImageRunnable);
                    mHandler.postDelayed(mHideHintImageRunnable, 5000);

                } else {
                    mHandler.post(mHideHintImageRunnable);
                }
                // The model itself is sent to the surface as the sticker feature.
                surfaceView.setFeature(model);
                Log.v("","" + model.getStickerResource());
                break;
            case Constants.MSG_START_RECORDING:
                mIsRecording = true;
                // With prepared music, the microphone is not recorded, because the finish case
                // takes musicPath as the audio; the track is also restarted when recording starts.
                if(haveMusic){
                    surfaceView.startRecordingWithoutAudio();
                }else{
                    surfaceView.startRecording();
                }
                authorInfoVisibilityArbiter.setRecordingStartedOrBottomShown(true);
                // The start time goes to the capture touch listener, and the menu and tabs are
                // hidden until the recording ends.
                captureTouchListener.setCountTime(System.currentTimeMillis());
                setBottomViewStateExceptCaptureButton(false);
                tabHost.setVisibility(View.INVISIBLE);
                if (haveMusic) {
                    musicManager.restart();
                }
                break;
            case Constants.MSG_AR_TOUCH_TYPE:
                int type = (int) msg.obj;
                surfaceView.touchType(type);
                break;
        }
    }

    /**
     * Sets the surface image size to the full display width and the height that DivideModel
     * derives for the divide.
     */
    void switchSurfaceViewSize(int divide) {
        changeSurfaceViewSize(ScreenUtils.getDisplayWidth(),
                DivideModel.getRelativeHeight(divide, ScreenUtils.getDisplayWidth()));
    }

    private ARGestureLayout mARGestureLayout;
    private ImageView mIvShare;
    private ImageView mLikeImg;
    private Button mEnterSettingsBtn;
    private CameraPresenter mCameraPresenter;
    private Effect mEffect;
    private ARGestureListener arGestureListener;
    private CircleViewManager circleViewManager;
    private TextView mLikeNumText;
    private IWXAPI iwxapi;
    private RecyclerViewPager mStickersRecyclerPager;
    private StickerPagerAdapter mStickersAdapter;
    private LikeNumPresenter mLikeNumPresenter;
    private ShareStickerPresenter mShareStickerPresenter;
    private CameraViewModel mViewModel;
    private PreviewModePresenter mPreviewModePresenter;
    private int mCurrentPreviewMode = 0;
    private LinearLayout mPreviewContainer;
    private LinearLayout mQrContainer;

    /**
     * The share and like presenters are created on first use, and their views come from the lazily
     * inflated sticker info layout.
     */
    private ShareStickerPresenter getShareStickerPresenter() {
        if (mShareStickerPresenter == null) {
            mShareStickerPresenter = new ShareStickerPresenter(this, getIvShare(), getRootView());
        }
        return mShareStickerPresenter;
    }

    private LikeNumPresenter getLikeNumPresenter() {
        if (mLikeNumPresenter == null) {
            mLikeNumPresenter = new LikeNumPresenter(this, getLikeImg(), getLikeNumText());
        }
        return mLikeNumPresenter;
    }

    /**
     * Each getter finds its view once inside the sticker info layout, inflating the stub on first
     * use.
     */
    private ImageView getIvShare() {
        if (mIvShare == null) {
            mIvShare = ViewCompat.requireViewById(getStickerInfoLayout(), R.id.iv_share_sticker);
        }
        return mIvShare;
    }

    private TextView getLikeNumText() {
        if (mLikeNumText == null) {
            mLikeNumText = ViewCompat.requireViewById(getStickerInfoLayout(), R.id.tv_like_num);
        }
        return mLikeNumText;
    }

    private ImageView getLikeImg() {
        if (mLikeImg == null) {
            mLikeImg = ViewCompat.requireViewById(getStickerInfoLayout(), R.id.iv_like);
        }
        return mLikeImg;
    }

    /**
     * Opens the ProfileScene module in RNActivity with the designer id from the last resolved
     * effect.
     */
    public void toDesigner(View view) {
        Intent intent = new Intent(this, RNActivity.class);
        intent.putExtra("module_name", "ProfileScene");
        Bundle bundle = new Bundle();
        bundle.putString("uid", designerId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Fetches the last scanned platform or feed effect again after login and updates the like
     * presenter if it exists. It does nothing when logged out, or when no JSON-scanned model has
     * been stored.
     */
    private void refreshLikeStatus() {
        if (!LoginManager.getInstance().isLogined()) {
            return;
        }
        if (mStudioEffectModel == null) {
            return;
        }
        EffectHelper.getInstance().fetchStudioEffectUri(mStudioEffectModel, new StudioEffectListener() {
            @Override
            public void onFail(EffectException e) {
            }

            @Override
            public void onSuccess(StudioEffect studioEffect) {
                if (mLikeNumPresenter != null) {
                    mLikeNumPresenter.refresh(studioEffect.getId(), studioEffect.isLike(), studioEffect.getLikeNum());
                }
            }
        });
    }
}
