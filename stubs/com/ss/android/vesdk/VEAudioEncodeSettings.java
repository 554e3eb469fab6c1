// Stand-in for the video engine's audio encode settings (defaults only).
package com.ss.android.vesdk;

public class VEAudioEncodeSettings {
}
