// Stand-in for the video engine's BeautyParams holder.
package com.ss.android.ttve.model;

public class BeautyParams {
}
