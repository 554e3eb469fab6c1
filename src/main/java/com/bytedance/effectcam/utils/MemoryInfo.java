/*
 * Lazily creates one shared holder of the ActivityManager and reports memory figures for the
 * device and for this process. The constructor gets the service from
 * EffectApplication.getInstance(), so getInstance has to run after that exists.
 */
package com.bytedance.effectcam.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.bytedance.effectcam.EffectApplication;

public class MemoryInfo {

  private static MemoryInfo instance;
  private final ActivityManager activityManager;

  private MemoryInfo() {
    activityManager = (ActivityManager) EffectApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
  }

  public static MemoryInfo getInstance() {
    if (instance == null) {
      synchronized (MemoryInfo.class) {
        if (instance == null) {
          instance = new MemoryInfo();
        }
      }
    }
    return instance;
  }

  public long getAvailMem() {
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);
    // availMem is in bytes, and shifting right by 10 gives KiB, so 2147483648 reads as 2097152.
    return memoryInfo.availMem >> 10;
  }

  public int getMemory() {
    Debug.MemoryInfo mi = new Debug.MemoryInfo();
    Debug.getMemoryInfo(mi);
    // Adds six kB totals from Debug.MemoryInfo into one number.
    int total = mi.getTotalPrivateClean() + mi.getTotalPrivateDirty() + mi.getTotalPss()
        + mi.getTotalSharedClean() + mi.getTotalSharedDirty() + mi.getTotalSwappablePss();
    return total;
  }

  public int getRunningAppProcessInfo() {
    int pid = android.os.Process.myPid();
    int pids[] = {pid};
    /**
     * according to pid to get the Memory Info;
     */
    Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);

    // The array holds only this process's pid, so index 0 is its entry; the value is in kB.
    return memoryInfo[0].dalvikPrivateDirty;
  }
}
