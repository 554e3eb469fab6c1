package com.ss.android.ugc.effectmanager.common.exception;

/**
 * The effect's file answered with an error status: no other URL is tried.
 */
public class EffectDownloadResException extends Exception {
    public EffectDownloadResException(String message) {
        super(message);
    }
}
