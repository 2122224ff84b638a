/*
 * Robolectric tests of TerransForce's Android side: SDK init and lifecycle forwarding into
 * BDGameSDK, the accelerometer switch, view intents from openQQ and openUrl, TFNotifitionService
 * notifications, and activity results passed to HTSharePlugin. Each test launches through
 * GameTest, then checks recorded calls or shadow state.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.baidu.gamesdk.BDGameSDK;
import com.tencent.tauth.Tencent;
import com.zaltevel.plugin.share.HTSharePlugin;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

public class TerransForceTest extends GameTest {

	@Test
	public void launchInitialisesTheSdkAndForwardsTheLifecycle() {
		launch();
		assertTrue(BDGameSDK.calls.contains("init appId=1234567 appKey=wudi-baidu-app-key domain=RELEASE orientation=LANDSCAPE"));
		// Clearing after launch leaves only lifecycle calls, so the list must be exactly onPause
		// then onResume, in that order.
		BDGameSDK.calls.clear();
		controller.pause().resume();
		assertEquals(List.of("onPause", "onResume"), BDGameSDK.calls);
	}

	@Test
	public void accelerometerListenerFollowsTheSwitch() {
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Added before launch; the shadow sensor manager has no accelerometer unless one is added.
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		launch();
		ZaltevelSdkManager.setOpenAccelerometer(true);
		// The registered listener is the activity itself, so the check is made against it.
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
		// The uin given to openQQ is placed at the end of the mqqwpa chat URI.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", intent.getDataString());
		ZaltevelSdkManager.openUrl("https://example.com/news");
		assertEquals("https://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void serviceStartedWithAMessagePostsItAndOpensTheGame() {
		// The extra key is the activity's full class name plus ".message"; the message carries its
		// text and a time of 0.
		Intent start = new Intent().putExtra("org.cocos2dx.TerransForce.TerransForce.message", new TFNotificationMessage("体力已回满", 0));
		// startCommand with flags 0 and start id 1 delivers the intent to the service.
		Robolectric.buildService(TFNotifitionService.class, start).create().startCommand(0, 1);
		Notification notification = shadowOf(notificationManager()).getAllNotifications().get(0);
		assertEquals("体力已回满", shadowOf(notification).getContentText());
		// The notification's content intent targets TerransForce, so tapping it opens the game.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TerransForce.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void queuedMessageIsShownOnceDue() throws InterruptedException {
		launch();
		// mMessageList is static, so it is cleared to keep earlier tests' messages out.
		TFNotifitionService.mMessageList.clear();
		// One message is due in an hour and one was due a second ago; although added second, the
		// overdue one ends up first in the list.
		TerransForce.addNotification("明天的活动", System.currentTimeMillis() + 3600000);
		TerransForce.addNotification("活动开始了", System.currentTimeMillis() - 1000);
		assertEquals("活动开始了", TFNotifitionService.mMessageList.get(0).getMessage());
		// Queuing a message binds a service connection from the application.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());

		// Creating the service starts delivery on another thread, so the loop polls real time for
		// up to 5 s.
		Robolectric.buildService(TFNotifitionService.class).create();
		long end = System.currentTimeMillis() + 5000;
		while (shadowOf(notificationManager()).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		List<Notification> notifications = shadowOf(notificationManager()).getAllNotifications();
		// Only the overdue message is shown; the future one stays queued at the head of the list.
		assertEquals(1, notifications.size());
		assertEquals("活动开始了", shadowOf(notifications.get(0)).getContentText());
		assertEquals("明天的活动", TFNotifitionService.mMessageList.get(0).getMessage());
	}

	@Test
	public void activityResultsReachTheSharePlugin() throws ReflectiveOperationException {
		Field plugin = HTSharePlugin.class.getDeclaredField("mInstance");
		plugin.setAccessible(true);
		plugin.set(null, null); // a fresh plugin, not one that shared less than 2 s ago
		launch();
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.applicationInfo = new ApplicationInfo();
		shadowOf(activity.getPackageManager()).installPackage(qq);
		final String[] result = new String[1];
		HTSharePlugin.plugin().setShareListener(new HTSharePlugin.HTShareListener() {
			public void onShareSuccess(HTSharePlugin.HTSharePluginObject object) {
				result[0] = object.getIdentifier();
			}

			public void onShareFailure(HTSharePlugin.HTSharePluginObject object) {
				result[0] = object.getMessage();
			}
		});
		HTSharePlugin.plugin().initPlugin(activity, Map.of("app_id", "1001"), "qq");
		// Plain string keys "qq" and "link_url" are used here instead of the plugin's constants.
		HTSharePlugin.plugin().shareContent(Map.of("link_url", "http://game.example/"), new String[] { "qq" });
		idle();
		// The request started for result is answered with RESULT_OK and Tencent.EXTRA_RESULT 0;
		// the listener stores the identifier on success or the message on failure, so "qq" proves
		// success.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESULT, 0));
		assertEquals("qq", result[0]);
	}

	private static NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
