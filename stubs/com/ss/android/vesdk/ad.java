// Stand-in for the video engine's entry point: keeps the context, working folder and app info it
// is given in VERuntime; there is no native engine to start.
package com.ss.android.vesdk;

import android.content.Context;

import com.ss.android.vesdk.runtime.VERuntime;

public class ad {
    /** Initialises the engine with the application context and its working folder. */
    public static void a(Context context, String workDir) {
        VERuntime.a().init(context, workDir);
    }

    /** Sets the app information. */
    public static void a(j config) {
        VERuntime.a().appInfo = config;
    }

    /** Reloads the effect resources; nothing is cached here. */
    public static void b() {
    }

    /** Applies the settings given so far; nothing more to do here. */
    public static void c() {
    }
}
