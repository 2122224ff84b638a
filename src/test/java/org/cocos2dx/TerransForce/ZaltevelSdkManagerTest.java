/*
 * Robolectric tests of ZaltevelSdkManager against the recording BDGameSDK and the shared
 * HTSDKServer. They cover the extend key format, init retry, login results, logout and account
 * switching, pay results and amounts, debug mode, role data in orders, gift codes, exit, versions
 * and logging. Results are read from the printed native callBack lines, from BDGameSDK.calls, from
 * server.received, and from dialogs and toasts.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.gamesdk.BDGameSDK;
import com.zaltevel.api.HTGameProxy;
import com.zaltevel.common.HTSDKInfoReader;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTSDKInfo;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ZaltevelSdkManagerTest extends GameTest {

	/**
	 * Login is finished once callBack(1, ...) is printed; await fails the test after 5 s
	 * otherwise.
	 */
	private void login() throws InterruptedException {
		launch();
		ZaltevelSdkManager.login();
		await(callBack(1, "登录成功"));
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private void pay(int price, int count) {
		// pay passes price and count; the order amount is their product, so pay(6, 2) gives
		// amount=12 and 1200 cents at ratio 10.
		ZaltevelSdkManager.pay(price, 10, count, 0, "元宝", "p1", "s1", "ext", "100", "5", "1", "0", "party", "coin.png");
	}

	/**
	 * Returns the first line that starts with the prefix, or null when none does.
	 */
	private static String first(Iterable<String> lines, String prefix) {
		for (String line : lines) {
			if (line.startsWith(prefix)) {
				return line;
			}
		}
		return null;
	}

	private static String payCall() {
		return first(BDGameSDK.calls, "pay ");
	}

	private static String order() {
		return first(server.received, "payorder ");
	}

	@Test
	public void extendKeyMustHaveOneOrThreeParts() throws InterruptedException {
		// Three parts give an oldDKSdkSetting call with the second and third parts.
		launchWithExtendKey("baidu|123|abc");
		assertTrue(BDGameSDK.calls.contains("oldDKSdkSetting 123 abc"));

		BDGameSDK.calls.clear();
		launchWithExtendKey("baidu|123");
		// Two parts give a configuration error dialog and no SDK calls; confirming it exits with
		// result 100.
		assertEquals("配置错误", shadowOf(latestDialog()).getTitle());
		assertTrue(BDGameSDK.calls.isEmpty());
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(callBack(100, "第三方 SDK 退出"));
	}

	private void launchWithExtendKey(final String extendKey) {
		// This reader is built before mocking, so it reads the real info; every HTSDKInfoReader
		// built inside the try returns the edited copy, and the mocking ends with the block.
		final HTSDKInfo sdkInfo = new HTSDKInfoReader().getSDKInfoFromFile(org.robolectric.RuntimeEnvironment.getApplication());
		sdkInfo.extendKey = extendKey;
		try (MockedConstruction<HTSDKInfoReader> readers = Mockito.mockConstruction(HTSDKInfoReader.class,
				(reader, context) -> Mockito.when(reader.getSDKInfoFromFile(Mockito.any())).thenReturn(sdkInfo))) {
			launch();
		}
	}

	@Test
	public void failedInitOffersRetry() {
		// With -10 the init fails and a retry dialog appears; the result is reset to 0 before the
		// click, so the retry succeeds and the announcement is fetched.
		BDGameSDK.initResult = -10;
		launch();
		assertEquals("游戏初始化失败，请检查网络连接是否正常", shadowOf(latestDialog()).getMessage());
		BDGameSDK.initResult = 0;
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, BDGameSDK.calls.stream().filter(call -> call.startsWith("init ")).count());
		assertTrue(BDGameSDK.calls.contains("getAnnouncementInfo"));
	}

	@Test
	public void loginReportsTheAccount() throws InterruptedException {
		login();
		assertEquals(BDGameSDK.getLoginUid(), ZaltevelSdkManager.getuserid());
		assertEquals(BDGameSDK.getLoginUid(), ZaltevelSdkManager.getplatformUserId());
		assertEquals("baidu", ZaltevelSdkManager.getplatformId());
		assertEquals(BDGameSDK.getLoginAccessToken(), ZaltevelSdkManager.gettoken());
		assertEquals("", ZaltevelSdkManager.getcustom());
		assertTrue(BDGameSDK.calls.contains("showFloatView"));
	}

	@Test
	public void cancelledOrFailedLoginIsReportedAsSuch() throws InterruptedException {
		launch();
		// -20 is reported as a cancelled login and -22 as a failed one; the assertFalse shows a
		// cancel is never also reported as a failure.
		BDGameSDK.loginResult = -20;
		ZaltevelSdkManager.login();
		await(callBack(2, "取消登录"));
		assertFalse(output().contains(callBack(2, "登录失败")));
		BDGameSDK.loginResult = -22;
		ZaltevelSdkManager.login();
		await(callBack(2, "登录失败"));
	}

	@Test
	public void logoutIsReportedLaterAndLoginOpensAgain() throws InterruptedException {
		login();
		BDGameSDK.calls.clear();
		ZaltevelSdkManager.loginOut();
		idle();
		// The logout answer is delayed: it is absent after idle and appears only after the looper
		// clock moves 500 ms; then logout is followed by a fresh login.
		assertFalse(output().contains(callBack(3, "注销成功")));
		idleFor(500);
		await(callBack(3, "注销成功"));
		assertEquals("logout", BDGameSDK.calls.get(0));
		assertEquals("login", BDGameSDK.calls.get(1));
	}

	@Test
	public void accountSwitchLogsOutThenLogsTheNewAccountIn() throws InterruptedException {
		login();
		String oldUid = ZaltevelSdkManager.getuserid();
		// An account change reports a logout, then logs in again; the loop waits up to 5 s for the
		// user id to change.
		BDGameSDK.changeAccount();
		idleFor(500);
		await(callBack(3, "注销成功"));
		idleFor(500);
		long end = System.currentTimeMillis() + 5000;
		while (ZaltevelSdkManager.getuserid().equals(oldUid) && System.currentTimeMillis() < end) {
			idle();
		}
		assertEquals(BDGameSDK.getLoginUid(), ZaltevelSdkManager.getuserid());
		assertFalse(oldUid.equals(ZaltevelSdkManager.getuserid()));
	}

	@Test
	public void invalidSessionLogsOutAndOpensLogin() throws InterruptedException {
		login();
		BDGameSDK.calls.clear();
		// An invalid session, signalled here with code 0, also logs out and opens login.
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		idleFor(500);
		await(callBack(3, "注销成功"));
		assertEquals("login", BDGameSDK.calls.get(0));
	}

	@Test
	public void payAnswersFollowTheSdksResult() throws InterruptedException {
		login();
		// Under the default result -31 the payment fails, but the order and the pay call are still
		// recorded: 6 x 2 gives amount 12 and 1200 cents.
		pay(6, 2);
		await(callBack(6, "支付失败"));
		assertTrue(order().contains("amount=12"));
		assertTrue(payCall().contains("totalPriceCent=1200 ratio=10"));

		// Result 0 reports success, -30 a cancel, and -32 an order submitted with an unknown
		// outcome.
		BDGameSDK.payResult = 0;
		pay(6, 2);
		await(callBack(5, "支付成功"));
		BDGameSDK.payResult = -30;
		pay(6, 2);
		await(callBack(6, "取消支付"));
		BDGameSDK.payResult = -32;
		pay(6, 2);
		await(callBack(6, "订单已经提交，支付结果未知"));
	}

	@Test
	public void payHandsTheProductIdOn() {
		// mockStatic stubs HTGameProxy's static methods inside the block, so doPay does nothing
		// and the captor takes the HTPayInfo; no login is needed.
		try (MockedStatic<HTGameProxy> proxy = Mockito.mockStatic(HTGameProxy.class)) {
			pay(6, 1);
			ArgumentCaptor<HTPayInfo> payInfo = ArgumentCaptor.forClass(HTPayInfo.class);
			proxy.verify(() -> HTGameProxy.doPay(payInfo.capture(), Mockito.any()));
			assertEquals("p1", payInfo.getValue().productId);
		}
	}

	@Test
	public void refusedOrderShowsTheServersMessage() throws InterruptedException {
		login();
		// A price of 0 is refused by the server; its message is shown as a toast and no pay call
		// reaches the SDK.
		pay(0, 1);
		long end = System.currentTimeMillis() + 5000;
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
			idle();
		}
		assertEquals("充值金额错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, payCall());
	}

	@Test
	public void debugModeChargesOne() throws InterruptedException {
		login();
		ZaltevelSdkManager.setDebugEnable(true);
		pay(6, 2);
		await(callBack(6, "支付失败"));
		assertTrue(ShadowToast.showedToast("当前为Debug模式，选择金额为12元，实际充值金额为1元。"));
		// Debug mode charges 1 instead of 12; the trailing comma keeps "amount=1," from matching
		// amount=12, and the cents drop to 100.
		assertTrue(order().contains("amount=1,"));
		assertTrue(payCall().contains("totalPriceCent=100"));
	}

	@Test
	public void roleDataGoesIntoTheNextOrder() throws InterruptedException {
		login();
		// Role data set after login and then changed by the level and nickname calls shows up in
		// the next order; the server id s9 is also passed as extInfo.
		ZaltevelSdkManager.enterGame("s9", "九区", "r1", "老名字", "10", "0");
		ZaltevelSdkManager.GameLevelChanged(11);
		ZaltevelSdkManager.modifyNickName(false, "新名字");
		pay(6, 1);
		await(callBack(6, "支付失败"));
		String order = order();
		assertTrue(order, order.contains("level=11, psid=s9, psname=九区, roleid=r1, rolename=新名字"));
		assertTrue(payCall().contains("extInfo=s9"));
	}

	@Test
	public void onlyTheFirstStartIsFirst() {
		launch();
		// startGame returns true on the first call after launch and false afterwards.
		assertTrue(ZaltevelSdkManager.startGame());
		assertFalse(ZaltevelSdkManager.startGame());
	}

	@Test
	public void giftCodeReachesTheServer() throws InterruptedException {
		launch();
		ZaltevelSdkManager.onUseGiftCode("GIFT-2048");
		await("[HTSDKServer] gamegiftuse {cardno=GIFT-2048}");
	}

	@Test
	public void exitConfirmedByTheSdkExitsTheGame() throws InterruptedException {
		launch();
		ZaltevelSdkManager.loginExit();
		await(callBack(100, "第三方 SDK 退出"));
		assertTrue(BDGameSDK.calls.contains("gameExit"));
	}

	@Test
	public void versionsAndTheLogSwitch() {
		launch();
		assertEquals("1.0.0", ZaltevelSdkManager.getSDKVersion());
		assertEquals("3.7.4", ZaltevelSdkManager.getChannelSDKVersion());
		// A -20 answer is logged under the HTSDK tag only while logging is on; it is switched off
		// again at the end so later tests in the same JVM start with it off.
		BDGameSDK.changeAccountListener.onResponse(-20, "", null);
		assertTrue(ShadowLog.getLogsForTag("HTSDK").isEmpty());
		ZaltevelSdkManager.setLogEnable(true);
		BDGameSDK.changeAccountListener.onResponse(-20, "", null);
		assertEquals(1, ShadowLog.getLogsForTag("HTSDK").size());
		ZaltevelSdkManager.setLogEnable(false);
	}

	@Test
	public void newerVersionOnTheServerReachesTheGame() throws InterruptedException {
		// Version 2 on the server, above the app's version, leads to the update callback at
		// launch.
		server.latestVersionCode = 2;
		launch();
		await("native updatecallBack()");
	}
}
