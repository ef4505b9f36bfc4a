/*
 * Receives the purchase SDK's callbacks for MMProxy and holds the pending order's user id and
 * params, which MMProxy.order sets before each attempt. When init finishes, it marks MMProxy ready
 * and, 2000 ms later through iapHandler, calls order again with those stored values. A billing
 * result of 102 or 104 counts as success and posts message 10004 to iapHandler with the params and
 * the order id. Any other code shows the SDK's reason text through JniHelper.
 */
package com.zentezo;

import android.os.Message;
import android.util.Log;

import com.welnotor.constant.IPayConfig;
import com.welnotor.jni.JniHelper;
import com.welnotor.util.MMProxy;

import java.util.HashMap;
import java.util.Timer;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IAPListener implements OnPurchaseListener, IPayConfig {

	private final String TAG = "IAPListener";
	private Cocos2dxActivity context;
	private IAPHandler iapHandler;
	private Timer mTimer;

	public IAPListener(Cocos2dxActivity context, IAPHandler iapHandler) {
		this.context = context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		MMProxy.initFinish = true;
		iapHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reads userId and params when the task runs, not when it is posted, so a setter
				// call during the 2000 ms gap changes what is ordered.
				MMProxy.instance().order(userId, params);
			}
		}, 2000);
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		String orderID = null;
		if (code == 102 // 订购已被成功处理
				|| code == 104) { // 订购已经开通，等同于订购成功
			// With a null map the success path still runs, and orderID stays null.
			if (null != arg1) {
				String leftday = (String) arg1
						.get("LeftDay"); // 交易的剩余时间
				if (null != leftday && leftday.trim().length() != 0) {
					result = result + "," + "剩余时间 ： " + leftday;
				}
				orderID = (String) arg1.get("OrderId"); // 交易的订单号信息
				if (null != orderID && orderID.trim().length() != 0) {
					result = result + "," + "OrderID ： " + orderID;
				}
				String paycode = (String) arg1.get("Paycode");

				if (null != paycode && paycode.trim().length() != 0) {
					result = result + "," + "Paycode:" + paycode;
				}

				String tradeid = (String) arg1.get("TradeID");
				if (null != tradeid && tradeid.trim().length() != 0) {
					result = result + "," + "tradeID:" + tradeid;
				}

				String ordertype = (String) arg1
						.get("OrderType");
				if (null != tradeid && tradeid.trim().length() != 0) {
					result = result + "," + "ORDERTYPE:" + ordertype;
				}
			}
			// The message object joins params and the order id with a comma, so "gold" and "A1"
			// give "gold,A1", or "gold,null" when no order id came back.
			Message message = iapHandler.obtainMessage(10004, params + "," + orderID);
			message.sendToTarget();
			
		} else {// 订单在购买过程中出现错误
			String failedDesc = "订购结果：" + Purchase.getReason(code);
			JniHelper.showMessage(failedDesc);
		}
		System.out.println(arg1);
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
	}

	@Override
	public void onUnsubscribeFinish(int code) {
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	private String params;
	private int userId;
	


	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	
}
