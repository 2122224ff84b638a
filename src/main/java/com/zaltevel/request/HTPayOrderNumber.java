/*
 * Turns the server's payorder reply into exactly one listener call. A code of 0 gives the order
 * number, server id and custom JSON. Any other code, or an exception, gives an error.
 */
package com.zaltevel.request;

import android.os.Handler;
import android.os.Looper;

import com.zaltevel.common.HTLog;
import com.zaltevel.listener.HTPayOrderListener;
import com.zaltevel.model.HTError;

import java.util.Map;

import org.json.JSONObject;

/**
 * 向 SDK 服务器请求自定义订单号。请求在后台线程中发送，结果在主线程回调。
 */
public class HTPayOrderNumber {

	public void doCreatePayOrderNumber(final Map<String, String> parsMap, final HTPayOrderListener listener) {
		// Created on the calling thread but bound to the main looper, so callbacks reach the main
		// thread whoever calls.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				HTError error;
				try {
					final JSONObject json = HTRequest.post("payorder", parsMap);
					// The default of -1 makes a reply without a code count as a failure, not as 0.
					if (json.optInt("code", -1) == 0) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onHTPayOrderNumberCompleted(json.optString("order_no"), json.optString("server_id"),
										json.optJSONObject("custom"));
							}
						});
						// Skips the failure post below, so only one callback is sent.
						return;
					}
					// The server's msg becomes the error text; a missing msg gives an empty
					// message.
					error = HTError.getCustomError(json.optString("msg"));
				} catch (Exception e) {
					HTLog.d("请求订单号失败：" + e);
					// Network and JSON errors reach the game as a fixed retry message; the detail
					// goes only to HTLog.
					error = HTError.getCustomError("网络异常，请稍后重试");
				}
				// Copied to a final local so the inner runnable can capture it.
				final HTError orderError = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onHTPayOrderNumberFailed(orderError);
					}
				});
			}
		}).start();
	}
}
