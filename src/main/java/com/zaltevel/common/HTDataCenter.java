/*
 * Lazily created singleton holding the state the SDK's parts share: the activity and game info
 * from init, the config stored by HTSDKInfoReader, and the game's listeners that channels read
 * when reporting results.
 */
package com.zaltevel.common;

import android.app.Activity;

import com.zaltevel.listener.HTAppUpdateListener;
import com.zaltevel.listener.HTExitListener;
import com.zaltevel.listener.HTLoginListener;
import com.zaltevel.listener.HTLogoutListener;
import com.zaltevel.listener.HTPayListener;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTSDKInfo;

/**
 * SDK 各部分共用的数据
 */
public class HTDataCenter {
	private static HTDataCenter mInstance;

	public Activity mActivity;
	public HTGameInfo mGameInfo;
	public HTSDKInfo mSDKInfo;

	public HTLoginListener mLoginListener;
	public HTLogoutListener mLogoutListener;
	public HTPayListener mPayListener;
	public HTExitListener mExitListener;
	public HTAppUpdateListener mAppUpdateListener;

	/**
	 * Created on first call and then held in a static field; every field is public and written
	 * directly by callers, so a field read before anyone sets it is null.
	 */
	public static HTDataCenter getInstance() {
		if (mInstance == null) {
			mInstance = new HTDataCenter();
		}
		return mInstance;
	}
}
