/*
 * Carries out the bridge operations JS can call: navigation, login state, sharing, file output and
 * event logging. A lazily created singleton keeps a map from reactId to activity, which RNActivity
 * fills in onCreate and clears in onDestroy, and a weak reference to the most recently resumed
 * activity. Navigation methods look up the caller's activity by reactId and fall back to that
 * current activity. Image-producing methods write a PNG named "rn" plus the current milliseconds
 * under FileUtils.RN_DIR and return its path. Logging methods turn their arguments into a
 * JSONObject for EventLogger.
 */
package com.bytedance.effectcam.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.libinit.account.AccountHelper;
import com.bytedance.effectcam.libinit.account.LoginManager;
import com.bytedance.effectcam.network.FileDownloadManager;
import com.bytedance.effectcam.network.NetWorker;
import com.bytedance.effectcam.network.OkHttpClientProvider;
import com.bytedance.effectcam.share.IShareCallback;
import com.bytedance.effectcam.share.ShareMessage;
import com.bytedance.effectcam.share.SharePlatformFactory;
import com.bytedance.effectcam.share.ShareResult;
import com.bytedance.effectcam.ui.MainRNActivity;
import com.bytedance.effectcam.ui.preview.ImageScaleActivity;
import com.bytedance.effectcam.utils.ContextUtils;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.LogUtils;
import com.bytedance.effectcam.utils.QRCodeUtil;
import com.bytedance.effectcam.utils.ToastUtil;
import com.bytedance.effectcam.utils.bitmap.BitmapComposer;
import com.bytedance.effectcam.utils.bitmap.GlideBitmapFetcher;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableNativeMap;
import com.ss.android.common.events.EventLogger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * React的Client的实现类
 */

public class ReactCommonClientImpl implements IReactCommonClient {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ReactCommonClientImpl inst;
    private static final String TAG = "ReactCommonClientImpl";
    /**
     * Keyed by RNActivity's random reactId; adding an existing key replaces the stored activity.
     */
    private Map<String, Activity> activities = new HashMap<>();
    private LoginManager loginManager = LoginManager.getInstance();
    /**
     * Static and weak: it holds whichever activity called setCurrentActivity last, without keeping
     * it alive after destruction.
     */
    private static WeakReference<Activity> currentActivityRef;
    private NetWorker netWorker;

    private ReactCommonClientImpl() {
        netWorker = new NetWorker(OkHttpClientProvider.getInstance(
                EffectApplication.getInstance()));
    }

    public static ReactCommonClientImpl getInstance() {
        if (inst == null) {
            synchronized (ReactCommonClientImpl.class) {
                if (inst == null) {
                    inst = new ReactCommonClientImpl();
                }
            }
        }
        return inst;
    }

    /**
     * Only Activity implementations are accepted, because close and the navigation methods need an
     * Activity to finish or to start intents from.
     */
    public void addActivity(IRNActivity rnActivity) {
        if (rnActivity instanceof Activity) {
            activities.put(rnActivity.getReactId(), (Activity) rnActivity);
        } else {
            throw new IllegalArgumentException("argument must be activity");
        }
    }

