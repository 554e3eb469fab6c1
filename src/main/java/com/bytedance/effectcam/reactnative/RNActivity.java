/*
 * Hosts one React Native screen per activity and registers it with ReactCommonClientImpl under a
 * random reactId, which the bridge uses to close it or to open screens from it. onCreate takes the
 * component name from the intent, gets the shared ReactInstanceManager, forwards lifecycle through
 * a headless fragment, and starts the React app once a ReactContext exists, creating the context
 * first if needed. A layout listener keeps a running soft-keyboard height that the bridge reads
 * through getSoftKeyboardHeight. onResume and onPause mark the activity as current and send enter
 * and leave page-state events. For deep-link launches, a finish brings this app's task back to the
 * front.
 */
package com.bytedance.effectcam.reactnative;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.common.activity.BaseActivity;
import com.bytedance.effectcam.ui.MainRNActivity;
import com.bytedance.effectcam.ui.deeplink.DeepLinkUtils;
import com.bytedance.effectcam.userprofile.UserProfileReactSceneInterceptorFactory;
import com.bytedance.effectcam.utils.ScreenUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

import java.util.List;
import java.util.UUID;

/**
 * ReactNative Activity
 */
public class RNActivity extends BaseActivity implements IRNActivity {

    /**
     * Key for the component name, read both from intent extras and from URI query parameters;
     * RNConstans.COMPONENT_NAME holds the same string.
     */
    private final static String KEY_MODULE_NAME = "module_name";

    /**
     * Generated once per instance, so each activity has its own key in the client's activity map
     * and in the launch options.
     */
    private String mReactId = UUID.randomUUID().toString();
    private ReactRootView mReactRootView;
    private ReactInstanceManager manager;
    // [start]，计算键盘需要使用的字段
    private int lastHeight;
    /**
     * Baseline gap between the decor view and the visible frame while no keyboard is shown, such
     * as system bars; only differences under 500 update it.
     */
    private int min;
    /**
     * Last computed keyboard height in pixels; it stays 0 until a layout pass shows a gap of at
     * least 500 above the baseline.
     */
    private int mSoftKeyboardHeight;
    // [end]

    private static final String SCENE_MESSAGE = "MessageScene";

    /**
     * Created in onCreate and queried once, on the first layout of the root view.
     */
    ReactSceneInterceptorManager mReactSceneInterceptorManager;

