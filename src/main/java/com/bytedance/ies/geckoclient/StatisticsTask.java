/*
 * Sends one update-result report, carrying an outcome code, patch and full ids and the device id,
 * through the Api when run as a task.
 */
package com.bytedance.ies.geckoclient;

import java.io.IOException;

class StatisticsTask extends BaseTask {
    /**
     * Full-package codes run 0 to 3 and patch codes add 100 to them; download codes come before
     * activation codes, with success even and failure odd.
     */
    static final int ACTIVATE_FAIL = 3;
    static final int ACTIVATE_PATCH_FAIL = 103;
    static final int ACTIVATE_PATCH_SUCCESS = 102;
    static final int ACTIVATE_SUCCESS = 2;
    static final int DOWNLOAD_FAIL = 1;
    static final int DOWNLOAD_PATCH_FAIL = 101;
    static final int DOWNLOAD_PATCH_SUCCESS = 100;
    static final int DOWNLOAD_SUCCESS = 0;
    private int fullId = -1;
    private int patchId = -1;
    private int statsType = -1;

    public StatisticsTask(Api api, int statsType, int patchId, int fullId) {
        super(api);
        this.statsType = statsType;
        this.patchId = patchId;
        this.fullId = fullId;
    }

    @Override
    public void run() {
        try {
            // The device id is read when the task runs, not when it is built; an IOException is
            // only printed, so a failed report is not retried.
            api().statistics(this.statsType, GeckoClient.getDeviceId(), this.patchId, this.fullId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
