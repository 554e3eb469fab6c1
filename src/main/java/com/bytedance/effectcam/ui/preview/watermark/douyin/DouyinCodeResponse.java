/*
 * Gson model of the code lookup reply, reduced by getUrl to one image URL.
 */
package com.bytedance.effectcam.ui.preview.watermark.douyin;

import com.bytedance.effectcam.model.Required;
import com.bytedance.effectcam.network.BaseResponse;
import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;

import java.util.List;

public class DouyinCodeResponse extends BaseResponse {
    @Required
    @SerializedName("data")
    Data data;

    /**
     * Returns the first URL of data.fileUrl, or an empty string when that list is null or empty.
     * It reads data and fileUrl without checks, so both must have been filled in.
     */
    public String getUrl() {
        List<String> list = data.fileUrl.getUrlList();
        return list == null || list.isEmpty() ? "" : list.get(0);
    }


    /**
     * Nested data object; only file_url is mapped.
     */
    static class Data {
        @Required
        @SerializedName("file_url")
        UrlModel fileUrl;
    }
}
