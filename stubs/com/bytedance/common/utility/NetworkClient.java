// Stand-in for the maker's utility SDK NetworkClient: the process-wide client the logging SDK sends through.
package com.bytedance.common.utility;

public abstract class NetworkClient {
    private static volatile NetworkClient sDefault;

    public static void setDefault(NetworkClient client) {
        sDefault = client;
    }

    public static NetworkClient getDefault() {
        return sDefault;
    }

    /** Posts the body and returns the response body, or throws when the server answers with an error. */
    public abstract String post(String url, byte[] body, String contentType) throws Exception;
}
