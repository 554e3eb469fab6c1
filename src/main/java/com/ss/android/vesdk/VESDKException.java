/*
 * Unchecked exception carrying an integer result code and message, both folded into the text
 * passed to RuntimeException.
 */
package com.ss.android.vesdk;

public class VESDKException extends RuntimeException {
    private int code;
    private String message;

    public VESDKException(int code, String message) {
        super("VESDK exception ret: " + code + "msg: " + message);
        this.code = code;
        this.message = message;
    }
}
