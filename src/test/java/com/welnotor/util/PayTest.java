/*
 * Runs pay flows end to end through Outlaws message 0, a pay request
 * "userId,amount,cardNo,cardPwd,payType", and message 1, Alipay result text. A card order is
 * created on the server and then patched, giving 10270 and then 10280, and a server refusal
 * becomes a toast. MM orders fail until Purchase is marked paid, and an Alipay success calls back
 * with out_trade_no.
 */
package com.welnotor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.welnotor.GameTestCase;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTestCase {

	@Test
	public void cardPayOrdersThenPatchesAndCallsBack() throws Exception {
		send(0, "5,100,card01,pwd01,1");
		// substring(6) drops the "10270," prefix, so "10270,X" leaves the order number X.
		String orderNum = awaitNative("10270,").substring(6);
		assertEquals("10280," + orderNum, awaitNative("10280,"));
		idle(50);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void refusedCardShowsTheServersReason() throws Exception {
		// Empty card number and password fields make the server reply code 1; its reason is shown
		// as a toast and no order callback follows.
		send(0, "5,100,,,1");
		assertEquals("卡号或密码不能为空", awaitToast());
		assertNull(nativeGot("10270,"));
	}

	@Test
	public void orderCreditedBeforePaysOnlyForOtherUsers() throws Exception {
		// 补单前已到账（码 4）：userId 非 0 照常回调，userId 0 提示
		send(0, "5,100,card01,pwd01,1");
		String orderNum = awaitNative("10270,").substring(6);
		// Patching here first marks the order paid on the server, so the app's own patch
		// afterwards gets code 4.
		PayHelper.sendPatchOrder(orderNum);
		assertEquals("10280," + orderNum, awaitNative("10280,"));

		// Clearing the log stops the first order's lines from matching the same prefixes again.
		ShadowLog.clear();
		send(0, "0,100,card02,pwd02,1");
		orderNum = awaitNative("10270,").substring(6);
		PayHelper.sendPatchOrder(orderNum);
		assertEquals("订单已到账", awaitToast());
		assertNull(nativeGot("10280," + orderNum));
	}

	@Test
	public void mmPayReplaysTheFirstOrderAfterInit() throws Exception {
		send(0, "3,100,,,2");
		// After one second of looper time no result toast has appeared yet; the not-paid result
		// comes later.
		idle(1000);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("订购结果：" + Purchase.getReason(Purchase.NOT_PAID), awaitToast());

		Purchase.setPaid(true);
		send(0, "3,100,,,2");
		// The callback data is the original request followed by Purchase's order id for the first
		// paid order, MM1.
		assertEquals("10280,3,100,,,2,MM1", awaitNative("10280,"));
	}

	@Test
	public void alipayResult() throws Exception {
		send(1, "resultStatus={9000};memo={};result={partner=\"p1\"&out_trade_no=\"A1024\"&success=\"true\"}");
		assertEquals("10280,A1024", awaitNative("10280,"));
		send(1, "resultStatus={6001};memo={用户中途取消};result={}");
		assertEquals("用户中途取消", awaitToast());
	}
}
