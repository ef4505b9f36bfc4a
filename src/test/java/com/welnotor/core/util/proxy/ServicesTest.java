/*
 * Drives HttpProxy and Outlaws message 3 against the local server. Requests for Lua answer under
 * key 10250 with the URL, the echoed value, a status and the body, and /time.jsp also starts a
 * local clock. Downloads report 10261 on success and 10262 on failure. Message 3 fetches an APK
 * behind a progress dialog and opens the installer, and Weibo response codes turn into native
 * callbacks.
 */
package com.welnotor.core.util.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import com.welnotor.GameTestCase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ServicesTest extends GameTestCase {

	private static void serve(String name, String text) throws Exception {
		// MerchantServer maps unknown paths onto this directory, so a file written here is served
		// at /name.
		Files.write(new File(files, name).toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void httpForLuaCallsBackWithStatusAndBody() throws Exception {
		serve("notice.txt", "公告");
		// The argument is URL and extra value joined by a comma; the extra value, 7 here, is
		// echoed in the callback so replies can be told apart.
		HttpProxy.instance().execute(base + "/notice.txt,7", true);
		assertEquals("10250," + base + "/notice.txt,7,0,公告", awaitNative("10250," + base + "/notice.txt,7,"));
		HttpProxy.instance().execute(base + "/none.txt,8", true);
		// A missing file gives status field 100 and an empty body, not the HTTP 404 code.
		assertEquals("10250," + base + "/none.txt,8,100,", awaitNative("10250," + base + "/none.txt,8,"));
	}

	@Test
	public void serverTimeStartsTheClock() throws Exception {
		HttpProxy.instance().execute(base + "/time.jsp,9", true);
		// Splitting "10250,URL,9,0,seconds" puts the server's seconds at index 4, since the base
		// URL holds no comma.
		long time = Long.parseLong(awaitNative("10250," + base + "/time.jsp,9,0,").split(",")[4]);
		assertTrue(Math.abs(time - System.currentTimeMillis() / 1000) < 5);
		// 时钟已开始：由时钟应答，不再请求服务端（服务端没有此路径）
		HttpProxy.instance().execute(base + "/clock/time.jsp,10", true);
		time = Long.parseLong(awaitNative("10250," + base + "/clock/time.jsp,10,0,").split(",")[4]);
		assertTrue(Math.abs(time - System.currentTimeMillis() / 1000) < 5);
	}

	@Test
	public void downloadSavesTheFileOrFailsLater() throws Exception {
		serve("01.jpg", "jpg");
		HttpProxy.instance().download(base + "/01.jpg", "appendix");
		assertEquals("10261," + base + "/01.jpg", awaitNative("10261,"));
		// The file is saved under the app's files directory, in the named subfolder, with the name
		// taken from the URL.
		assertEquals("jpg", new String(Files.readAllBytes(new File(activity.getFilesDir(), "appendix/01.jpg").toPath())));
		HttpProxy.instance().download(base + "/02.jpg", "appendix");
		assertEquals("10262," + base + "/02.jpg", awaitNative("10262,"));
	}

	@Test
	public void updateDownloadsAndInstalls() throws Exception {
		serve("update.apk", "apk");
		send(3, base + "/update.apk");
		// Running the queued message first makes the dialog visible before the wait for the
		// installer intent.
		idle(0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Intent intent = await(() -> shadowOf(activity).getNextStartedActivity());
		File apk = new File(Environment.getExternalStorageDirectory(), "download_cache/update.apk");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The replace allows for a doubled slash in the intent's URI path.
		assertEquals(apk.getPath(), intent.getData().getPath().replace("//", "/"));
		assertTrue(apk.isFile());

		send(3, base + "/none.apk");
		assertEquals("下载失败", awaitToast());
	}

	@Test
	public void weiboResponseCallsBack() throws Exception {
		// Error code 0 leads to "290,1", code 1 to "270,0" and code 2 to "290,0", each read from
		// the extra in the new intent.
		controller.newIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
		assertEquals("290,1", awaitNative("290,"));
		controller.newIntent(new Intent().putExtra("_weibo_resp_errcode", 1));
		assertEquals("270,0", awaitNative("270,"));
		controller.newIntent(new Intent().putExtra("_weibo_resp_errcode", 2));
		// The prefix includes the data, so the earlier "290,1" line cannot match; awaitNative
		// fails the test if "290,0" never appears.
		awaitNative("290,0");
	}
}
