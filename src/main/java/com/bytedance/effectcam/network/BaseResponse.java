package com.bytedance.effectcam.network;

import com.ss.android.ugc.effectmanager.common.model.BaseNetResponse;

/**
 * The backend's answer envelope (status_code, message) for the app's own Retrofit calls.
 */
public class BaseResponse extends BaseNetResponse {
}
