/*
 * Recognizes short links by their host and resolves them to the address they redirect to.
 * isShortURL checks the host against a fixed list of two. extractRedirectedURL returns a cold
 * Single: each subscription sends one GET through a copy of the given client with redirect
 * following turned off, and emits the response's Location header without following it further. A
 * network failure or a response without that header ends the Single with an error, and the result
 * is emitted on the client's callback thread.
 */
package com.bytedance.effectcam.ui.camera;

import android.net.Uri;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class ShortURL {

    private static final List<String> SHORT_URL_HOSTS =
            Arrays.asList("v.douyin.com", "t.zijieimg.com");

    public static boolean isShortURL(String url) {
        Uri uri = Uri.parse(url);
        // Only exact host matches count; a string with no host parses to a null host, which is not
        // in the list, so it returns false.
        if (SHORT_URL_HOSTS.contains(uri.getHost())) {
            return true;
        }

        return false;
    }

    public static Single<String> extractRedirectedURL(OkHttpClient okHttpClient, String shortURL) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // client that does not follow redirects, so the Location header can be read
                OkHttpClient clientNoRedirects = okHttpClient.newBuilder()
                        .followRedirects(false)
                        .followSslRedirects(false)
                        .build();

                // newBuilder keeps the original client's other settings, and the call runs
                // asynchronously, so subscribe returns before the response arrives.
                Request request = new Request.Builder().url(shortURL).get().build();

                clientNoRedirects.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException exception) {
                        emitter.onError(exception);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String redirectedURL = response.header("Location");
                        // The body is never read, so the response is closed before emitting; the
                        // status code is not checked, and any response that carries a Location
                        // header is accepted.
                        response.close();

                        if (redirectedURL == null) {
                            emitter.onError(new RuntimeException("redirectedURL == null"));
                            return;
                        }

                        emitter.onSuccess(redirectedURL);
                    }
                });
            }
        });
    }
}
