// 替身：MM 短信计费 SDK（计费服务不在此处）。初始化稍后在主线程回报。
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SMSPurchase {
	public static final int INIT_OK = 100;
	private static SMSPurchase purchase;

	public static synchronized SMSPurchase getInstance() {
		if (purchase == null) purchase = new SMSPurchase();
		return purchase;
	}

	/**
	 * Empty here; the SDK stores the app ID and key.
	 */
	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}
}
