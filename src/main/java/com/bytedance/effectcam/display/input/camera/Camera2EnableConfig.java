package com.bytedance.effectcam.display.input.camera;

import java.util.Collections;
import java.util.List;

/**
 * Lowercased device models known to work with the camera2 API; every other device uses Camera1.
 */
public class Camera2EnableConfig {
    public static final List<String> CAM2_ENABLE_LIST = Collections.emptyList();
}
