/*
 * Static helpers that send GET, form POST, multipart POST and raw-body POST requests through the
 * HttpClient that HttpClientProvider returns. Every request first passes its URL through
 * rewriteUrl, and a null result ends it with null. Multipart and form POSTs then ask the shared
 * ParamsInterceptor for common params and append them to the query string, while GET may let the
 * interceptor rewrite the URL. GET and form URLs also pass through the provider's UrlProcessor
 * before sending. A missing HttpClient makes each request method return null instead of throwing.
 */
package com.ss.android.common.util;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.http.HttpClient;
import com.ss.android.common.http.HttpClientProvider;
import com.ss.android.common.http.RequestHook;
import com.ss.android.common.http.UrlProcessor;
import com.ss.android.common.http.multipart.FileParams;
import com.ss.android.network.http.request.RequestOptions;
import com.ss.android.network.http.util.encoding.QueryEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

/**
 * Network utilities
 */
public class NetworkUtils {
  /** Host suffix. */
  private static String host = ".service.example";

  /** Whether initialized. */
  private static volatile boolean initialized;

  /** {@link ParamsInterceptor}. */
  private static ParamsInterceptor paramsInterceptor;

  /** URL rewriter. */
  private static UrlRewriter urlProcessor;

  private static String customHost;

  /** Global switch; when false, GET requests never pass enableSsl. */
  private static volatile boolean getEnabled = true;

  private static volatile int retryCount = -1;

  private static volatile long lastResponseTime = -1;

  private static volatile long lastRequestTime = -1;

  private static final Object lock = new Object();

  /** Whether debug is enabled. */
  private static volatile boolean debugEnabled;

  /** Url params interceptor. */
  public interface ParamsInterceptor {
    /**
     * @param params - the params provided by developer
     * @param postBody - if params will be put to post body when HTTP POST request
     */
    public void interceptParams(List<Object> params, boolean postBody);

    /**
     * @param url - the request url
     * @param postBody - if params will be put to post body when HTTP POST request
     * @return modified url
     */
    public String interceptUrl(String url, boolean postBody);
  }

  /** Url rewriter. */
  public interface UrlRewriter {
    /**
     * @param url - the request url
     * @return modified url
     */
    public String rewrite(String url);
  }

  /** Request body compression. */
  public enum Compression {
    /** Shouldn't compress at all. */
    NONE(0),
    /** Gzip compression. */
    GZIP(1),
    /** Deflater compression. */
    DEFLATER(2);

    final int level;

    Compression(int level) {
      this.level = level;
    }
  }

  //=============================================================================================
  // Http GET api
  //=============================================================================================

  /**
   * GET with both flags set.
   */
  public static String getDefault(int timeout, String url) throws Exception {
    // Method 0 is forwarded unchanged to HttpClient.get, and the request asks for SSL and
    // interceptor URL processing.
    return getWithFlags(0, timeout, url, true, true);
  }

  /**
   * GET with URL processing enabled.
   */
  public static String getWithFlag(int timeout, String url, boolean enableSsl) throws Exception {
    return getWithFlags(0, timeout, url, enableSsl, true);
  }

  /**
   * GET without extra params or options.
   */
  public static String getWithFlags(int method, int timeout, String url, boolean enableSsl,
      boolean processUrlInGetMethod) throws Exception {
    // This path has no extra params or RequestOptions, and canEncrypt is fixed to true.
    return getWithOptions(method, timeout, url, enableSsl, processUrlInGetMethod, null, null, true);
  }

  /**
   * GET API with custom {@link RequestOptions}.
   */
  public static String getWithOptionsDefault(int timeout, String url, boolean enableSsl,
      boolean processUrlInGetMethod, List<Object> request, RequestOptions options,
      boolean canEncrypt) throws Exception {
    return getWithOptions(0, timeout, url, enableSsl, processUrlInGetMethod, request, options,
        canEncrypt);
  }

