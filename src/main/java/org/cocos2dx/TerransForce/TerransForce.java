/*
 * Main activity. It loads the native game library and shows the cocos2d-x GL view. It hands SDK
 * setup to ZaltevelSdkManager, then forwards each lifecycle callback to HTGameProxy; activity
 * results and new intents also go to the share plugin. Accelerometer readings reach the engine
 * only between enable and disable. The static addNotification, called from native code, inserts a
 * message into TFNotifitionService's shared list in time order and binds that service.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;

import com.zaltevel.api.HTGameProxy;
import com.zaltevel.plugin.share.HTSharePlugin;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * 游戏主界面：cocos2d-x 的 GL 视图和原生库，SDK 的初始化和生命周期，加速计。
 */
public class TerransForce extends Activity implements SensorEventListener {

	static {
		// Runs when the class loads, before onCreate, so native methods are ready by the time the
		// view is created.
		System.loadLibrary("game");
	}

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Later code reaches the engine through Cocos2dxGLSurfaceView.getInstance rather than
		// through a field here.
		setContentView(new Cocos2dxGLSurfaceView(this));
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		ZaltevelSdkManager.init(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each lifecycle override calls super first and then HTGameProxy, which skips pause,
		// resume and stop for a channel that was not created.
		HTGameProxy.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		HTGameProxy.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		HTGameProxy.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HTGameProxy.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		HTGameProxy.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both the SDK channel and the share plugin, whatever its request
		// code.
		HTGameProxy.onActivityResult(requestCode, resultCode, data);
		// QQ 分享的结果从这里返回
		HTSharePlugin.plugin().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the share plugin receives new intents; HTGameProxy has no such hook.
		HTSharePlugin.plugin().onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		HTGameProxy.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 开始检测加速计，读数交给引擎
	 */
	public void enable() {
		// Registers this activity for the accelerometer found in onCreate at the game rate.
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * 停止检测加速计
	 */
	public void disable() {
		// Unregisters this activity from every sensor it listens to, not only the accelerometer.
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Passes x, y and z in the sensor's units and the event timestamp in nanoseconds,
		// unchanged.
		Cocos2dxGLSurfaceView.getInstance().queueAccelerometer(event.values[0], event.values[1], event.values[2], event.timestamp);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 原生层调用：排入一条本地通知，到 mark（毫秒时间戳）时由 TFNotifitionService 推送。
	 * 队列按 mark 升序排列，并保证通知服务在运行。
	 */
	public static void addNotification(String message, long mark) {
		// The list is the service's static field, shared with it directly.
		List<TFNotificationMessage> messageList = TFNotifitionService.mMessageList;
		int i = 0;
		// The scan moves past every entry whose mark is no greater than the new one, so equal
		// marks keep insertion order; for marks [100, 200, 200, 300], a new 200 goes in at index
		// 3.
		while (i < messageList.size() && messageList.get(i).getMark() <= mark) {
			i++;
		}
		messageList.add(i, new TFNotificationMessage(message, mark));

		// 绑定而不是 startService：服务的 onStart 要求带一条立即推送的消息
		Context context = Cocos2dxGLSurfaceView.getInstance().getContext().getApplicationContext();
		// BIND_AUTO_CREATE creates the service if it is not running, and the application context
		// keeps the binding independent of this activity.
		context.bindService(new Intent(context, TFNotifitionService.class), mNotificationConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Both callbacks are empty; nothing is read from the binder, and the connection only holds the
	 * binding.
	 */
	private static ServiceConnection mNotificationConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
}
