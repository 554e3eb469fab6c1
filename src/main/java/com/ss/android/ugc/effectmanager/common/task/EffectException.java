package com.ss.android.ugc.effectmanager.common.task;

/**
 * The effect manager's one error type: an error code (a server's status_code, or a local code such
 * as 10001 canceled, 10002 empty response, 10003 nothing to download) and the exception behind it.
 */
public class EffectException extends Exception {
    private int errorCode;
    private Exception exception;

    public EffectException(int errorCode) {
        this(errorCode, "effect error " + errorCode);
    }

    public EffectException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public EffectException(Exception e) {
        super(e.getMessage(), e);
        this.exception = e;
        this.errorCode = e instanceof EffectException ? ((EffectException) e).errorCode : 10004;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "EffectException{code=" + errorCode + ", msg=" + getMessage() + "}";
    }
}
