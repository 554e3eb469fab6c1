// Stand-in for the video engine's CameraParams holder.
package com.ss.android.ttve.model;

public class CameraParams {
}
