/*
 * Static entry point through which the game reaches the SDK. init stores the activity and game
 * info in the shared HTDataCenter and creates the one channel. After that, every lifecycle,
 * account and pay call is forwarded to that channel. The do* methods first put the caller's
 * listener into HTDataCenter, because the channel reports results by reading the listener from
 * there rather than receiving it. init must run before any other method here, since mChannel is
 * null until then. Network work such as the update check and doSendData runs on new background
 * threads through HTRequest.
 */
package com.zaltevel.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zaltevel.channel.HTBaseChannel;
import com.zaltevel.channel.HTChannel;
import com.zaltevel.common.HTConsts;
import com.zaltevel.common.HTDataCenter;
import com.zaltevel.common.HTLog;
import com.zaltevel.listener.HTAppUpdateListener;
import com.zaltevel.listener.HTExitListener;
import com.zaltevel.listener.HTLoginListener;
import com.zaltevel.listener.HTLogoutListener;
import com.zaltevel.listener.HTPayListener;
import com.zaltevel.model.HTAppUpdateInfo;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.request.HTRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 对游戏的接口。所有调用转给渠道（HTChannel），结果经由游戏设置的监听器返回。
 */
public class HTGameProxy {
	/**
	 * The single channel, created in init; every forwarding method below dereferences it without a
	 * check.
	 */
	private static HTBaseChannel mChannel;

	/**
	 * 必须最先调用
	 */
	public static void init(Activity activity, HTGameInfo gameInfo) {
		// Dialogs, toasts and the first-start preference later read this activity from
		// HTDataCenter, so it has to be set before any of them are used.
		HTDataCenter.getInstance().mActivity = activity;
		HTDataCenter.getInstance().mGameInfo = gameInfo;
		// A second init replaces the channel, and with it any per-instance state the old one held,
		// such as the logged-in user.
		mChannel = new HTChannel();
	}

	public static void setLoginListener(HTLoginListener listener) {
		HTDataCenter.getInstance().mLoginListener = listener;
	}

	public static void setLogoutListener(HTLogoutListener listener) {
		HTDataCenter.getInstance().mLogoutListener = listener;
	}

	public static void setExitListener(HTExitListener listener) {
		HTDataCenter.getInstance().mExitListener = listener;
	}

	public static void setAppUpdateListener(HTAppUpdateListener listener) {
		HTDataCenter.getInstance().mAppUpdateListener = listener;
	}

	/**
	 * 渠道初始化，然后向 SDK 服务器检查应用更新
	 */
	public static void onCreate(Activity activity) {
		// Runs on the caller's thread; doCheckAppUpdate then starts its own thread and returns at
		// once.
		mChannel.onCreate(activity);
		doCheckAppUpdate(activity);
	}

	/**
	 * 渠道配置有误时渠道没有完成 onCreate，只显示退出对话框，不再接收 onPause、onResume、onStop
	 */
	public static void onPause() {
		if (mChannel.isCreated()) {
			mChannel.onPause();
		}
	}

	public static void onResume() {
		if (mChannel.isCreated()) {
			mChannel.onResume();
		}
	}

	public static void onStop() {
		if (mChannel.isCreated()) {
			mChannel.onStop();
		}
	}

	public static void onDestroy() {
		// Destroy, restart, activity results and focus changes are forwarded without the isCreated
		// check that pause, resume and stop apply.
		mChannel.onDestroy();
	}

	public static void onRestart() {
		mChannel.onRestart();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		mChannel.onActivityResult(requestCode, resultCode, data);
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		mChannel.onWindowFocusChanged(hasFocus);
	}

	public static void doLogin(Map<String, String> customParsMap, HTLoginListener listener) {
		// The listener is stored before the channel is asked to log in, so a result the channel
		// reports synchronously still finds it.
		setLoginListener(listener);
		mChannel.doLogin(customParsMap);
	}

	public static void doLogout(Map<String, String> customParsMap, HTLogoutListener listener) {
		setLogoutListener(listener);
		mChannel.doLogout(customParsMap);
	}

