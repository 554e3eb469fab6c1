package com.bytedance.effectcam.libinit.account;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.effectmanager.common.model.BaseNetResponse;

/**
 * The backend's user info answer: the profile is under "data".
 */
public class UserNetResponse extends BaseNetResponse {
    @SerializedName("data")
    private CamUser user;

    public CamUser getUser() {
        return user;
    }
}
