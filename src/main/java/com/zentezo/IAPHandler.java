/*
 * Forwards message 10004's String payload to native code as a paid callback under key 10280; other
 * message codes are ignored.
 */
package com.zentezo;

import android.os.Handler;
import android.os.Message;

import com.welnotor.util.PayHelper;

/**
 * MM 订购成功后（消息 10004）回调支付结果
 */
public class IAPHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 10004:
				PayHelper.payCallback((String) msg.obj);
				break;
		}
	}
}
