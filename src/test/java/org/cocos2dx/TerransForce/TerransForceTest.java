package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.baidu.gamesdk.BDGameSDK;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

public class TerransForceTest extends GameTest {

	@Test
	public void launchInitialisesTheSdkAndForwardsTheLifecycle() {
		launch();
		assertTrue(BDGameSDK.calls.contains("init appId=1234567 appKey=wudi-baidu-app-key domain=RELEASE orientation=LANDSCAPE"));
		BDGameSDK.calls.clear();
		controller.pause().resume();
		assertEquals(List.of("onPause", "onResume"), BDGameSDK.calls);
	}

	@Test
	public void accelerometerListenerFollowsTheSwitch() {
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		launch();
		ZaltevelSdkManager.setOpenAccelerometer(true);
		assertTrue(shadowOf(sensorManager).hasListener(activity));
		ZaltevelSdkManager.setOpenAccelerometer(false);
		assertFalse(shadowOf(sensorManager).hasListener(activity));
	}

	@Test
	public void openQQAndOpenUrlStartTheViewIntent() {
		launch();
		ZaltevelSdkManager.openQQ("12345");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", intent.getDataString());
		ZaltevelSdkManager.openUrl("https://example.com/news");
		assertEquals("https://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void serviceStartedWithAMessagePostsItAndOpensTheGame() {
		Intent start = new Intent().putExtra("org.cocos2dx.TerransForce.TerransForce.message", new TFNotificationMessage("体力已回满", 0));
		Robolectric.buildService(TFNotifitionService.class, start).create().startCommand(0, 1);
		Notification notification = shadowOf(notificationManager()).getAllNotifications().get(0);
		assertEquals("体力已回满", shadowOf(notification).getContentText());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TerransForce.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void queuedMessageIsShownOnceDue() throws InterruptedException {
		launch();
		TFNotifitionService.mMessageList.clear();
		TerransForce.addNotification("明天的活动", System.currentTimeMillis() + 3600000);
		TerransForce.addNotification("活动开始了", System.currentTimeMillis() - 1000);
		assertEquals("活动开始了", TFNotifitionService.mMessageList.get(0).getMessage());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

		Robolectric.buildService(TFNotifitionService.class).create();
		long end = System.currentTimeMillis() + 5000;
		while (shadowOf(notificationManager()).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		List<Notification> notifications = shadowOf(notificationManager()).getAllNotifications();
		assertEquals(1, notifications.size());
		assertEquals("活动开始了", shadowOf(notifications.get(0)).getContentText());
		assertEquals("明天的活动", TFNotifitionService.mMessageList.get(0).getMessage());
	}

	private static NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
