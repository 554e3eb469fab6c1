/*
 * Developer settings screen. The activity hosts one preference fragment that lets a tester pick
 * the API host and the effect channel, set a second host by typing it or scanning a QR code, view
 * and copy the device id, see version and channel info, and crash the app from Java or native
 * code. Picking a host runs through the shared summary listener: it updates the summary, sends a
 * "settingChange" event to React Native, persists the release-host flag and sets
 * HostConfig.useReleaseHost. The QR flow starts CaptureActivity from the fragment and ends in the
 * fragment's onActivityResult, which strips the scheme, records whether HTTPS is forced and stores
 * the host in HostManager.
 */
package com.bytedance.effectcam.settings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.channel.reader.core.ChannelReader;
import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.HostManager;
import com.bytedance.effectcam.libinit.applog.CamNetworkClient;
import com.bytedance.effectcam.network.EffectHelper;
import com.bytedance.effectcam.reactnative.ReactEventSender;
import com.bytedance.effectcam.reactnative.ReactUtils;
import com.bytedance.effectcam.ui.camera.CaptureActivity;
import com.bytedance.effectcam.utils.SPUtil;
import com.bytedance.effectcam.utils.ToastUtil;
import com.bytedance.effectcam.vesdk.VEHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ss.android.common.applog.AppLog;
import com.ss.android.ugc.effectmanager.common.HostConfig;

public class DebugSettingsActivity extends AppCompatActivity {
    /**
     * Request code sent by requestPermission and matched in onRequestPermissionsResult.
     */
    private static final int REQ_CAMERA_PERMISSION = 0;

