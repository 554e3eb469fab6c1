// Stand-in for the video engine's editor callback (the editor stand-in reports no events of its own).
package com.ss.android.vesdk;

public interface n {
    void onCallback(int type, int ret, float progress, String msg);
}
