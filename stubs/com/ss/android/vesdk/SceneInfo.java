// Stand-in for the video engine's SceneInfo holder.
package com.ss.android.vesdk;

public class SceneInfo {
}
