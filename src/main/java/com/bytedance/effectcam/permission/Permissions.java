package com.bytedance.effectcam.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission requests whose answer goes to a callback instead of the activity's
 * onRequestPermissionsResult. Permissions that are all granted already are answered at once;
 * otherwise the system dialog is shown through a view-less fragment that receives the result.
 */
public final class Permissions {
    private static final String FRAGMENT_TAG = "com.bytedance.effectcam.permission.request";
    private static final int REQUEST_CODE = 1;

    public interface Callback {
        void onRequestPermissionResult(String[] permissions, int[] grantResults);
    }

    private Permissions() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, Callback callback) {
        int[] grantResults = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            allGranted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        // Only a FragmentActivity can host the request fragment; any other activity gets the
        // current state.
        if (allGranted || !(activity instanceof FragmentActivity)) {
            callback.onRequestPermissionResult(permissions, grantResults);
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.mCallback = callback;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    public static class RequestFragment extends Fragment {
        Callback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has lost its callback and has nothing to answer.
            if (mCallback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                @NonNull int[] grantResults) {
            Callback callback = mCallback;
            mCallback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (callback != null) {
                callback.onRequestPermissionResult(permissions, grantResults);
            }
        }
    }
}
