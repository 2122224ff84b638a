/*
 * Stand-in for the Baidu game SDK (BDGameSDK), a sign-in and billing service this project cannot
 * have. It answers on the main thread, as the SDK does after its own screens:
 * - init answers initResult (0, ok), login answers loginResult a second later (0: a new account
 *   is logged in, with a uid and token made here), pay answers payResult: -31, unpaid, unless a test sets 0
 *   (paid), -30 (cancelled) or -32 (unknown);
 * - gameExit confirms the exit at once;
 * - the float window's account-switch and session-invalid listeners are kept, so that a test can
 *   play them (changeAccount() switches to a new account).
 * Every call is printed and recorded in calls.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BDGameSDK {
	public static int initResult = 0;
	public static int loginResult = 0;
	public static int payResult = -31;
	public static final List<String> calls = new ArrayList<String>();

	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;

	private static int accounts = 0;
	private static String loginUid;
	private static String loginAccessToken;

	private static void record(String call) {
		calls.add(call);
		System.out.println("[BDGameSDK] " + call);
	}

	private static <T> void answer(final IResponse<T> response, final int resultCode, final T extraData) {
		answer(response, resultCode, extraData, 0);
	}

	private static <T> void answer(final IResponse<T> response, final int resultCode, final T extraData, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				response.onResponse(resultCode, "result " + resultCode, extraData);
			}
		}, delayMillis);
	}

	private static void newAccount() {
		accounts++;
		loginUid = String.valueOf(10000 + accounts);
		loginAccessToken = UUID.randomUUID().toString();
	}

	public static void oldDKSdkSetting(String appId, String appKey) {
		record("oldDKSdkSetting " + appId + " " + appKey);
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		record("init " + setting);
		answer(response, initResult, null);
	}

	public static void getAnnouncementInfo(Activity activity) {
		record("getAnnouncementInfo");
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void onPause(Activity activity) {
		record("onPause");
	}

	public static void onResume(Activity activity) {
		record("onResume");
	}

	public static void login(IResponse<Void> response) {
		record("login");
		if (loginResult == 0) {
			newAccount();
		}
		// the player's time on the login screen
		answer(response, loginResult, null, 1000);
	}

	public static boolean isLogined() {
		return loginUid != null;
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void showFloatView(Activity activity) {
		record("showFloatView");
	}

	public static void logout() {
		record("logout");
		loginUid = null;
		loginAccessToken = null;
	}

	public static void pay(PayOrderInfo payOrderInfo, String notifyUrl, IResponse<PayOrderInfo> response) {
		record("pay " + payOrderInfo);
		answer(response, payResult, payOrderInfo);
	}

	public static void gameExit(Context context, final OnGameExitListener listener) {
		record("gameExit");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGameExit();
			}
		});
	}

	/**
	 * The player switches to another account in the float window.
	 */
	public static void changeAccount() {
		record("changeAccount");
		newAccount();
		answer(changeAccountListener, 0, null);
	}
}
