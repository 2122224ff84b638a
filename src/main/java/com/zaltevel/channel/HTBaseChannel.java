/*
 * Base for a concrete channel. HTGameProxy forwards game calls to these methods, and a subclass
 * overrides the ones its channel needs. A subclass reports outcomes through the protected do*
 * methods, which look up the matching listener in HTDataCenter and call it. Instance fields hold
 * the session: the context from onCreate, the current user, the last pay request, and the server
 * and role from onEnterGame.
 */
package com.zaltevel.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zaltevel.common.HTDataCenter;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.model.HTSDKInfo;
import com.zaltevel.model.HTUser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道基类：保存渠道共用的状态，并把渠道的结果交给游戏设置的监听器。
 * 渠道的回调都在主线程，监听器也就在主线程收到结果。
 */
public abstract class HTBaseChannel {
	/**
	 * Set only by onCreate, and its being non-null is what isCreated reports, so a subclass that
	 * skips super.onCreate counts as not created.
	 */
	protected Context mContext;
	protected HTSDKInfo mSDKInfo;
	/**
	 * 当前登录的用户，未登录时为 null
	 */
	protected HTUser mUser;
	/**
	 * The latest request passed to doPay, replaced on each call.
	 */
	protected HTPayInfo mPayInfo;

	/**
	 * 进入游戏时的区服和角色，见 onEnterGame
	 */
	protected String mServerId;
	protected String mServerName;
	protected String mRoleId;
	protected String mRoleName;
	protected String mRoleLevel;

	/**
	 * SDK 服务器生成的订单号、区服 id 和自定义数据
	 */
	protected String mCustomOrderNumber;
	protected String mCustomServerId;
	protected JSONObject mCustomOrderData;

	public void onCreate(Context context) {
		mContext = context;
	}

	/**
	 * @return onCreate 是否已完成（渠道配置有误时不会完成）
	 */
	public boolean isCreated() {
		return mContext != null;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * 显示或关闭渠道的悬浮菜单
	 */
	protected abstract void doCreateFunctionMenu(boolean isShow);

	public void setShowFunctionMenu(boolean isShow) {
		doCreateFunctionMenu(isShow);
	}

	public abstract String getChannelKey();

	public abstract String getChannelSDKVersion();

	public void doLogin(Map<String, String> customParsMap) {
	}

	public void doLogout(Map<String, String> customParsMap) {
	}

	public void doPay(HTPayInfo payInfo) {
		mPayInfo = payInfo;
	}

	public void doExit() {
	}

	/**
	 * A key missing from the map leaves its field null; a null map throws a NullPointerException.
	 */
	public void onEnterGame(Map<String, String> customParsMap) {
		mServerId = customParsMap.get("cp_server_id");
		mServerName = customParsMap.get("cp_server_name");
		mRoleId = customParsMap.get("role_id");
		mRoleName = customParsMap.get("role_name");
		mRoleLevel = customParsMap.get("role_level");
	}

	public void onGameLevelChanged(int newLevel) {
		// Stored as a string to match role_level from onEnterGame; level 15 becomes "15".
		mRoleLevel = String.valueOf(newLevel);
	}

	public void onPlayerRoleNameChanged(boolean isCreate, String roleName) {
		mRoleName = roleName;
	}

	/**
	 * 渠道登录成功：用渠道的 uid 和 token 生成用户。
	 * 
	 * @param verifyMap
	 *            uid、token
	 * @param needVerify
	 *            没有登录校验服务器，渠道的登录结果直接使用
	 */
	protected void doLoginCompleted(Map<String, String> verifyMap, Map<String, String> customParsMap, boolean needVerify) {
		// uid fills both userId and platformUserId, and platformId is the channel's key.
		HTUser user = new HTUser();
		user.userId = verifyMap.get("uid");
		user.platformUserId = verifyMap.get("uid");
		user.platformId = getChannelKey();
		user.token = verifyMap.get("token");
		// A null map gives an empty custom string; otherwise the map as JSON text, e.g. {"a":"1"}
		// for a map holding a=1.
		user.custom = customParsMap == null ? "" : new JSONObject(customParsMap).toString();
		// The user is recorded before the listener runs, so the session is kept even if the
		// listener throws.
		mUser = user;
		HTDataCenter.getInstance().mLoginListener.onHTLoginCompleted(user, customParsMap);
	}

	protected void doLoginFailed(HTError error) {
		HTDataCenter.getInstance().mLoginListener.onHTLoginFailed(error);
	}

	protected void doLogoutCompleted(Map<String, String> customParsMap) {
		// Captured before doClear nulls mUser, so the listener still receives the user who logged
		// out.
		HTUser user = mUser;
		doClear();
		HTDataCenter.getInstance().mLogoutListener.onHTLogoutCompleted(user, customParsMap);
	}

	protected void doPayCompleted(HTPayResult result) {
		HTDataCenter.getInstance().mPayListener.onHTPayCompleted(result);
	}

	protected void doPayFailed(HTError error) {
		HTDataCenter.getInstance().mPayListener.onHTPayFailed(error);
	}

	protected void doThirdPartyExit() {
		HTDataCenter.getInstance().mExitListener.onHTThirdPartyExit();
	}

	/**
	 * 清除登录状态
	 */
	protected void doClear() {
		mUser = null;
	}

	protected void doRunnableOnMainLooper(Runnable runnable) {
		// A new main-looper Handler per call; the runnable runs later on the main thread, not
		// inline, even when called from it.
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
