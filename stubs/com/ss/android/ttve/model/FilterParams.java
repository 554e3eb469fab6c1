// Stand-in for the video engine's FilterParams holder.
package com.ss.android.ttve.model;

public class FilterParams {
}
