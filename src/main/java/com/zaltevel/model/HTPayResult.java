/*
 * Result of a completed payment carrying the channel's extra parameters; the factory stores the
 * given map as is, null included.
 */
package com.zaltevel.model;

import java.util.Map;

/**
 * 支付结果
 */
public class HTPayResult {
	public Map<String, String> customParsMap;

	public static HTPayResult getPayCompleteResult(Map<String, String> customParsMap) {
		HTPayResult result = new HTPayResult();
		result.customParsMap = customParsMap;
		return result;
	}
}
