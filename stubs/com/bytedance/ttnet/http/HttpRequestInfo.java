// Stand-in for the maker's TTNet library HttpRequestInfo: what the request hooks are told about a request.
package com.bytedance.ttnet.http;

public class HttpRequestInfo {
}
