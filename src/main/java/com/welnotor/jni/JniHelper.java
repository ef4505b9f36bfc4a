/*
 * Bridges the native game layer and Java. Callbacks and text are wrapped in Message objects and
 * passed to Outlaws.sendMessage, with what 4 for a native callback and 2 for a shown message. Pay
 * requests are dispatched by type to the card or MM proxy.
 */
package com.welnotor.jni;

import android.os.Message;

import com.welnotor.outlaw.Outlaws;
import com.welnotor.util.CardPayProxy;
import com.welnotor.util.MMProxy;
import com.welnotor.util.PayParams;

/**
 * Java 与原生层之间的桥
 */
public class JniHelper {

	public static Outlaws instance() {
		return Outlaws.instance();
	}

	/**
	 * 回调给原生层（经 UI 线程转到 GL 线程）
	 */
	public static void sendJniCallback(int key, String data) {
		Message msg = new Message();
		msg.what = 4;
		// The receiver must unpack this array in this order, with the key boxed to Integer first
		// and the data second.
		msg.obj = new Object[] { key, data };
		Outlaws.sendMessage(msg);
	}

	/**
	 * 提示信息
	 */
	public static void showMessage(String text) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = text;
		Outlaws.sendMessage(msg);
	}

	/**
	 * 支付请求：1 卡类，2 MM
	 */
	public static void handlerPayRequest(int type, String params) {
		// Any type other than 1 or 2 is silently ignored.
		switch (type) {
			case 1:
				CardPayProxy.instance().sendCard(params);
				break;
			case 2:
				// The whole params string is passed on, and the user id is taken from its first
				// field, so a non-numeric first field throws NumberFormatException here.
				MMProxy.instance().order(new PayParams(params).getUserId(), params);
				break;
		}
	}

	public static native void callCCommand(int key, String data);
}