  /**
   * GET API with custom {@link RequestOptions}.
   */
  public static String getWithOptions(int method, int timeout, String url, boolean enableSsl,
      boolean processUrlInGetMethod, List<Object> request, RequestOptions options,
      boolean canEncrypt) throws Exception {
    // The order is the rewriter, then optionally the interceptor, then the UrlProcessor, then the
    // client. A null URL, or a rewriter that returns null, stops the request with null.
    String newUrl = rewriteUrl(url);
    if (newUrl == null) return null;
    // postBody is false because a GET's params travel in the URL, not a body.
    if (processUrlInGetMethod) newUrl = processUrlWithFlag(newUrl, false);

    // check enableSsl
    boolean surelySsl = getEnabled && enableSsl;
    // The SSL flag sent is the AND of enableSsl and the global switch: enableSsl true with
    // getEnabled false logs and sends false.
    if (Logger.debug()) Logger.v("NetworkUtils", "GET " + surelySsl + " " + newUrl);
    // process
    UrlProcessor processor = HttpClientProvider.getUrlProcessor();
    // The processor gets null params, so only the URL string can change here.
    newUrl = processor != null ? processor.processUrl(newUrl, null, false) : newUrl;
    HttpClient client = HttpClientProvider.getHttpClient();
    // The processUrlInGetMethod flag is also handed to the client, after the URL may already have
    // been intercepted above.
    if (client == null) return null;
    else return client.get(method, timeout, newUrl, request, surelySsl, processUrlInGetMethod, options,
          canEncrypt);
  }

  //=============================================================================================
  // Http POST api
  //=============================================================================================

  /**
   * POST a single file.
   */
  public static String postFile(int timeout, String url, String key, String file) throws Exception {
    FileParams files = new FileParams();
    // The path is wrapped in a File without any existence check, and it is posted with method 0
    // and no hooks.
    files.addFile(key, new File(file));
    return postFiles(0, timeout, url, files);
  }

  /**
   * POST files without hooks.
   */
  public static String postFiles(int method, int timeout, String url, FileParams files)
      throws Exception {
    return postFilesWithHooks(method, timeout, url, files, null);
  }

  /**
   * POST files as multipart.
   */
  public static String postFilesWithHooks(int method, int timeout, String url, FileParams files,
      RequestHook[] hooks) throws Exception {
    String newUrl = rewriteUrl(url);
    if (newUrl == null) return null;

    List<Object> params = new ArrayList<Object>();
    // The interceptor fills an empty list with postBody=true. The same params are then put in the
    // query string and also passed to postMultipart as form params.
    applyCommonParams(params, true);
    newUrl = appendParams(newUrl, params);
    HttpClient client = HttpClientProvider.getHttpClient();
    return (client == null) ? null
        : client.postMultipart(method, timeout, newUrl, params, files, hooks);
  }

  /**
   * POST form params.
   */
  public static String postForm(int method, int timeout, String url, List<Object> params,
      RequestHook[] hooks) throws Exception {
    String newUrl = rewriteUrl(url);
    if (newUrl == null) return null;

    List<Object> commParams = new ArrayList<Object>();
    applyCommonParams(commParams, true);
    // Common params are gathered in a separate list so that only they go into the URL. With no
    // interceptor, the list stays empty and the URL is unchanged.
    newUrl = appendParams(newUrl, commParams);
    // The caller's list is changed in place and must be non-null. Reusing one list across calls
    // adds the common params again each time.
    params.addAll(commParams);

    String[] requestMethod = new String[1];
    try {
      // Building the log string is skipped unless debug logging is on, and any exception from it
      // is swallowed so the request still goes out.
      if (Logger.debug()) {
        String log = Arrays.toString(params.toArray());
        Logger.v("NetworkUtils", "POST " + requestMethod[0] + " " + newUrl + " " + log);
      }
    } catch (Exception e) {
      // logging failures are ignored
    }

    UrlProcessor processor = HttpClientProvider.getUrlProcessor();
    // The processor sees the merged list of the caller's params plus the common params.
    newUrl = processor != null ? processor.processUrl(newUrl, params, false) : newUrl;
    HttpClient client = HttpClientProvider.getHttpClient();
    // Form POSTs always request SSL, whatever the getEnabled switch says.
    return (client == null) ? null : client.post(method, timeout, newUrl, params, true, hooks);
  }

