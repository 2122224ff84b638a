/*
 * Both helpers post their UI work with runOnUiThread, so they may be called from any thread,
 * provided HTGameProxy.init has already stored the activity.
 */
package com.zaltevel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * SDK 工具类。isNullOrEmpty 与分享插件共用。对话框和提示显示在 HTGameProxy.init 传入的 Activity 上。
 */
public class HTUtils extends com.zaltevel.plugin.share.tool.HTUtils {

	public static void doShowDialog(final String title, final String message, final DialogInterface.OnClickListener listener) {
		final Activity activity = HTDataCenter.getInstance().mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setMessage(message);
				// Not cancelable, so the dialog closes only through its single button, which calls
				// listener; a null listener just dismisses it.
				builder.setCancelable(false);
				builder.setPositiveButton("确定", listener);
				builder.show();
			}
		});
	}

	public static void doShowToast(final String message) {
		final Activity activity = HTDataCenter.getInstance().mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
