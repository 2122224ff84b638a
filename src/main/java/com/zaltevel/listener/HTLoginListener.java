/*
 * Receives the channel's login outcome through HTBaseChannel.doLoginCompleted or doLoginFailed.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;
import com.zaltevel.model.HTUser;

import java.util.Map;

/**
 * 登录监听器
 */
public interface HTLoginListener {
	void onHTLoginFailed(HTError error);

	void onHTLoginCompleted(HTUser user, Map<String, String> customParsMap);
}
