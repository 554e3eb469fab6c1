// Stand-in for the video engine's runtime: holds the context, working folder and app info.
package com.ss.android.vesdk.runtime;

import android.content.Context;

import com.ss.android.vesdk.j;

public class VERuntime {
    private static final VERuntime INSTANCE = new VERuntime();
    private final Env env = new Env();
    Context context;
    public j appInfo;

    public static VERuntime a() {
        return INSTANCE;
    }

    public void init(Context context, String workDir) {
        this.context = context;
        env.workDir = workDir;
    }

    public Env c() {
        return env;
    }

    public static class Env {
        String workDir;

        /** The folder that holds the detection models: the working folder. */
        public String b() {
            return workDir;
        }
    }
}
