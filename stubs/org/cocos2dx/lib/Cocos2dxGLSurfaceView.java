/*
 * Stand-in for cocos2d-x's Cocos2dxGLSurfaceView (the engine is not part of this project). It
 * renders nothing; queueEvent runs each event in order on one "GLThread", as the engine's render
 * thread would, and queueAccelerometer hands a reading to the engine by printing it there.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;
	private static final ExecutorService mGLThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "GLThread");
			thread.setDaemon(true);
			return thread;
		}
	});

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		mCocos2dxGLSurfaceView = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mCocos2dxGLSurfaceView;
	}

	@Override
	public void queueEvent(Runnable runnable) {
		mGLThread.execute(runnable);
	}

	public void queueAccelerometer(final float x, final float y, final float z, final long timestamp) {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				System.out.println("engine accelerometer x=" + x + " y=" + y + " z=" + z + " timestamp=" + timestamp);
			}
		});
	}
}
