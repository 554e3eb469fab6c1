/*
 * create() returns no interceptor unless the start parameters ask for an achievement. Otherwise it
 * returns a lambda that, when it runs, shows the card on whichever activity the application
 * reports as current at that moment. executeAchievements is public and static, so callers with
 * their own activity and bundle can show the same card.
 */
package com.bytedance.effectcam.userprofile;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.reactnative.ReactSceneInterceptor;
import com.bytedance.effectcam.reactnative.ReactSceneInterceptorFactory;
import com.facebook.react.bridge.ReactContext;

/**
 * The profile scene's interceptor: when its start parameters carry an achievement (show_achv,
 * achv_title, achv_msg, as a push message's profile link sets them), it opens the achievement
 * share card over the page.
 */
public class UserProfileReactSceneInterceptorFactory implements ReactSceneInterceptorFactory {

    static final String KEY_SHOW_ACHV = "show_achv";
    static final String KEY_ACHV_TITLE = "achv_title";
    static final String KEY_ACHV_MSG = "achv_msg";
    static final String TAG_ACHIEVEMENT = "achievement";

    @Override
    public ReactSceneInterceptor create(ReactContext context, final Bundle startParameters) {
        if (!hasAchievement(startParameters)) {
            return null;
        }
        // The activity is looked up when the interceptor runs, not when it is created. The proxy
        // argument is not used.
        return proxy -> executeAchievements(EffectApplication.getInstance().getCurrentActivity(), startParameters);
    }

    public static void executeAchievements(Activity activity, Bundle launchOptions) {
        // Only a FragmentActivity can host the support dialog fragment; any other activity gets
        // nothing.
        if (!(activity instanceof FragmentActivity) || !hasAchievement(launchOptions)) {
            return;
        }
        UserAchievementDialogFragment.newInstance(launchOptions.getString(KEY_ACHV_TITLE),
                launchOptions.getString(KEY_ACHV_MSG))
                .show(((FragmentActivity) activity).getSupportFragmentManager(), TAG_ACHIEVEMENT);
    }

    private static boolean hasAchievement(Bundle parameters) {
        if (parameters == null) {
            return false;
        }
        String show = parameters.getString(KEY_SHOW_ACHV);
        // Only the strings "1" and "true" count. "TRUE", "yes" or a missing key (null) mean no
        // achievement.
        return TextUtils.equals("1", show) || TextUtils.equals("true", show);
    }
}
