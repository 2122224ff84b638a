/*
 * HTBaseChannel.doLogoutCompleted passes the user as it was before the session was cleared.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;
import com.zaltevel.model.HTUser;

import java.util.Map;

/**
 * 注销监听器
 */
public interface HTLogoutListener {
	void onHTLogoutFailed(HTError error);

	void onHTLogoutCompleted(HTUser user, Map<String, String> customParsMap);
}
