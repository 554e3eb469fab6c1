/*
 * Network response that adds one int field, hasNew, to the common fields of BaseNetResponse.
 */
package com.bytedance.effectcam.model;

import com.ss.android.ugc.effectmanager.common.model.BaseNetResponse;

public class CheckNotificationResponse extends BaseNetResponse {

    private int hasNew;

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }
}
