package com.bytedance.effectcam.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.effectcam.common.Constants;
import com.bytedance.effectcam.reactnative.RNActivity;

/**
 * The home: the React Native page of the root scene. A deep link `effectcam://root/...` reaches it
 * with its Uri, whose path and query the page reads from its launch options.
 */
public class MainRNActivity extends RNActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MainRNActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void launch(Activity from, Uri uri) {
        Intent intent = new Intent(from, MainRNActivity.class);
        intent.setData(uri);
        // Without SINGLE_TOP an open home is made anew from the link, as RNActivity reads it in onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
    }

    @Override
    public String getRNComponentName() {
        return Constants.MAIN_RN_ACT_NAME;
    }
}
