// Stand-in for the video SDK's scanner settings: the largest picture size scanned, and the engine's model settings.
package com.ss.android.medialib.qr;

public class ScanSettings {
    public int width;
    public int height;
    public String detectModelDir;
    public int buildChainFlag;
}
