// Stand-in for the video engine's runtime environment handle.
package com.ss.android.vesdk.runtime;

public class RuntimeEnv {
}
