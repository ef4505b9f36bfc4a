/*
 * Only the first comma-separated field is parsed, as the user id; if it is empty or not a number,
 * NumberFormatException is thrown.
 */
package com.welnotor.util;

/**
 * 支付请求参数：userId,amount,cardNo,cardPwd,payType
 */
public class PayParams {
	private int userId;

	public PayParams(String params) {
		userId = Integer.parseInt(params.split(",")[0]);
	}

	public int getUserId() {
		return userId;
	}
}
