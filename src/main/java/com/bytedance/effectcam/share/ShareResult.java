/*
 * Carries the outcome of one share attempt: a success flag plus a success or error message.
 */
package com.bytedance.effectcam.share;

public final class ShareResult {

    String successMessage;
    boolean success;
    String errorMessage;

    /**
     * The two-argument form leaves successMessage empty, so forError and forSuccess() both return
     * an empty string from getSuccessMessage.
     */
    public ShareResult(boolean success, String errorMessage) {
        this.success = success;
        successMessage = "";
        this.errorMessage = errorMessage;
    }

    public ShareResult(boolean success, String successMessage, String errorMessage) {
        this.success = success;
        this.successMessage = successMessage;
        this.errorMessage = errorMessage;
    }

    public static ShareResult forError(String errorMessage) {
        return new ShareResult(false, errorMessage);
    }

    public static ShareResult forSuccess() {
        return new ShareResult(true, "");
    }
    /**
     * Unlike forSuccess(), this sets successMessage to msg and errorMessage to an empty string.
     */
    public static ShareResult forSuccess(String msg) {
        return new ShareResult(true, msg, "");
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSuccessMessage() {
        return successMessage;
    }


    public boolean isSuccess() {
        return success;
    }
}
