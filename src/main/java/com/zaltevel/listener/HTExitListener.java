package com.zaltevel.listener;

/**
 * 退出监听器
 */
public interface HTExitListener {
	/**
	 * 渠道退出界面已确认退出
	 */
	void onHTThirdPartyExit();

	/**
	 * 渠道没有退出界面，由游戏自己确认退出
	 */
	void onHTGameExit();
}
