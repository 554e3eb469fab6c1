package com.ss.android.ugc.effectmanager.common.model;

/**
 * Envelope of every server answer: status_code 0 is success, any other value an error with its
 * message.
 */
public class BaseNetResponse {
    private int status_code;
    private String message;

    public int getStatus_code() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }
}
