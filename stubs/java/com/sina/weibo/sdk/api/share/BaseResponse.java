// 替身：微博分享 SDK 的应答。
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
}
