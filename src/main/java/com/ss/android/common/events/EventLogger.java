/*
 * Sends a named analytics event through AppLog.onEvent under the "event_v3" category. It skips
 * empty names, and marks the data (or a new object when null) with _event_v3=1.
 */
package com.ss.android.common.events;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger {
	public static void logEvent(String name, JSONObject data) {
		if(StringUtils.isEmpty(name))
			return;
		
		if (data == null)
			data = new JSONObject();
		
		try {
			data.put("_event_v3", 1);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		
		
		AppLog.onEvent(null, "event_v3", name, null, 0L, 0L, data);
	}
}
