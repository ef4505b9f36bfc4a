/*
 * Lazily created singleton that gives the app id and key to the MM SMS billing SDK, then starts
 * its initialisation with the Outlaws instance as context. The status the SDK reports back through
 * onInitFinish is only logged.
 */
package com.welnotor.util;

import android.util.Log;

import com.welnotor.constant.IPayConfig;
import com.welnotor.jni.JniHelper;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

/**
 * MM 短信计费
 */
public class MMSMSProxy implements IPayConfig, OnSMSPurchaseListener {
	private final String TAG = "MMSMSProxy";
	protected static MMSMSProxy proxy;

	public static synchronized MMSMSProxy instance() {
		if (proxy == null) {
			proxy = new MMSMSProxy();
		}
		return proxy;
	}

	public void init() {
		SMSPurchase purchase = SMSPurchase.getInstance();
		purchase.setAppInfo(APPID, APPKEY);
		purchase.smsInit(JniHelper.instance(), this);
	}

	@Override
	public void onInitFinish(int code) {
		// Nothing else depends on this result; a failed init leaves only this log line.
		Log.d(TAG, "SMS init finish, status code = " + code);
	}
}
