// Stand-in for the maker's network library RequestOptions: per-request options handed through to the HTTP client.
package com.ss.android.network.http.request;

public class RequestOptions {
}
