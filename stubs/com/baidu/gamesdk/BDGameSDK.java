// Stand-in for the Baidu game SDK, a sign-in and billing service that is not rebuilt here. It signs
// in a local account made for each sign-in, and answers every payment unpaid (-31); only a test's
// own call sets another login or pay result. The listeners stay where a test, acting as the SDK's
// floating window or session timer, can fire them.
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
	public static BDGameSDKSetting setting;
	public static PayOrderInfo order;
	public static String notifyUrl;
	public static IResponse<Void> changeAccountListener, sessionInvalidListener;
	private static Integer nextLoginResult;
	private static int payResult = -31;
	private static String uid, accessToken;
	private static int accounts;

	/** A test's own call: the next login answers this code without signing in. */
	public static void setNextLoginResult(int resultCode) {
		nextLoginResult = resultCode;
	}

	/** A test's own call: payments answer this code from now on. */
	public static void setPayResult(int resultCode) {
		payResult = resultCode;
	}

	public static void init(Activity activity, BDGameSDKSetting sdkSetting, IResponse<Void> response) {
		setting = sdkSetting;
		response.onResponse(0, "init", null);
	}

	public static void login(IResponse<Void> response) {
		if (nextLoginResult != null) {
			int resultCode = nextLoginResult;
			nextLoginResult = null;
			response.onResponse(resultCode, "login failed", null);
			return;
		}
		uid = String.valueOf(++accounts);
		accessToken = UUID.randomUUID().toString();
		response.onResponse(0, "login", null);
	}

	public static boolean isLogined() {
		return uid != null;
	}

	public static String getLoginUid() {
		return uid;
	}

	public static String getLoginAccessToken() {
		return accessToken;
	}

	public static void logout() {
		uid = accessToken = null;
	}

	public static void destroy() {
		logout();
		changeAccountListener = sessionInvalidListener = null;
	}

	public static void pay(PayOrderInfo payOrder, String url, IResponse<PayOrderInfo> response) {
		order = payOrder;
		notifyUrl = url;
		response.onResponse(payResult, payResult == 0 ? "paid" : "unpaid", payOrder);
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}
}
