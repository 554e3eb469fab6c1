// Stand-in for the Gecko offline-package client's API: there is no Gecko server, so statistics are written to the log.
package com.bytedance.ies.geckoclient;

import android.util.Log;

import java.io.IOException;

class Api {
    void statistics(int statsType, String deviceId, int patchId, int fullId) throws IOException {
        Log.i("GeckoClient", "statistics type=" + statsType + " device=" + deviceId
                + " patch=" + patchId + " full=" + fullId);
    }
}
