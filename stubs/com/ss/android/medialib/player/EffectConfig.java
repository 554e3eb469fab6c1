// Stand-in for the media library's effect settings of a synthesis (defaults only).
package com.ss.android.medialib.player;

public class EffectConfig {
}
