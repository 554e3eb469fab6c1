// Stand-in for UpdateFun's UpdateHelper (changed copy): installs the APK once the install-apps setting comes back allowed.
package cn.hugeterry.updatefun;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class UpdateHelper {
    static final int REQUEST_INSTALL_PERMISSION = 0x5546;

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_INSTALL_PERMISSION && Build.VERSION.SDK_INT >= 26
                && activity.getPackageManager().canRequestPackageInstalls()) {
            a_2.a(activity, (cn.hugeterry.updatefun.b.d_2) null);
        }
    }
}
