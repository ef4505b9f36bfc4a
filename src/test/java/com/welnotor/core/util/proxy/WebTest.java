/*
 * Exercises WebBrowseProxy with the first Outlaws. It covers a browser opened by a VIEW intent and
 * a full-screen web view that hides the game views and closes on Back. It also covers https URLs
 * loaded as given, and a partial view sized from "url,left,bottom,width,height" that keeps the
 * game visible and closes through a message.
 */
package com.welnotor.core.util.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.welnotor.GameTestCase;

import org.junit.Test;

/**
 * WebBrowseProxy 持有第一个 Outlaws，单独一个类（新 JVM）
 */
public class WebTest extends GameTestCase {

	@Test
	public void webBrowseAndWebView() throws Exception {
		WebBrowseProxy web = WebBrowseProxy.instance();
		web.openWebBrowse(base + "/news.html");
		// getNextStartedActivity takes the intent off the queue, so it is read right after
		// openWebBrowse.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(base + "/news.html", intent.getDataString());

		// 全屏：隐藏游戏视图，返回键关闭
		web.openWebView(base + "/news.html");
		assertEquals(base + "/news.html", shadowOf(web.mWebView).getLastLoadedUrl());
		assertEquals(View.GONE, web.mGlSurfaceView.getVisibility());
		assertEquals(View.GONE, web.mEditText.getVisibility());
		// The Back key sent to the activity is what closes the full-screen view; afterwards
		// mWebView is null and the web layout is no longer in the content layout.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(web.mWebView);
		assertEquals(View.VISIBLE, web.mGlSurfaceView.getVisibility());
		assertEquals(-1, web.mContentLayout.indexOfChild(web.mWebLayout));

		// https 地址直接加载
		String secure = base.replace("http:", "https:") + "/news.html";
		web.openWebView(secure);
		assertEquals(secure, shadowOf(web.mWebView).getLastLoadedUrl());
		// Closed directly here so the sized case below starts with no web view.
		web.removeWebView();

		// 部分：边距与大小，关闭消息
		web.openWebView(base + "/news.html,10,20,300,200");
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.mWebView.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.bottomMargin);
		assertEquals(300, params.width);
		assertEquals(200, params.height);
		assertEquals(View.VISIBLE, web.mGlSurfaceView.getVisibility());
		web.sendCloseMessage();
		// sendCloseMessage only queues the close, so the looper must run before mWebView reads
		// null.
		idle(0);
		assertNull(web.mWebView);
	}
}