    /**
     * Returns false for an unknown reactId or an activity that is already finishing, so a repeated
     * close does not finish twice.
     */
    @Override
    public boolean close(String reactId) {
        Activity activity = getActivity(reactId);
        LogUtils.w(TAG, "close : reactId : %s", reactId);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public String compositePhotos(ReadableMap data, ReadableArray pointArray) {
        int width = data.getInt("width");
        int height = data.getInt("height");
        String backgroundColor = data.getString("backgroundColor");
        List<BitmapComposer.DrawBitmapModel> list = new ArrayList<>();
        for (int i = 0; i<pointArray.size(); i++) {
            BitmapComposer.DrawBitmapModel model = BitmapComposer.DrawBitmapModel.create(pointArray.getMap(i));
            list.add(model);
        }
        BitmapComposer bitmapComposer = new BitmapComposer(new GlideBitmapFetcher(EffectApplication.getInstance()));
        Bitmap resultBitmap = bitmapComposer.compositePhotos(list, width, height, Color.parseColor(backgroundColor));
        // The name depends only on the millisecond clock, so two calls in the same millisecond
        // share one path; the path is returned whatever the save does.
        File file = new File(FileUtils.RN_DIR, "rn" + System.currentTimeMillis() + ".png");
        String path = file.getPath();
        FileUtils.saveBitmapToNullableFile(resultBitmap, path);
        return path;
    }

    @Override
    public void downloadFile(final String urlString, String filename, boolean cache, String cacheExpires, final Callback downloadCallBack) {
        File file = FileDownloadManager.downloadFile(urlString, filename != null && !filename.isEmpty() ? filename
                : urlString.substring(urlString.lastIndexOf("/")+1,urlString.length()), cache, cacheExpires);
        if (file != null && file.exists()) {
            downloadCallBack.invoke(RNConstans.RN_SUCCESS,file.getPath());
        } else {
            downloadCallBack.invoke("download failed");
        }
    }


    @Override
    public String generateQRCode(String url, int size) {
        // Width and height are both size, so the code is square; it is saved the same way as
        // compositePhotos output.
        Bitmap bitmap = QRCodeUtil.createQRImage(url, size, size, null);
        File file = new File(FileUtils.RN_DIR, "rn" + System.currentTimeMillis() + ".png");
        String path = file.getPath();
        FileUtils.saveBitmapToNullableFile(bitmap, path);
        return path;
    }

    public Activity getActivity(String reactId) {
        return activities.get(reactId);
    }

    /**
     * Returns an empty string when no activity is current or it has been collected.
     */
    public String getCurrentActivitySimpleName() {
        String currentActivityName = "";
        if (currentActivityRef != null && currentActivityRef.get() != null) {
            currentActivityName = currentActivityRef.get().getClass().getSimpleName();
        }
        return currentActivityName;
    }

    /**
     * Only an RNActivity tracks keyboard height; any other current activity yields 0.
     */
    @Override
    public int getKeyboardHeight() {
        if (currentActivityRef.get() instanceof RNActivity){
            RNActivity rnActivity = (RNActivity) currentActivityRef.get();
            return rnActivity.getSoftKeyboardHeight();
        }
        return 0;
    }

    /**
     * Returns an empty string when logged out, otherwise the numeric user id as text.
     */
    @Override
    public String getUserId() {
        if (loginManager.isLogined()) {
            return String.valueOf(loginManager.getUser().getUser_id());
        }
        return "";
    }

    @Override
    public boolean isLogin() {
        return loginManager.isLogined();
    }

    @Override
    public void logCrash(String eventName, String logPb) {
    }

    /**
     * Builds an object with two pairs, label to labelValue and extraKey to extraValue; if a put
     * throws, the error is printed and the event is still logged with whatever pairs were added.
     */
    @Override
    public void logEventV1(String eventName, String label, String labelValue, String extraKey, String extraValue) {
        JSONObject object = new JSONObject();
        try {
            object.put(label,labelValue);
            object.put(extraKey,extraValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventLogger.logEvent(eventName,object);
    }

    /**
     * Copies every key whose value ReactUtils.getValue turns into a non-null string; other keys
     * are left out of the logged object.
     */
    @Override
    public void logEventV3(String logName, ReadableMap map) {
        JSONObject object = new JSONObject();
        try {
            ReadableMapKeySetIterator iterator = map.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                String value = ReactUtils.getValue(key, map);
                if (value != null) {
                    object.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventLogger.logEvent(logName,object);
    }

    /**
     * The account call is asynchronous, so this always returns true at once, and does nothing when
     * there is no current activity. On success it clears local login, opens the main screen and
     * finishes the activity; on failure it only shows a toast.
     */
    @Override
    public boolean logout() {
        final Activity currentActivity = currentActivityRef.get();

        if (currentActivity != null) {
            AccountHelper.logout(currentActivity, new AbsApiCall<LogoutApiResponse>() {
                @Override
                public void onResponse(LogoutApiResponse response) {
                    if(response.success) {
                        loginManager.logout();
                        MainRNActivity.start(currentActivity);
                        currentActivity.finish();
                    } else {
                        ToastUtil.showToast(R.string.logout);
                    }
                }
            });
        }



        return true;
    }

    /**
     * Falls back to the current activity when the reactId is unknown. The bundle is added after
     * the component name, so a bundle entry named module_name replaces sceneName.
     */
    @Override
    public boolean openScene(String reactId, String sceneName, Bundle bundle) {
        Activity activity = getActivity(reactId);
        LogUtils.w(TAG, "openScene : reactId : %s \uff0c sceneName : %s", reactId, sceneName);

        if (activity == null) {
            activity = currentActivityRef.get();
        }

        Intent intent = new Intent(activity, RNActivity.class);
        intent.putExtra(RNConstans.COMPONENT_NAME, sceneName);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        return true;
    }

    /**
     * Shared by all openSchema calls to throttle them, whatever activity they come from.
     */
    private static long lastClickTime;

    @Override
    public boolean openSchema(String reactId, String schema) {
        // Calls within 1000 ms of the last accepted one return false; e.g. after a call at t=5000,
        // a call at 5800 is rejected and one at 6000 goes ahead.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return false;
        }
        // Updated before the intent check below, so a schema that no app can handle still starts a
        // new 1-second window.
        lastClickTime = SystemClock.elapsedRealtime();
        Log.v("zy", "\u83b7\u53d6schema" + schema);

        Activity activity = getActivity(reactId);

        if (activity == null) {
            activity = currentActivityRef.get();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(schema);
        // Each query parameter of the schema is also sent as a string extra, so the receiving
        // screen gets them in both the URI and the extras.
        Set<String> queryKeys = uri.getQueryParameterNames();
        Bundle bundle = new Bundle();
        for (String key : queryKeys) {
            bundle.putString(key, uri.getQueryParameter(key));
        }
        intent.setData(Uri.parse(schema));
        // Returns false without starting anything when no activity on the device resolves the VIEW
        // intent.
        if (!ContextUtils.isIntentAvailable(activity, intent)) {
            return false;
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
        return true;
    }

    public void removeActivity(String reactId) {
        activities.remove(reactId);
    }

    @Override
    public String saveFile(File file) {
        // Copies into an EffectCam/image folder on external storage under the source file's own
        // name; the folder is created when missing, and null is returned when the copy fails.
        String picName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EffectCam/image";
        File targetFile = new File(picName);
        if (!targetFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            targetFile.mkdirs();
        }
        String path = picName + "/" + file.getName();
        File desFile = new File(path);
        boolean success = FileUtils.saveFile(file, desFile);
        if (!success) {
            return null;
        }
        return path;
    }

    /**
     * Called from RNActivity.onResume; it replaces any earlier reference.
     */
    public void setCurrentActivity(Activity activity) {
        currentActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void share(ReadableMap shareData, final Callback callback) {
        String platform = shareData.getString(RNConstans.BRIDGE_SHARE_PLATFORM);
        SharePlatformFactory.productPlatform(EffectApplication.getInstance(), platform)
                .sendReq(ShareMessage.obtain(shareData.toHashMap()), new IShareCallback() {
            @Override
            public void onComplete(ShareResult shareResult) {
                if (!shareResult.isSuccess()) {
                    WritableNativeMap writableMap = new WritableNativeMap();
                    writableMap.putString("message", shareResult.getErrorMessage());
                    callback.invoke(writableMap);
                }
            }
        });
    }

    @Override
    public void viewImage(String imageUrl) {
        // Starts the image viewer from the current activity, passing the image address as the
        // "url" extra.
        final Activity currentActivity = currentActivityRef.get();
        Intent intent = new Intent(currentActivity, ImageScaleActivity.class);
        intent.putExtra("url", imageUrl);
        currentActivity.startActivity(intent);
    }


}
