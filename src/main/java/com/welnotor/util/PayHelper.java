/*
 * Talks to the merchant server. Card orders and patch requests are posted as UTF-8 form bodies,
 * and the reply "code,text" is split: code 0 returns the text, and any other code raises
 * PayExcetion. Order numbers are forwarded to native code under key 10270 once an order is created
 * and 10280 once it is paid.
 */
package com.welnotor.util;

import com.welnotor.constant.IPayConfig;
import com.welnotor.core.util.RemoteHttpUtil;
import com.welnotor.exception.PayExcetion;
import com.welnotor.jni.JniHelper;

import java.net.URLEncoder;

/**
 * 与商户服务端交互
 */
public class PayHelper implements IPayConfig {

	// 系统属性 pay.server 替换地址前缀 SERVER
	private static String url(String url) {
		// The SERVER prefix is cut by length, not checked. For example, a URL made of SERVER
		// followed by "x" becomes the pay.server value followed by "x", and SERVER itself is used
		// when the property is unset.
		return System.getProperty("pay.server", SERVER) + url.substring(SERVER.length());
	}

	/**
	 * 服务端应答 code,text：0 时 text 为订单号，否则抛出异常
	 */
	private static String post(String url, String content) throws Exception {
		String res = RemoteHttpUtil.URLPost(url(url), content, 30);
		// Limit 2 keeps later commas in the text, so "1,a,b" gives code "1" and text "a,b". A
		// reply with no comma gives empty text.
		String[] arr = res.split(",", 2);
		String text = arr.length > 1 ? arr[1] : "";
		if (!"0".equals(arr[0])) {
			throw new PayExcetion(arr[0], text);
		}
		return text;
	}

	/**
	 * 提交卡类订单，返回订单号
	 */
	public static String sendCardOrder(String params, int kindId) throws Exception {
		return post(CARD_URL, "params=" + URLEncoder.encode(params, "UTF-8") + "&kindId=" + kindId);
	}

	/**
	 * 请求补单
	 */
	public static String sendPatchOrder(String orderNum) throws Exception {
		return post(PATCH_URL, "orderNum=" + URLEncoder.encode(orderNum, "UTF-8"));
	}

	public static void getOrderCallback(String orderNum) {
		JniHelper.sendJniCallback(10270, orderNum);
	}

	public static void payCallback(String orderNum) {
		JniHelper.sendJniCallback(10280, orderNum);
	}
}
