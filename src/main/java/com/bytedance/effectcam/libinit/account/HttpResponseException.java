/*
 * Exception carrying an HTTP status code and message. Its getMsg reads this class's own field;
 * Throwable's message stays unset.
 */
package com.bytedance.effectcam.libinit.account;

public class HttpResponseException extends Exception {

    public int statusCode;
    public String message;

    public HttpResponseException(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public String getMsg() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
