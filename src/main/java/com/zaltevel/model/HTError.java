/*
 * Wraps a message string. The factories give fixed messages for a cancelled or failed login or
 * pay, or pass any custom message through.
 */
package com.zaltevel.model;

/**
 * 错误信息
 */
public class HTError {
	public String message;

	public HTError(String message) {
		this.message = message;
	}

	public static HTError getLoginCancelError() {
		return new HTError("取消登录");
	}

	public static HTError getLoginFailError() {
		return new HTError("登录失败");
	}

	public static HTError getPayFailError() {
		return new HTError("支付失败");
	}

	public static HTError getPayCancelError() {
		return new HTError("取消支付");
	}

	public static HTError getCustomError(String message) {
		return new HTError(message);
	}
}
