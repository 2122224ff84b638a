/*
 * Called on the main thread by HTGameProxy's background update check.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTAppUpdateInfo;

/**
 * 应用更新监听器：服务器上有比已安装版本更新的版本时回调
 */
public interface HTAppUpdateListener {
	void onHTAppUpdate(HTAppUpdateInfo appUpdateInfo);
}