	public static void doPay(HTPayInfo payInfo, HTPayListener listener) {
		// Pay has no setter of its own; the listener goes straight into HTDataCenter, where
		// doPayCompleted and doPayFailed read it.
		HTDataCenter.getInstance().mPayListener = listener;
		mChannel.doPay(payInfo);
	}

	public static void doExit(HTExitListener listener) {
		setExitListener(listener);
		mChannel.doExit();
	}

	public static void onEnterGame(Map<String, String> customParsMap) {
		mChannel.onEnterGame(customParsMap);
	}

	public static void onGameLevelChanged(int newLevel) {
		mChannel.onGameLevelChanged(newLevel);
	}

	public static void onPlayerRoleNameChanged(boolean isCreate, String roleName) {
		mChannel.onPlayerRoleNameChanged(isCreate, roleName);
	}

	public static String getSDKVersion() {
		return HTConsts.HTSDK_VERSION;
	}

	public static String getChannelSDKVersion() {
		return mChannel.getChannelSDKVersion();
	}

	public static void setDebugEnable(boolean enable) {
		// HTSDK_DEBUG is a mutable static, so this changes the flag for the whole process.
		HTConsts.HTSDK_DEBUG = enable;
	}

	public static void setLogEnable(boolean enable) {
		HTLog.isEnable = enable;
	}

	public static void setShowFunctionMenu(boolean isShow) {
		mChannel.setShowFunctionMenu(isShow);
	}

	/**
	 * @return 该设备是否第一次启动游戏
	 */
	public static boolean onStartGame() {
		// The flag lives in a private preferences file, so it survives restarts but not a clearing
		// of app data.
		SharedPreferences preferences = HTDataCenter.getInstance().mActivity.getSharedPreferences("htsdk", Context.MODE_PRIVATE);
		// A missing key defaults to true, so the first call on a device returns true and writes
		// false; every later call returns false.
		boolean isFirstStart = preferences.getBoolean("first_start", true);
		if (isFirstStart) {
			// commit writes synchronously, so the flag is stored before true is returned.
			preferences.edit().putBoolean("first_start", false).commit();
		}
		return isFirstStart;
	}

	/**
	 * 在后台把数据发给 SDK 服务器
	 */
	public static void doSendData(final String name, final Map<String, String> parsMap) {
		// Fire and forget: the caller gets no result. A failure from HTRequest.post is only passed
		// to HTLog, which prints nothing unless logging is enabled.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HTRequest.post(name, parsMap);
				} catch (Exception e) {
					HTLog.d("发送 " + name + " 失败：" + e);
				}
			}
		}).start();
	}

	/**
	 * 服务器上的版本比已安装的新时，在主线程通知应用更新监听器
	 */
	private static void doCheckAppUpdate(final Activity activity) {
		// Built on the calling thread and captured by the background runnable; only the package
		// name is sent.
		final Map<String, String> parsMap = new HashMap<String, String>();
		parsMap.put("package", activity.getPackageName());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = HTRequest.post("update", parsMap);
					// The installed versionCode is compared with the server's version_code. optInt
					// gives 0 when the key is missing, so such a reply notifies only if the
					// installed code is below 0.
					int installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					// Example: server 12 against installed 11 notifies; 11 against 11 does not.
					if (json.optInt("version_code") > installedVersion) {
						final HTAppUpdateInfo appUpdateInfo = new HTAppUpdateInfo();
						appUpdateInfo.versionCode = json.optInt("version_code");
						appUpdateInfo.versionName = json.optString("version_name");
						appUpdateInfo.url = json.optString("url");
						// This code runs on the background thread, so the listener call is posted
						// to the main looper.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								HTDataCenter.getInstance().mAppUpdateListener.onHTAppUpdate(appUpdateInfo);
							}
						});
					}
				} catch (Exception e) {
					// Network, JSON and package lookup failures all end here and are only logged.
					HTLog.d("检查更新失败：" + e);
				}
			}
		}).start();
	}
}
