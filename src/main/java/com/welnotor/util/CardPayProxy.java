/*
 * Submits a card order on a background thread behind progress dialog 0, then polls the patch
 * endpoint until the order is credited. Success goes to PayHelper.payCallback, any failure becomes
 * a shown message, and the dialog is always dismissed at the end.
 */
package com.welnotor.util;

import com.welnotor.constant.IPayConfig;
import com.welnotor.exception.PayExcetion;
import com.welnotor.jni.JniHelper;

/**
 * 卡类支付
 */
public class CardPayProxy implements IPayConfig{
    protected static CardPayProxy proxy = null;
    
	public CardPayProxy() {}
    
	public static CardPayProxy instance() {
		// Created lazily on first call, without locking.
		if ( proxy == null ) proxy = new CardPayProxy();
		return proxy;
	}
	
	public void sendCard(final String params) {
		JniHelper.instance().showDialog(0);
		new Thread() {
			@Override
			public void run() {
				try {
					String strOrderNum = null;
					strOrderNum = PayHelper.sendCardOrder(params, KIND_ID);
					PayHelper.getOrderCallback(strOrderNum);
					int i=0;
					// 逐步拉长间隔轮询补单，超过10次视为未到账
					while(true) {
						// Waits 1, 2, 3, 4, 5 s for i=1..5, then 12, 14, 16, 18, 20 s for i=6..10;
						// at i=11 it waits 22 s and then gives up.
						Thread.sleep( (++i>5?2000:1000)*i );
						if (i>10) {
							throw new PayExcetion("订单未到账");
						}
						try {
							PayHelper.sendPatchOrder(strOrderNum);
							PayHelper.payCallback(strOrderNum);
							break;
						} catch (PayExcetion e) {	// 请求补单异常
							// Code "100" keeps polling; any other code stops the loop: "4" with a
							// non-zero user id still counts as paid, otherwise the message is
							// rethrown without its code.
							if ( !"100".equals(e.getCode()) ) {
								if ( new PayParams(params).getUserId() != 0 && 
										"4".equals(e.getCode()) ) {
									PayHelper.payCallback(strOrderNum);
								} else {
									throw new PayExcetion(e.getMessage());
								}
								break;
							}
						}
					}
				} catch (PayExcetion e) {
					JniHelper.showMessage(e.getMessage());
				} catch (Exception e) {
					JniHelper.showMessage("程序异常" + e.getMessage());
				} finally {
					// Matches showDialog(0) at the start, so the dialog closes on success, failure
					// and unexpected exceptions alike.
					JniHelper.instance().dismissDialog(0);
				}
			}
		}.start();
	}
}