    /**
     * Set in onCreate and reused by the page-state events in onResume and onPause.
     */
    private String componentName;
    /**
     * 计算键盘的高度
     */
    private void calculateKeyboardHeight() {
        // The decor view covers the whole window, so its height minus the visible frame's height
        // is the area hidden by system bars and the keyboard.
        final View view = getWindow().getDecorView();
        view.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        view.getWindowVisibleDisplayFrame(r);
                        int screenHeight = view.getHeight();
                        // Example: decor height 2000 with a visible frame of 1920 gives 80; with
                        // the keyboard open and a frame of 1200 it gives 800.
                        int heightDifference = screenHeight - (r.bottom - r.top);
                        // Gaps under 500 px are taken as "no keyboard", so 80 becomes the new
                        // baseline, while 800 leaves the baseline at 80.
                        if (heightDifference < 500) {
                            min = heightDifference;
                        }
                        // Recomputes only when the gap changes; lastHeight starts at 0, so the
                        // first nonzero gap always sets a value, e.g. 800 - 80 = 720 px.
                        if (heightDifference != lastHeight) {
                            mSoftKeyboardHeight = heightDifference - min;
                            lastHeight = heightDifference;
                        }
                    }
                });
    }

    /**
     * Draws content under a translucent status bar and lets ScreenUtils switch the status bar
     * style.
     */
    private void handleStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ScreenUtils.tryLightStatus(this);
    }

    /**
     * @return 是否只有一个页面
     */
    private boolean hasOnlyOnePage(){
        // True when the application's activity list holds only this activity, which decides
        // whether Back should reopen the main screen.
        return EffectApplication.getInstance().getActivityList().size() == 1;
    }

    /**
     * Launches without deep-link monitoring, so shouldMonitorFinishEvent returns false for this
     * activity.
     */
    public static void launch(Activity from, Uri uri) {
        launch(from, uri, DeepLinkUtils.FLAG_DISABLE_DEEP_LINK);
    }

    /**
     * The flag is stored as an extra and read back in shouldMonitorFinishEvent to decide whether
     * finishing should refocus the app's task.
     */
    public static void launch(Activity from, Uri uri, int deeplinkFlag) {
        Intent launchIntent = new Intent(from, RNActivity.class);
        launchIntent.setData(uri);
        launchIntent.putExtra(DeepLinkUtils.FLAG_DEEP_LINK, deeplinkFlag);
        from.startActivity(launchIntent);
    }


    /**
     * Starts the main screen and this screen together, so Back from the React screen lands on
     * MainRNActivity; no deep-link flag is set, so the default applies.
     */
    public static void launchForMain(Activity from, Uri uri) {
        Intent launchIntent = new Intent(from, RNActivity.class);
        launchIntent.setData(uri);
        from.startActivities(new Intent[] {new Intent(from, MainRNActivity.class), launchIntent});
    }

    private void openDevDialog() {
        manager.showDevOptionsDialog();
    }

    /**
     * 汇总Intent的extras和Uri的查询参数，作为RN页面的启动参数
     *
     * @return
     * Bundle
     */
    @Override
    public Bundle getLaunchOptions() {
        // Builds the props passed to startReactApplication: intent extras, then this activity's
        // reactId, then every URI query parameter as a string.
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        // Written before the query parameters, so a URI parameter named reactId would replace this
        // value.
        bundle.putString(RNConstans.PROPERTY_REACT_ID, mReactId);
        Uri uri = intent.getData();
        if (uri != null) {
            // Query parameters are written last and overwrite extras with the same key, e.g.
            // ?module_name=X wins over a module_name extra.
            for (String parameterName : uri.getQueryParameterNames()) {
                bundle.putString(parameterName, uri.getQueryParameter(parameterName));
            }
        }
        // Records a page entry for the component named in the bundle; onCreate calls this method
        // once, so one entry is recorded per activity.
        if(bundle != null) {
            String componentName = bundle.getString(KEY_MODULE_NAME);
            //埋点
            CamRNPageStateManager.getInstance().enterPage(componentName,null);
        }
        return bundle;
    }

    /**
     * The intent extra takes precedence over the URI parameter; it throws only when neither an
     * extra nor a URI is present, and it returns null when the URI lacks the parameter.
     */
    public String getRNComponentName() {
        Intent data = this.getIntent();
        Uri uri = data.getData();
        String componentName = data.getStringExtra(KEY_MODULE_NAME);
        if (componentName == null) {
            if (uri == null) {
                throw new IllegalArgumentException("无component");
            }
            componentName = uri.getQueryParameter(KEY_MODULE_NAME);
        }
        return componentName;
    }

    @Override
    public String getReactId() {
        return this.mReactId;
    }

    @Override
    public int getSoftKeyboardHeight() {
        return mSoftKeyboardHeight;
    }

    @Override
    protected boolean hasLayout() {
        return false;
    }

    @Override
    protected void initScreen() {

    }

    /**
     * Order matters: the activity is registered, the component is resolved and lifecycle
     * forwarding is attached before the React app starts, and the layout listeners are added last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleStatusBar();
        // Makes this activity reachable by reactId for close, openScene and openSchema; onDestroy
        // removes it.
        ReactCommonClientImpl.getInstance().addActivity(this);
        mReactRootView = new ReactRootView(this);
        mReactRootView.setFitsSystemWindows(true);
        mReactRootView.setClipToPadding(true);
        componentName = this.getRNComponentName();
        manager = ReactUtils.getManager();
        // 利用Fragments实现生命周期管理
        ReactLifecycle.attach(manager, this);
        // Captured once here; the interceptor listener below branches on this same snapshot even
        // if a context is created later.
        final ReactContext currentReactContext = manager.getCurrentReactContext();
        final String componentName = this.componentName;
        final Bundle launchOptions = this.getLaunchOptions();
        // The guard stops the app from starting twice on the same root view; setContentView runs
        // in either path.
        Runnable loadRN = () -> {
            if (mReactRootView.getReactInstanceManager() == null) {
                mReactRootView.startReactApplication(manager, componentName, launchOptions);
            }
            this.setContentView(mReactRootView);
        };
        // ReactContext 还未创建时，等初始化完成后再加载页面
        if (currentReactContext == null) {
            // The listener removes itself after the first initialization, so later context reloads
            // do not start this screen again or reload the business script.
            manager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext reactContext) {
                    // 设置Context上下文
                    ReactEventSender.setReactContext(reactContext);
                    ReactUtils.loadBusinessScript(reactContext);
                    loadRN.run();
                    manager.removeReactInstanceEventListener(this);
                }
            });
            // Starts building the context off the main thread; onReactContextInitialized then
            // publishes it to ReactEventSender and loads the business script before this screen is
            // mounted.
            manager.createReactContextInBackground();
        } else {
            loadRN.run();
        }

        // Registered after the content is set up, so keyboard tracking covers the whole life of
        // the window.
        this.calculateKeyboardHeight();
        mReactSceneInterceptorManager = new ReactSceneInterceptorManager();
        // Runs once, on the first layout of the root view, and then unregisters itself.
        mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // With a context at creation time, an interceptor chosen from the launch options
                // may handle this screen; without one, the user-profile factory handles it
                // instead.
                if (currentReactContext != null) {
                    final ReactSceneInterceptor interceptor = mReactSceneInterceptorManager.getInterceptorByStartParameters(currentReactContext,launchOptions);
                    if (interceptor != null) {
                        interceptor.onParentOnCreate(this);
                    }
                } else {
                    UserProfileReactSceneInterceptorFactory.executeAchievements(RNActivity.this,launchOptions);
                }
                mReactRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The React app is unmounted and the reactId unregistered before the base class tears
        // down, so the bridge cannot find a destroyed activity.
        mReactRootView.unmountReactApplication();
        ReactCommonClientImpl.getInstance().removeActivity(this.getReactId());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            // When this is the only activity, the main screen is started before default Back
            // handling finishes this one, so the app does not close outright.
            if (hasOnlyOnePage()) {
                //如果只有一个Activity，直接打开首页
                MainRNActivity.start(this);
            }
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean shouldMonitorFinishEvent() {
        if(getIntent() == null) return false;
        // Missing flags default to disabled, so only launches that pass a deep-link flag are
        // monitored.
        int flag = getIntent().getIntExtra(DeepLinkUtils.FLAG_DEEP_LINK, DeepLinkUtils.FLAG_DISABLE_DEEP_LINK);
        return DeepLinkUtils.INSTANCE.isFromDeepLink(flag);
    }

    @Override
    public void onMonitorFinishEvent() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);

        // Below API 23 the code scans up to 10 running tasks; on newer versions it scans the app's
        // own tasks. Either way it moves the first task whose top activity belongs to this package
        // to the front.
        if (Build.VERSION.SDK_INT < 23) {
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo rti : runningTaskInfos) {
                if (TextUtils.equals(rti.topActivity.getPackageName(), getPackageName())) {
                    activityManager.moveTaskToFront(rti.id, 0);
                    return;
                }
            }
        } else {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            for (ActivityManager.AppTask appTask : appTasks) {
                if (TextUtils.equals(appTask.getTaskInfo().topActivity.getPackageName(), getPackageName())) {
                    appTask.moveToFront();
                    return;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells JS that this component left the foreground; nothing is sent until ReactEventSender
        // has a context.
        ReactEventSender.pageState(componentName,RNConstans.STATE_LEAVE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Becomes the fallback activity the client uses for navigation, logout, keyboard height
        // and image viewing.
        ReactCommonClientImpl.getInstance().setCurrentActivity(this);
        ReactEventSender.pageState(componentName,RNConstans.STATE_ENTER);
    }
}
