package com.ss.android.common.http;

import com.ss.android.common.http.multipart.FileParams;
import com.ss.android.network.http.request.RequestOptions;

import java.util.List;

/**
 * Every call returns the response body as a string or throws. NetworkUtils forwards its int method
 * argument unchanged and its shorthand overloads pass 0.
 */
public interface HttpClient {

    /**
     * @param processUrlInGetMethod when in GET method, if the url need to be processed.
     * @return response body
     */
    public String get(int method, int timeout, String url, List<Object> params,
            boolean enableSsl, boolean processUrlInGetMethod,
            RequestOptions options, boolean canEncrypt) throws Exception;

    /**
     * @return response body
     */
    public String post(int method, int timeout, String url,
            List<Object> params, boolean enableSsl, RequestHook[] hooks) throws Exception;

    /**
     * does not add any params
     *
     * @param compression null or "deflate" or "gzip"
     * @return response body
     */
    public String postBody(int method, int timeout, String url,
            byte[] body, String compression, String contentType) throws Exception;

    /**
     * @return response body
     */
    public String postMultipart(int method, int timeout, String url,
            List<Object> params, FileParams files, RequestHook[] hooks) throws Exception;
}
