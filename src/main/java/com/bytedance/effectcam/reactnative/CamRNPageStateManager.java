/*
 * Logs an enter_page event through EventLogger, with the page name added to the given parameters;
 * getInstance hands every caller the same instance.
 */
package com.bytedance.effectcam.reactnative;

import com.ss.android.common.events.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the RN pages that are entered.
 */
public class CamRNPageStateManager {

    private static final CamRNPageStateManager INSTANCE = new CamRNPageStateManager();

    public static CamRNPageStateManager getInstance() {
        return INSTANCE;
    }

    public void enterPage(String pageName, JSONObject params) {
        // A non-null params object is written into directly, so the caller's own JSONObject gains
        // the page_name key.
        JSONObject data = params == null ? new JSONObject() : params;
        try {
            data.put("page_name", pageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventLogger.logEvent("enter_page", data);
    }
}
