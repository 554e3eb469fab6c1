// Stand-in for the Gecko offline-package client: each folder of the offline root is a package; checkUpdate activates those found there.
package com.bytedance.ies.geckoclient;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeckoClient {
    private static final Set<String> sActivePackages = new CopyOnWriteArraySet<>();
    private static volatile String sDeviceId;
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private final File mRoot;
    private final Api mApi = new Api();

    private GeckoClient(String rootDir) {
        mRoot = new File(rootDir);
    }

    public static GeckoClient create(String rootDir, String deviceId) {
        sDeviceId = deviceId;
        return new GeckoClient(rootDir);
    }

    static String getDeviceId() {
        return sDeviceId;
    }

    /** Activates every package folder of the root and reports each activation. */
    public void checkUpdate() {
        File[] packages = mRoot.listFiles();
        if (packages == null) {
            return;
        }
        for (File pkg : packages) {
            if (pkg.isDirectory()) {
                sActivePackages.add(canonical(pkg) + File.separator);
                sExecutor.execute(new StatisticsTask(mApi, StatisticsTask.ACTIVATE_SUCCESS, -1, -1));
            }
        }
    }

    /** Forgets every activation, as when the packages are removed. */
    public static void clearActivePackages() {
        sActivePackages.clear();
    }

    /** True when the file lies inside an activated package folder. */
    public static boolean isPackageActivate(String filePath) {
        if (filePath == null) {
            return false;
        }
        String path = canonical(new File(filePath));
        for (String pkg : sActivePackages) {
            if (path.startsWith(pkg)) {
                return true;
            }
        }
        return false;
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }
}
