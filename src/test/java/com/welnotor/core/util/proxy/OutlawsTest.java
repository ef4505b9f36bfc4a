/*
 * Checks that starting Outlaws builds the edit text under the GL view, keeps the screen on and
 * hands both views to WebBrowseProxy. Also checks that the native callback and toast paths work
 * end to end.
 */
package com.welnotor.core.util.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.welnotor.GameTestCase;
import com.welnotor.jni.JniHelper;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

public class OutlawsTest extends GameTestCase {

	@Test
	public void startBuildsTheGameLayout() {
		// The content view's only child is the FrameLayout set in Cocos2dxActivity.onCreate, which
		// adds the edit text before the GL view.
		FrameLayout layout = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof Cocos2dxEditText);
		assertTrue(layout.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		WebBrowseProxy web = WebBrowseProxy.instance();
		assertSame(layout, web.mContentLayout);
		assertSame(layout.getChildAt(1), web.mGlSurfaceView);
	}

	@Test
	public void bridgeReachesNativeAndShowsMessages() throws Exception {
		JniHelper.sendJniCallback(290, "1");
		// The callback reaches the "game" log as the key and data joined by a comma.
		assertEquals("290,1", awaitNative("290,"));
		JniHelper.showMessage("网络异常");
		assertEquals("网络异常", awaitToast());
	}
}
