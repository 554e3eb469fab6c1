// Stand-in for the video engine's native engine handle.
package com.ss.android.vesdk.engine;

public class EngineHandle {
}
