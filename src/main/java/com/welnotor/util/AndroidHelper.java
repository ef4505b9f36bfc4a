/*
 * Startup hook that only forces creation of the HttpProxy singleton.
 */
package com.welnotor.util;

import com.welnotor.core.util.proxy.HttpProxy;

public class AndroidHelper {

	/**
	 * 启动时开启 http 服务（请求线程池与服务器时钟）
	 */
	public static void init() {
		HttpProxy.instance();
	}
}
