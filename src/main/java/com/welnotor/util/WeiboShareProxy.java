/*
 * Lazily created singleton holding a Weibo share API, built once in the constructor with the
 * Outlaws instance as context and exposed through the public api field.
 */
package com.welnotor.util;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.welnotor.jni.JniHelper;

/**
 * 微博分享
 */
public class WeiboShareProxy {
	protected static WeiboShareProxy proxy = null;
	public IWeiboShareAPI api;

	protected WeiboShareProxy() {
		api = WeiboShareSDK.createWeiboAPI(JniHelper.instance(), "YOUR_WEIBO_APP_KEY");
	}

	public static WeiboShareProxy instance() {
		if (proxy == null) proxy = new WeiboShareProxy();
		return proxy;
	}
}
