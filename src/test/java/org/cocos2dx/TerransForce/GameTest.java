/*
 * Base for Robolectric tests of TerransForce. Before each test it resets the shared HTSDKServer
 * and the static BDGameSDK state, copies System.out into a buffer, and initialises
 * ZaltevelSdkManager; after each test it puts System.out back. Subclasses call launch, move the
 * main looper on with idle or idleFor, and check printed lines with await and callBack.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.zaltevel.server.HTSDKServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as the launcher does, with the SDK server stand-in on the settings' port, and
 * reads what the native layer stand-in prints.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * Static, so one server on port 18866 serves every test in the JVM; it is created on the first
	 * startGame and is not closed here.
	 */
	static HTSDKServer server;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private PrintStream originalOut;
	ActivityController<TerransForce> controller;
	TerransForce activity;

	@Before
	public void startGame() throws IOException {
		if (server == null) {
			server = new HTSDKServer(18866, 1);
		}
		// Because the server is shared, its version and received log are reset, so a test that
		// sets version 2 does not leak into the next.
		server.latestVersionCode = 1;
		server.received.clear();
		BDGameSDK.calls.clear();
		BDGameSDK.initResult = 0;
		BDGameSDK.loginResult = 0;
		// -31 is the default pay result, which ZaltevelSdkManagerTest expects to be reported as a
		// failed payment; tests override it as needed.
		BDGameSDK.payResult = -31;
		originalOut = System.out;
		// Every write goes to both the buffer and the old stream; the buffer is locked because the
		// GL thread and server threads print concurrently, and output() reads under the same lock.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				// Single-byte writes are routed to the array write so both take the same copy
				// path.
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] bytes, int off, int len) {
				synchronized (output) {
					output.write(bytes, off, len);
				}
				originalOut.write(bytes, off, len);
			}
		}, true, "UTF-8"));
		// Runs after the redirect, so anything init prints is captured.
		ZaltevelSdkManager.init("test", 7);
	}

	@After
	public void restoreOut() {
		System.setOut(originalOut);
	}

	void launch() {
		controller = Robolectric.buildActivity(TerransForce.class).setup();
		activity = controller.get();
		// Runs the tasks posted during setup so the test starts from a settled activity.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	String output() {
		synchronized (output) {
			return new String(output.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/**
	 * Runs the main looper, its clock too, until the output holds text (the GL thread and the
	 * server answer on their own threads).
	 */
	void await(String text) throws InterruptedException {
		// Five seconds of real time at most; each round moves the looper clock 50 ms and sleeps 10
		// ms, so text posted after 1200 ms of looper time needs about 24 rounds.
		long end = System.currentTimeMillis() + 5000;
		while (!output().contains(text) && System.currentTimeMillis() < end) {
			idleFor(50);
			Thread.sleep(10);
		}
		assertTrue("expected output: " + text, output().contains(text));
	}

	/**
	 * What the native layer receives for functionId 7.
	 */
	static String callBack(int result, String desc) {
		// For example callBack(1, "X") gives "native callBack(7, 1, X)".
		return "native callBack(7, " + result + ", " + desc + ")";
	}
}
