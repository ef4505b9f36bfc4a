// 替身：微博分享 SDK 的接口。
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/**
 * Declares only handleWeiboResponse; the SDK interface also registers apps and sends requests.
 */
public interface IWeiboShareAPI {
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
