// 替身：微博分享 SDK 的工厂（微博客户端不在此处）。应答码取自 intent 的 _weibo_resp_errcode。
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
	public static final String ERR_CODE = "_weibo_resp_errcode";

	/**
	 * This stub ignores context and appKey, which the SDK binds the returned API to.
	 */
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) return false;
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(ERR_CODE, -1);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
