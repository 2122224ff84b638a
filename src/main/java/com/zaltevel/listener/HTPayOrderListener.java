/*
 * HTPayOrderNumber calls exactly one of these methods per request, always on the main thread.
 */
package com.zaltevel.listener;

import com.zaltevel.model.HTError;

import org.json.JSONObject;

/**
 * 向 SDK 服务器请求订单号的监听器
 */
public interface HTPayOrderListener {
	void onHTPayOrderNumberFailed(HTError error);

	void onHTPayOrderNumberCompleted(String orderNumber, String customServerId, JSONObject customData);
}
