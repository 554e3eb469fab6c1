/*
 * Holds the app's custom permission names as string constants under permission, so code can
 * reference them without repeating literals.
 */
package com.bytedance.effectcam;

public final class Manifest {
  public static final class permission {
    public static final String MESSAGE = "com.ss.android.ies.ugc.cam.push.permission.MESSAGE";
    public static final String C2D_MESSAGE = "com.ss.android.ies.ugc.cam.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.ss.android.ies.ugc.cam.permission.MIPUSH_RECEIVE";
  }
}
