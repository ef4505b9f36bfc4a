// 替身：MM 短信计费 SDK 的回调接口。
package mm.sms.purchasesdk;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);
}
