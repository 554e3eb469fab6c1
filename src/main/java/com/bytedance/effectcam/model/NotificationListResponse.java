/*
 * Network response wrapper that adds a notification message list to BaseNetResponse, exposed
 * through getData and setData.
 */
package com.bytedance.effectcam.model;

import com.ss.android.ugc.effectmanager.common.model.BaseNetResponse;

import java.util.List;

public class NotificationListResponse extends BaseNetResponse {

    private List<Notification> messages;

    public List<Notification> getData() {
        return messages;
    }

    public void setData(List<Notification> messages) {
        this.messages = messages;
    }

}