    // Provides nativeNullPointerCrash(). As in RenderManager, a library that fails to load is
    // printed and shows up as UnsatisfiedLinkError on the native call.
    static {
        try {
            System.loadLibrary("test_native_crash");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Native entry point behind the native crash preference, backed by the library loaded above.
     */
    private static native void nativeNullPointerCrash();

    /**
     * One listener shared by every bound preference. It turns the new value into summary text and,
     * for the host list only, also applies the host change.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener =
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference,
                                                  Object value) {
                    String stringValue = value.toString();

                    if (preference instanceof ListPreference) {
                        ListPreference listPreference = (ListPreference) preference;
                        // findIndexOfValue returns -1 for a value that is not among the entry
                        // values, and the summary is then cleared to null rather than showing the
                        // raw value.
                        int index = listPreference.findIndexOfValue(stringValue);

                        // Set the summary to reflect the new value.
                        preference.setSummary(
                                index >= 0
                                        ? listPreference.getEntries()[index]
                                        : null);

                        // Only the host list has side effects; the channel list only gets its
                        // summary updated.
                        if ("selected_host".equals(preference.getKey())) {
                            sendHostChangedToReactNativeAndNative(stringValue);
                            changeNativeHost(stringValue);
                        }
                    } else {
                        // For all other preferences, set the summary to the value's
                        // simple string representation.
                        preference.setSummary(stringValue);
                    }
                    // Returning true accepts the change, so the preference goes on to store the
                    // new value.
                    return true;
                }
            };

    /**
     * Attaches the listener and then calls it once with the stored value, so the summary is right
     * as soon as the screen opens. For "selected_host", this first call also sends the React
     * Native event and rewrites the release-host flag on every opening of the screen.
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                PreferenceManager
                        .getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    private static void changeNativeHost(String host) {
        SPUtil spUtil = new SPUtil(EffectApplication.getInstance());
        boolean changeUseReleaseHost = !"https://test-platform.example".equals(host);
        spUtil.putBoolean(SPUtil.KEY_USE_RELEASE_HOST, changeUseReleaseHost);
        HostConfig.useReleaseHost = changeUseReleaseHost;
        ReactEventSender.changeHost(host);
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, DebugSettingsActivity.class);
        activity.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        static final String KEY_CHANNEL = "channel";
        static final String KEY_VERSION = "app_version";
        static final String KEY_VERSION_CODE = "app_version_code";
        static final String KEY_DEVICE_ID = "device_id";
        static final String KEY_THROW_NULL_POINTER_EXCEPTION = "throw_NullPointerException";
        static final String KEY_NATIVE_NULL_POINTER_CRASH = "native_null_pointer_crash";
        /**
         * Preference that starts a QR scan; KEY_ET_ET_HOST is the one where the host is typed in.
         */
        static final String KEY_ET_HOST = "et_host";

        private static final String KEY_ET_ET_HOST = "et_et_host";
        public static final int HTTP_SCHEME_LENGTH = 7;
        public static final int HTTPS_SCHEME_LENGTH = 8;

        /**
         * Request code for the QR scan, matched in onActivityResult.
         */
        private static final int REQ_ET_HOST_QR = 1;

        private void handleSetEtHost(int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            if (data == null) {
                return;
            }

            String result = data.getStringExtra("RESULT");
            // Fallback kept when parsing or cutting the text throws, since the catch below
            // swallows the error.
            String newHost = "data.example/et_api/logview/verify";

            try {
                Uri uri = Uri.parse(result);
                if (TextUtils.equals("https", uri.getScheme())) {
                    CamNetworkClient.forceHttps = true;
                    newHost = result.substring(HTTPS_SCHEME_LENGTH);
                } else {
                    CamNetworkClient.forceHttps = false;
                    newHost = TextUtils.equals("http", uri.getScheme()) ? result.substring(HTTP_SCHEME_LENGTH) : result;
                }
            } catch (Exception ignore) {

            }

            // The summary is read back from HostManager, so it shows whatever HostManager holds
            // after the set.
            HostManager.getInstance().setEtHost(newHost);
            Preference etHost = findPreference(KEY_ET_HOST);
            etHost.setSummary(HostManager.getInstance().getEtHost());
            ToastUtil.showToast("");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Other request codes are ignored.
            switch (requestCode) {
                case REQ_ET_HOST_QR:
                    handleSetEtHost(resultCode, data);
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The XML has to be inflated before any findPreference call below can find something.
            addPreferencesFromResource(R.xml.pref_general);

            // Lets this fragment receive the up-arrow item in onOptionsItemSelected.
            setHasOptionsMenu(true);

            // Entries and entry values are the same array, so the summary shows the URL itself. A
            // missing stored value defaults to index 0, the release host. This happens before
            // binding, so the bind reads a real value.
            ListPreference selectHostPreference = (ListPreference) findPreference("selected_host");
            CharSequence[] list = new CharSequence[2];
            list[0] = HostConfig.RELEASE_HOST;
            list[1] = "https://test-platform.example";
            selectHostPreference.setEntries(list);// 显示的内容
            selectHostPreference.setEntryValues(list);
            if (selectHostPreference.getValue() == null) {
                selectHostPreference.setValueIndex(0);
            }
            bindPreferenceSummaryToValue(selectHostPreference);

            // Same pattern for the effect channel: "local_test" is the default, and the list has
            // no side effects beyond its summary.
            ListPreference selectChannelPreference = (ListPreference) findPreference(EffectHelper.EFFECT_MANAGER_CHANNEL);
            CharSequence[] localAndOfficialChannelList = new CharSequence[2];
            localAndOfficialChannelList[0] = "local_test";
            localAndOfficialChannelList[1] = "official";
            selectChannelPreference.setEntries(localAndOfficialChannelList);// 显示的内容
            selectChannelPreference.setEntryValues(localAndOfficialChannelList);
            if (selectChannelPreference.getValue() == null) {
                selectChannelPreference.setValueIndex(0);
            }
            bindPreferenceSummaryToValue(selectChannelPreference);

            // Typed-host variant of handleSetEtHost with the same scheme stripping and forceHttps
            // rule. Here the summary is set to the computed host directly instead of being read
            // back from HostManager.
            final EditTextPreference etEtHostPreference = (EditTextPreference) findPreference(KEY_ET_ET_HOST);
            etEtHostPreference.setSummary(HostManager.getInstance().getEtHost());
            etEtHostPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String result = newValue.toString();
                    String newHost = "data.example/et_api/logview/verify";

                    try {
                        Uri uri = Uri.parse(result);
                        if (TextUtils.equals("https", uri.getScheme())) {
                            CamNetworkClient.forceHttps = true;
                            newHost = result.substring(HTTPS_SCHEME_LENGTH);
                        } else {
                            CamNetworkClient.forceHttps = false;
                            newHost = TextUtils.equals("http", uri.getScheme()) ? result.substring(HTTP_SCHEME_LENGTH) : result;
                        }
                    } catch (Exception ignore) {

                    }

                    HostManager.getInstance().setEtHost(newHost);
                    ToastUtil.showToast("");
                    etEtHostPreference.setSummary(newHost);

                    // Returning true also saves the raw typed text, scheme included, under
                    // KEY_ET_ET_HOST.
                    return true;
                }
            });

            Preference etHostPreference = findPreference(KEY_ET_HOST);
            etHostPreference.setSummary(HostManager.getInstance().getEtHost());
            etHostPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Starting the scan from the fragment sends the result back to this fragment's
                    // onActivityResult with REQ_ET_HOST_QR.
                    CaptureActivity.launchForResult(GeneralPreferenceFragment.this, REQ_ET_HOST_QR);
                    return true;
                }
            });

            Preference deviceIdPreference = findPreference(KEY_DEVICE_ID);
            // The summary shows the device id read when the screen opened, while a click copies
            // the value current at that moment.
            deviceIdPreference.setSummary(AppLog.getDeviceId());
            deviceIdPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ClipboardManager clipboardManager = (ClipboardManager)
                            getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clipData = ClipData.newPlainText(null, AppLog.getDeviceId());
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtil.showToast("device_id已复制到剪贴板");

                    return true;
                }
            });

            // Looks up this app's own package; a NameNotFoundException is rethrown unchecked and
            // would stop the screen from opening.
            PackageInfo packageInfo = null;
            try {
                packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }
            findPreference(KEY_VERSION).setSummary(packageInfo.versionName);
            findPreference(KEY_VERSION_CODE).setSummary(Integer.toString(packageInfo.versionCode));
            findPreference(KEY_CHANNEL).setSummary(ChannelReader.getChannel(getActivity(), "local_test"));

            // A click throws from the click handler on purpose, so an uncaught Java crash can be
            // produced on demand.
            findPreference(KEY_THROW_NULL_POINTER_EXCEPTION).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    throw new NullPointerException("throw NullPointerException.");
                }
            });
            findPreference(KEY_NATIVE_NULL_POINTER_CRASH).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // This only reaches native code if System.loadLibrary succeeded; otherwise the
                    // call throws UnsatisfiedLinkError.
                    nativeNullPointerCrash();
                    return true;
                }
            });
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            // The up arrow starts a new DebugSettingsActivity instead of finishing the current
            // one.
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), DebugSettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Emits a "settingChange" event with payload {host: host} to JavaScript through the current
     * React context's device event emitter. Listeners on the JS side get the new host URL.
     */
    static void sendHostChangedToReactNativeAndNative(String host) {
        WritableMap hostChanged = Arguments.createMap();
        hostChanged.putString("host", host);
        ReactUtils.getManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("settingChange", hostChanged);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow produces android.R.id.home, which the fragment handles.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();

        // A FrameLayout with id android.R.id.content is the container the fragment transaction
        // below adds into.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(android.R.id.content);
        setContentView(frameLayout);

        // After recreation the fragment manager restores the fragment under this tag, and it is
        // added only when missing, so rotating the screen does not stack a second copy.
        GeneralPreferenceFragment prefFragment = (GeneralPreferenceFragment) getFragmentManager().findFragmentByTag("GeneralPreferenceFragment");
        if (prefFragment == null) {
            prefFragment = new GeneralPreferenceFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, prefFragment, "GeneralPreferenceFragment").commit();
        }

        requestPermission();
        VEHelper.init(this);
    }

    private void requestPermission() {
        String[] permissions = {};
        // The list is blank here, and Android 6+ throws on an empty request.
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(this, permissions, REQ_CAMERA_PERMISSION);
        }
    }

    /**
     * Any outcome other than exactly one granted result shows a toast and asks again, so a refusal
     * leads straight to another request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_CAMERA_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.showToast("");
                    requestPermission();
                }
                break;
            }
        }
    }
}
