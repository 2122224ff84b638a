/*
 * Stand-in for the Baidu game SDK's activity analytics. Nothing is collected here.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {
	public ActivityAnalytics(Activity activity) {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
