/*
 * Base for Robolectric tests. The first test starts a local merchant server on a free port that
 * serves a temporary directory, and points pay.server at it; each test then builds and sets up a
 * fresh Outlaws. Helpers post messages to Outlaws, advance the main looper, and poll either the
 * "game" log, where native callbacks appear as "key,data", or the latest toast.
 */
package com.welnotor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.welnotor.outlaw.Outlaws;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Supplier;

import merchant.MerchantServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * 从启动开始：服务端替身 + Outlaws
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	/**
	 * These fields are static so that one server and one directory serve every test in the JVM;
	 * start creates them on first use.
	 */
	protected static MerchantServer server;
	protected static File files;
	protected static String base;
	protected ActivityController<Outlaws> controller;
	protected Outlaws activity;

	@Before
	public void start() throws Exception {
		if (server == null) {
			files = Files.createTempDirectory("files").toFile();
			// Port 0 lets the system pick a free port, and getPort reports the port it chose.
			server = new MerchantServer(0, files);
			base = "http://127.0.0.1:" + server.getPort();
			// PayHelper swaps its SERVER prefix for this value, so merchant requests reach the
			// local server.
			System.setProperty("pay.server", base + "/");
		}
		controller = Robolectric.buildActivity(Outlaws.class).setup();
		activity = controller.get();
	}

	protected static void send(int what, Object obj) {
		Outlaws.sendMessage(Message.obtain(null, what, obj));
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	// 原生层收到的以 prefix 开头的回调 key,data，没有则为 null
	protected static String nativeGot(String prefix) {
		// The first match in log order wins, so an older line with the same prefix hides a newer
		// one; tests that reuse a prefix clear the log first.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			if (item.msg.startsWith(prefix)) return item.msg;
		}
		return null;
	}

	/**
	 * 让主线程运行，直到 found 给出结果（至多约 70 秒）
	 */
	protected static <T> T await(Supplier<T> found) throws InterruptedException {
		T result = found.get();
		// Runs at most 1000 rounds of 50 ms looper time plus 20 ms real sleep, about 70 seconds in
		// all. The real sleep gives work on other threads time to finish. Returns null if nothing
		// ever arrives.
		for (int i = 0; i < 1000 && result == null; i++) {
			idle(50);
			Thread.sleep(20);
			result = found.get();
		}
		return result;
	}

	protected static String awaitNative(String prefix) throws InterruptedException {
		String line = await(() -> nativeGot(prefix));
		assertNotNull("no callback " + prefix, line);
		return line;
	}

	protected static String awaitToast() throws InterruptedException {
		return await(ShadowToast::getTextOfLatestToast);
	}
}
