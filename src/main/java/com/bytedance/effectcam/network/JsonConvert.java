package com.bytedance.effectcam.network;

import com.bytedance.effectcam.common.Gsons;
import com.google.gson.JsonParseException;

/**
 * Parses server answers and QR code contents with the app's Gson.
 */
public class JsonConvert {

    /**
     * Throws JsonParseException when the text is not JSON of that shape, or is empty.
     */
    public <T> T convertJsonToObj(String json, Class<T> clazz) {
        T obj = Gsons.getDefault().fromJson(json, clazz);
        if (obj == null) {
            throw new JsonParseException("empty json");
        }
        return obj;
    }
}
