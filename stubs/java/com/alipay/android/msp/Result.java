// 替身：支付宝 SDK 的结果解析，读 resultStatus={…};memo={…};result={…} 形式的结果文本。
package com.alipay.android.msp;

public class Result {
	public static String sResult;

	// 取 name={…} 中的值
	private static String field(String text, String name) {
		String start = name + "={";
		int i = text == null ? -1 : text.indexOf(start);
		if (i < 0) return "";
		int end = text.indexOf("}", i);
		return text.substring(i + start.length(), end < 0 ? text.length() : end);
	}

	public static boolean checkSuccess() {
		return "9000".equals(field(sResult, "resultStatus"));
	}

	public static String getResult() {
		return field(sResult, "memo");
	}

	public static String getOrderNum() {
		String result = field(sResult, "result");
		int i = result.indexOf("out_trade_no=\"");
		if (i < 0) return "";
		i += "out_trade_no=\"".length();
		return result.substring(i, result.indexOf("\"", i));
	}
}
