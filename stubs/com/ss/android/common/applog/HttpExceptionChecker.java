// Stand-in for the maker's AppLog SDK HttpExceptionChecker: sorts a request failure into an error code.
package com.ss.android.common.applog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class HttpExceptionChecker {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_TIMEOUT = 2;
    public static final int ERROR_NO_CONNECTION = 3;
    public static final int ERROR_SSL = 4;
    public static final int ERROR_IO = 5;

    /** The failure's message goes into out[0] when out has room. */
    public static int checkHttpRequestException(Throwable throwable, String[] out) {
        if (throwable == null) {
            return ERROR_NONE;
        }
        if (out != null && out.length > 0) {
            out[0] = throwable.getMessage();
        }
        if (throwable instanceof SocketTimeoutException) {
            return ERROR_TIMEOUT;
        }
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException
                || throwable instanceof NoRouteToHostException) {
            return ERROR_NO_CONNECTION;
        }
        if (throwable instanceof SSLException) {
            return ERROR_SSL;
        }
        return throwable instanceof IOException ? ERROR_IO : ERROR_UNKNOWN;
    }
}
