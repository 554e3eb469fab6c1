/*
 * Acts as a pass-through screen: it reads the host of the launching intent's data URI, starts the
 * matching screen with that same URI, and finishes itself whatever the host was. Host "root" opens
 * MainRNActivity, "reactnative" opens RNActivity, and a missing or unknown host only closes this
 * activity.
 */
package com.bytedance.effectcam.ui.deeplink;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.reactnative.RNActivity;
import com.bytedance.effectcam.ui.MainRNActivity;

public final class DeepLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    private void handleIntent() {
        Uri uri = getIntent() == null ? null : getIntent().getData();
        String host = uri == null ? null : uri.getHost();
        if (host != null) {
            switch (host) {
                case "root":
                    launchMainRNActivity();
                    break;
                case "reactnative":
                    launchRNActivity();
                    break;
            }
        }
        // Reached for every host, including null and unmatched ones, so this activity never stays
        // open.
        finish();
    }

    private void launchMainRNActivity() {
        MainRNActivity.launch(this, getIntent() == null ? null : getIntent().getData());
    }

    private void launchRNActivity() {
        // When the application's activity list has a single entry, the launchForMain variant is
        // used; otherwise the plain launch is used with the deep-link flag.
        if (noBackPage()) {
            RNActivity.launchForMain(this, getIntent() == null ? null : getIntent().getData());
        } else {
            RNActivity.launch(this, getIntent() == null ? null : getIntent().getData(), DeepLinkUtils.FLAG_ENABLE_DEEP_LINK);
        }
    }

    private boolean noBackPage() {
        return EffectApplication.getInstance().getActivityList().size() == 1;
    }
}
