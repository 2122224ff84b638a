/*
 * Debug logging under the tag HTSDK that prints nothing until isEnable is set.
 */
package com.zaltevel.common;

import android.util.Log;

/**
 * SDK 日志，由 HTGameProxy.setLogEnable 开关
 */
public class HTLog {
	public static boolean isEnable = false;

	public static void d(String msg) {
		if (isEnable) {
			Log.d("HTSDK", msg);
		}
	}
}
