/*
 * Asks the server for user info to test whether the current login session is still accepted, and
 * logs out if it is not. renewal builds a Retrofit service for RenewalApi, sends the GET and
 * handles the reply on the Android main thread. A reply whose message is not success triggers
 * LoginManager.logout, while a null reply or a request error leaves the session as it is.
 * UserInfoResponse and its DataBean are the Gson shapes of that reply.
 */
package com.bytedance.effectcam.login.utils;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import com.bytedance.effectcam.libinit.account.LoginManager;
import com.bytedance.effectcam.network.RetrofitFactory;
import retrofit2.http.GET;
import com.google.gson.annotations.SerializedName;

public final class UserTokenRenewalHelper {
    private static final String SUCCESS = "success";

    /**
     * Gson fills the fields by their SerializedName keys; a key missing from the reply leaves its
     * field null.
     */
    static class UserInfoResponse {
        @SerializedName("data")
        private DataBean data;
        @SerializedName("message")
        private String message;

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public static class DataBean {
            @SerializedName("description")
            private String description;
            @SerializedName("name")
            private String name;

            public String getDescription() {
                return description;
            }

            public String getName() {
                return name;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    interface RenewalApi {
        @GET("/2/user/info/")
        Single<UserInfoResponse> userInfo();
    }

    /**
     * Both error getters return null when the response or its data is missing, so callers need no
     * null checks of their own.
     */
    private static String getErrorDescription(UserInfoResponse response) {
        if (response == null || response.getData() == null) {
            return null;
        }
        return response.getData().getDescription();
    }

    private static String getErrorName(UserInfoResponse response) {
        if (response == null || response.getData() == null) {
            return null;
        }
        return response.getData().getName();
    }

    public static void renewal(final Context context) {
        updateHost();
        // Nothing is sent until subscribe is called; observeOn moves the callbacks, and with them
        // the logout call, onto the main thread.
        RetrofitFactory.create().create(RenewalApi.class).userInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<UserInfoResponse>() {
                    // Errors are ignored, so a failed request never logs the user out.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(UserInfoResponse response) {
                        // log out when the server no longer accepts the current session
                        if (response == null || TextUtils.equals(SUCCESS, response.getMessage())) {
                        } else {
                            LoginManager.getInstance().logout();
                        }
                    }
                });
    }

    private static void updateHost() {
    }
}