  /**
   * POST form params without hooks.
   */
  public static String postFormDefault(int timeout, String url, List<Object> params)
      throws Exception {
    return postForm(0, timeout, url, params, null);
  }

  public static String postFormWithHooks(int timeout, String url, List<Object> params,
      RequestHook[] hooks) throws Exception {
    return postForm(0, timeout, url, params, hooks);
  }

  /**
   * POST a raw body, optionally compressed.
   */
  public static String postBytes(int method, int timeout, String url, byte[] bytes,
      Compression compression, String contentType) throws Exception {
    String newUrl = rewriteUrl(url);
    if (newUrl == null) return null;

    // A null body is sent as an empty body and can still be gzip-compressed.
    if (bytes == null) {
      bytes = new byte[0];
    }

    String encoding = null;
    int size = bytes.length;
    // Gzip compresses at any size, even 0 bytes.
    if (Compression.GZIP == compression) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
      GZIPOutputStream out = new GZIPOutputStream(baos);
      try {
        out.write(bytes);
      } catch (Throwable e) {
        Logger.w("NetworkUtils", "compress with gzip exception: " + e);
        return null;
      } finally {
        // Closing writes the gzip trailer, so the buffer is read only after this line. The stream
        // is also closed when a write failure returns null.
        out.close();
      }
      bytes = baos.toByteArray();
      encoding = "gzip";
    } else if (Compression.DEFLATER == compression && size > 128) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
      Deflater deflater = new Deflater();
      deflater.setInput(bytes);
      deflater.finish();

      byte[] buffer = new byte[8192];
      int count;
      // Compressed output is drained in 8 KB chunks until the deflater reports that all input is
      // consumed.
      while (!deflater.finished()) {
        count = deflater.deflate(buffer);
        baos.write(buffer, 0, count);
      }
      // Frees the deflater's native zlib memory, which garbage collection alone would not release
      // promptly.
      deflater.end();

      bytes = baos.toByteArray();
      encoding = "deflate";
    }

    // The encoding is null, "gzip" or "deflate", matching the compression values that postBody
    // documents.
    HttpClient client = HttpClientProvider.getHttpClient();
    return (client == null) ? null
        : client.postBody(method, timeout, newUrl, bytes, encoding, contentType);
  }

  /**
   * Null and empty URLs are returned as is without calling the rewriter. Callers then stop only on
   * null, so an empty URL goes on to the client.
   */
  public static String rewriteUrl(String url) {
    if (StringUtils.isEmpty(url)) {
      return url;
    } else if (urlProcessor != null) {
      return urlProcessor.rewrite(url);
    } else {
      return url;
    }
  }

  private static String appendParams(String url, List<Object> params) {
    if (!StringUtils.isEmpty(url) && params != null) {
      if (params.isEmpty()) {
        return url;
      } else {
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') < 0 ? "?" : "&");
        sb.append(QueryEncoder.format((List) params, "UTF-8"));
        return sb.toString();
      }
    } else {
      return url;
    }
  }

  /**
   * Without an interceptor the URL is returned unchanged. GET calls this with postBody=false.
   */
  public static String processUrlWithFlag(String url, boolean postBody) {
    if (paramsInterceptor != null) {
      return paramsInterceptor.interceptUrl(url, postBody);
    } else {
      return url;
    }
  }

  /**
   * The interceptor adds params into the given list in place. Without one, the list stays as
   * passed in.
   */
  private static void applyCommonParams(List<Object> params, boolean postBody) {
    if (paramsInterceptor != null) {
      paramsInterceptor.interceptParams(params, postBody);
    }
  }
}
