package com.bytedance.effectcam.libinit.account;

import android.content.Context;
import android.util.Log;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.sdk.account.INetWork;
import com.ss.android.b_2;
import com.ss.android.ugc.effectmanager.common.f;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.ab;
import okhttp3.ad;
import okhttp3.ae;
import okhttp3.q;
import okhttp3.t;
import okhttp3.y;

/**
 * Gives the account SDK its context, host and blocking HTTP calls, built on the injected okhttp3
 * client provider.
 */
public class TTAccountConfigImpl implements b_2 {

    Provider<y> mOkHttpClientProvider;

    static final int SC_SERVICE_UNAVAILABLE = 503;
    Context mApplicationContext;

    public TTAccountConfigImpl(Provider<y> okHttpClientProvider, Context context) {
        mOkHttpClientProvider = okHttpClientProvider;
        mApplicationContext = context;
    }

    @Override
    public Context getApplicationContext() {
        // Returns the application instance, not the context passed to the constructor.
        return EffectApplication.getInstance();
    }

    @Override
    public INetWork getNetwork() {
        INetWork iNetWork = new INetWork() {
            // The int argument is ignored. The call is synchronous, so keep it off the main
            // thread. A null body yields null.
            @Override
            public String executeGet(int i, String s) throws Exception {
                Log.d("lqy", "executeGet: "+s);
                ab.a_2 requestBuilder = new ab.a_2().a();
                ab okRequest = requestBuilder.a(s).b();
                ad response = mOkHttpClientProvider.get().a(okRequest).b();
                // Any status of 500 or above throws before the body is read; past this check the
                // response is closed even if reading fails.
                throwIfServiceUnavailable(response);
                try {
                    ae body = response.g();
                    if (body == null) {
                        return null;
                    }
                    String str = body.g();
                    return str;
                } finally {
                    response.close();
                }
            }

            // Each map entry becomes one form field, in the map's iteration order.
            @Override
            public String executePost(int i, String s, Map<String, String> map) throws Exception {
                Log.d("lqy", "executePost: "+s);
                ab.a_2 requestBuilder = new ab.a_2().a(s);
                q.a_2 builder = new q.a_2();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    Log.d("lqy", entry.getKey());
                    builder.a(entry.getKey(), entry.getValue());
                }
                requestBuilder.a(builder.a());
                ab request = requestBuilder.b();
                ad response = mOkHttpClientProvider.get().a(request).b();
                throwIfServiceUnavailable(response);
                try {
                    ae body = response.g();
                    if (body == null) {
                        return null;
                    }
                    String str = body.g();
                    return str;
                } finally {
                    response.close();
                }
            }

            @Override
            public int checkResponseException(Context context, Throwable throwable) {
                // 503 and other server errors map to distinct SDK codes; any other throwable is
                // treated as a network failure (0).
                if (throwable instanceof HttpResponseException) {
                    if (((HttpResponseException) throwable).getStatusCode() == SC_SERVICE_UNAVAILABLE) {
                        return -19;
                    }
                    return -16;
                }
                //返回其他，按照网络访问异常
                return 0;
            }
        };
        return iNetWork;
    }

    @Override
    public String host() {
        String baseUrl = f.a();
        t url = t.e(baseUrl);
        String scheme = url.b();
        return baseUrl.replaceFirst(scheme + "://", "");
    }

    /**
     * Throws for every status of 500 or more, carrying that code with a null message; lower
     * statuses pass through and their body is returned.
     */
    void throwIfServiceUnavailable(ad response) throws HttpResponseException {
        int statusCode = response.b();
        if (statusCode >= 500) {
            switch (statusCode) {
                case SC_SERVICE_UNAVAILABLE:
                    throw new HttpResponseException(statusCode, null);
                default:
                    throw new HttpResponseException(statusCode, null);
            }
        }
    }
}
