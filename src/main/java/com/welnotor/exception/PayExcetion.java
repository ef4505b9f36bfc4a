/*
 * Checked exception that carries the merchant server's reply code with its message; the code stays
 * null when only a message is given.
 */
package com.welnotor.exception;

/**
 * 支付异常，code 为商户服务端返回码
 */
public class PayExcetion extends Exception {
	private static final long serialVersionUID = 1L;
	private String code;

	public PayExcetion(String message) {
		super(message);
	}

	public PayExcetion(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
