package com.ss.android.common.http;

/**
 * A hook that the HTTP client is handed with a POST request.
 */
public interface RequestHook {
}
