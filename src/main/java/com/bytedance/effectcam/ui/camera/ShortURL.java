package com.bytedance.effectcam.ui.camera;

import android.net.Uri;

import c.a.w;
import c.a.x;
import c.a.z;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.ab;
import okhttp3.ad;
import okhttp3.e;
import okhttp3.f;
import okhttp3.y;

/**
 * Recognises short links and resolves them by reading the redirect target.
 */
class ShortURL {

    private static final List<String> SHORT_URL_HOSTS =
            Arrays.asList("v.douyin.com", "t.zijieimg.com");

    /**
     * Matches exact hosts only: subdomains, other hosts and URLs with no host all return false.
     */
    public static boolean isShortURL(String url) {
        Uri uri = Uri.parse(url);
        if (SHORT_URL_HOSTS.contains(uri.getHost())) {
            return true;
        }

        return false;
    }

    /**
     * Resolves one redirect hop. It emits the raw Location header of the first response, relative
     * or not, and never follows it. It errors on a network failure or when there is no Location
     * header.
     */
    public static w<String> extractRedirectedURL(y okHttpClient, String shortURL) {
        return w.a(new z<String>() {
            @Override
            public void subscribe(final x<String> emitter) throws Exception {
                // client that does not follow redirects, so the Location header can be read
                y clientNoRedirects = okHttpClient.z()
                        .b(false)
                        .a(false)
                        .a();

                ab request = new ab.a_2().a(shortURL).a().b();

                clientNoRedirects.a(request).a(new f() {
                    @Override
                    public void onFailure(e call, IOException exception) {
                        emitter.a(exception);
                    }

                    @Override
                    public void onResponse(e call, ad response) throws IOException {
                        String redirectedURL = response.a("Location");

                        if (redirectedURL == null) {
                            emitter.a(new RuntimeException("redirectedURL == null"));
                            return;
                        }

                        emitter.a(redirectedURL);
                    }
                });
            }
        });
    }
}
