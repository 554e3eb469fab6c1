/*
 * Static helpers over the account delegate. One reports whether the logged-in user has a given
 * platform bound. The other checks an activity result for a callback URI that marks a
 * repeat-binding error.
 */
package com.bytedance.sdk.account.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.ss.android.account.model.SocialPlatform;

/**
 * 用户平台的Helper
 */
public class BdAccountPlatformHelper {

	/**
	 * 平台账号是否已经绑定（未登录时返回false）
	 */
	public static boolean isPlatformBind(String platformid) {
		SocialPlatform platform = BDAccountDelegate.instance().getPlatformByName(platformid);
		// All three conditions must hold, with the name matched again after the lookup, so an
		// unknown id or a logged-out state gives false.
		return BDAccountDelegate.instance().isLogin() && platform != null && platform.isBound && platform.name.equals(platformid);
	}

	/**
	 * 检查重复绑定
	 */
	public static boolean isRepeatBindAccountError(int requestCode, Intent result) {
		if (requestCode == Activity.RESULT_CANCELED) {
			return false;
		}

		if (result == null) {
			return false;
		}
		Bundle bundle = result.getExtras();
		if (bundle == null) {
			return false;
		}

		String error = null;
		if (bundle.containsKey("callback")) {
			error = bundle.getString("callback");
		}

		if (error == null) {
			return false;
		}

		try {
			Uri uri = Uri.parse(error);
			String scheme = uri.getScheme();
			if (scheme != null) {
				if (scheme.startsWith("snssdk")) {
					String schemeError = uri.getQueryParameter("error_name");
					if ("connect_switch".equals(schemeError)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			// ignore
		}

		return false;
	}
}
