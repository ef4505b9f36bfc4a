// 替身：MM 计费 SDK（计费服务不在此处）。初始化稍后在主线程回报；订购默认未付费，
// 只有测试自己调用 setPaid(true) 后才回报 102 成功。
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int NOT_PAID = 401;
	private static Purchase purchase;
	private static boolean paid = false;
	private static int orderCount = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized Purchase getInstance() {
		if (purchase == null) purchase = new Purchase();
		return purchase;
	}

	public static void setPaid(boolean paid) {
		Purchase.paid = paid;
	}

	public static String getReason(int code) {
		return code == ORDER_OK ? "订购成功" : "用户未付费(" + code + ")";
	}

	/**
	 * Empty here; the SDK stores the app ID and key.
	 */
	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, final String paycode, int num, String userData, boolean autoResend,
			final OnPurchaseListener listener) {
		// The result depends only on setPaid; num, userData and autoResend are ignored, and no
		// billing runs.
		final int code = paid ? ORDER_OK : NOT_PAID;
		final HashMap<String, String> info = new HashMap<String, String>();
		if (paid) {
			info.put("OrderId", "MM" + (++orderCount));
			info.put("Paycode", paycode);
			info.put("TradeID", "T" + System.currentTimeMillis());
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onBillingFinish(code, info);
			}
		});
	}
}
