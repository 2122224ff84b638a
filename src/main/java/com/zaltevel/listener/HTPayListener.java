/*
 * Read from HTDataCenter by HTBaseChannel's doPayCompleted and doPayFailed.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;
import com.zaltevel.model.HTPayResult;

/**
 * 支付监听器
 */
public interface HTPayListener {
	void onHTPayFailed(HTError error);

	void onHTPayCompleted(HTPayResult result);
}
