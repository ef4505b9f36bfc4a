/*
 * Sends a UTF-8 form body by HTTP POST and returns the reply body decoded as UTF-8. Any status
 * other than 200 ends in an IOException.
 */
package com.welnotor.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RemoteHttpUtil {

	/**
	 * POST 表单内容，返回应答正文
	 * @param timeOutSec 连接与读取超时（秒）
	 */
	public static String URLPost(String url, String content, int timeOutSec) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are given in milliseconds, so 30 seconds becomes 30000, and a value of 0
		// makes both waits unbounded.
		conn.setConnectTimeout(timeOutSec * 1000);
		conn.setReadTimeout(timeOutSec * 1000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream os = conn.getOutputStream();
		os.write(content.getBytes("UTF-8"));
		os.close();
		// Other 2xx codes count as failures too, and the body is never read for them.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		int numread;
		// The body is gathered as raw bytes and decoded only once at the end, so a multi-byte
		// character split across two 1024-byte reads stays intact.
		while ((numread = is.read(buf)) > 0) {
			out.write(buf, 0, numread);
		}
		is.close();
		return out.toString("UTF-8");
	}
}
