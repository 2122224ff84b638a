/*
 * Walks TerransForce through a session the way native code calls ZaltevelSdkManager: launch with a
 * newer server version, login, enter game, pay, gift code, logout and exit. After each step it
 * prints which view fills the content area, whether a dialog shows, and the latest toast. It
 * asserts nothing; the output is for reading.
 */
package org.cocos2dx.TerransForce;

import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: TerransForce launched as the launcher does, with the stand-ins (Baidu SDK, SDK
 * server, GL view, native layer), then the calls the native game makes. It prints what the game
 * shows and what the native layer receives. Run: mvn -q test -Dtest=TerransForceExample
 */
public class TerransForceExample extends GameTest {

	@Test
	public void start() throws InterruptedException {
		// Above the value 1 that startGame resets to, so the launch sees a newer version.
		server.latestVersionCode = 2;
		launch();
		show("started");
		ZaltevelSdkManager.login();
		show("login()");
		ZaltevelSdkManager.enterGame("1", "一区", "1001", "无敌", "12", "1");
		ZaltevelSdkManager.pay(6, 10, 1, 0, "元宝", "p6", "1", "", "100", "1", "12", "0", "", "");
		show("pay(6 元)");
		ZaltevelSdkManager.onUseGiftCode("WUDI-2048");
		ZaltevelSdkManager.loginOut();
		show("loginOut()");
		ZaltevelSdkManager.loginExit();
		show("loginExit()");
	}

	private void show(String step) throws InterruptedException {
		// Twenty rounds of 100 ms looper time and 20 ms real sleep, 2 s of looper time in all,
		// give the server and GL threads time to answer.
		for (int i = 0; i < 20; i++) {
			idleFor(100);
			Thread.sleep(20);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The toast is the latest one shown in the test, so a step can print one left over from an
		// earlier step.
		System.out.println("== " + step + ": TerransForce shows " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass().getSimpleName()
				+ (dialog != null && dialog.isShowing() ? ", a dialog" : "")
				+ (ShadowToast.getTextOfLatestToast() != null ? ", toast \"" + ShadowToast.getTextOfLatestToast() + "\"" : ""));
	}
}
