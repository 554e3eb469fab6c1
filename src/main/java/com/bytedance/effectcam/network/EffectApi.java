package com.bytedance.effectcam.network;

import com.bytedance.effectcam.libinit.account.UserNetResponse;
import com.ss.android.ugc.effectmanager.common.model.BaseNetResponse;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app backend's account calls.
 */
public interface EffectApi {

    /**
     * Whether the mobile number may log in, asked before an SMS code is sent.
     */
    @GET("/api/effect/user/check")
    Single<BaseNetResponse> check(@Query("mobile") String mobile);

    /**
     * Logs the mobile in to the backend (fields mobile and, for a new account, registering).
     */
    @FormUrlEncoded
    @POST("/api/effect/user/login")
    Single<BaseNetResponse> login(@FieldMap Map<String, String> params);

    /**
     * The public profile of a user, such as an effect's designer.
     */
    @GET("/api/effect/user/info")
    Single<UserNetResponse> getUserInfo(@Query("user_id") String userId);
}
