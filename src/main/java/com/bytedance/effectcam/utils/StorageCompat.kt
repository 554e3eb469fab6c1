package com.bytedance.effectcam.utils

import android.os.Environment
import java.io.File

object StorageCompat {

    /**
     * The system camera's folder (DCIM/Camera), created when missing, with a trailing separator
     * so a file name can be appended.
     */
    fun getSystemCameraDir(): String {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.path + File.separator
    }
}
