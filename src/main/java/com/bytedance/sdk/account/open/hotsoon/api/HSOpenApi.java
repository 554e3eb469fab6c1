/*
 * Declares how an app authorizes through a separate installed app: checking its signature, SDK
 * version, install state and API support, opening it, sending a login request and handling the
 * reply intent.
 */
package com.bytedance.sdk.account.open.hotsoon.api;

import android.content.Intent;

import com.bytedance.sdk.account.common.api.BDApiEventHandler;
import com.bytedance.sdk.account.common.model.SendAuth;

public interface HSOpenApi {
	public boolean validateSign();

	public int getPlatformSDKVersion();

	public boolean isAppInstalled();

	public boolean isAppSupportAPI(int api);

	public boolean openApp();

	public boolean handleIntent(Intent intent, BDApiEventHandler handler);

	public boolean sendAuthLogin(SendAuth.Request request);
}
