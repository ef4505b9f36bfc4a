/*
 * Sends HTTP POST requests and file downloads through one shared cached thread pool and reports
 * the results to the native layer through JniHelper callbacks. A request string "url,key" is
 * stored in urlSet by execute. Whichever of the response task, the error path or the 10-second
 * timeout task reaches callback first removes that entry and sends the result, so each pending
 * string is answered at most once. A ticker task advances a server-derived time value once per
 * second after the first /time.jsp reply, so later time requests are answered locally. download
 * writes to a temp file, then renames it and reports success or a delayed failure.
 */
package com.welnotor.core.util.proxy;

import android.util.Log;

import com.welnotor.core.util.RemoteHttpUtil;
import com.welnotor.jni.JniHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxy {
	
	private static HttpProxy proxy=null;
	/**
	 * Stays 0 until a /time.jsp reply sets it. The ticker only increments it once it is positive.
	 */
	private static long time=0;//当前系统时间
	protected ExecutorService server=null;
	protected Set<String> urlSet = Collections.synchronizedSet(new HashSet<String>());
	protected HttpProxy(){
		this.server = Executors.newCachedThreadPool();
		// This loop never ends, so it holds one pool thread for the life of the instance. It adds
		// 1 per second, so 1700 becomes 1710 after ten seconds.
		server.submit(new Runnable() {//时间计算
			public void run() {
				while(true){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}finally{
							if(time>0){
								time++;
							}
						}
				}				
			}
		});
		
	}
	/**
	 * Creates the single instance lazily on the first call.
	 */
	public static HttpProxy instance(){
		if(proxy==null){
			proxy = new HttpProxy();
		}
		return proxy;
	}
	/**
	 * 执行http请求
	 * @param params 参数
	 * @param back 是否需要回调
	 */
	public void execute(String params,final boolean back){
			// add returns false while the identical string is still pending, so a duplicate
			// request is dropped until it is answered. With back=false the entry is removed at
			// once, so the same string can be sent again.
			if(this.urlSet.add(params)){
				if(!back){
					this.urlSet.remove(params);
				}
				// params is "url,key", split on commas. The key is parsed only when back is true,
				// and a missing or non-numeric key throws before any task is submitted.
				final String url = params.split(",")[0];
				int key = 0;
				if(back){
					key = Integer.parseInt(params.split(",")[1]);
				}
				// Answered from the local counter, with no network call.
				if(url.contains("/time.jsp")&&time>0){
					callback(url, key, 0, String.valueOf(time));
				}
				else{
					final int callbackKey = key;
					this.server.submit(new Runnable() {
						@Override
						public void run() {
							try{
								String content = "";
								String uri = "";
								if(url.contains("?")){
									uri = url.substring(0, url.lastIndexOf("?"));
									content = url.substring(url.lastIndexOf("?")+1);
								}
								else{
									uri = url;
								}
								int timeOutSec = 3;
								// This endpoint gets 30 seconds. All others get 3.
								if(url.contains("catchfishInfullCardGod.do")){
									timeOutSec = 30;
								}
								String res = RemoteHttpUtil.URLPost(uri, content,timeOutSec);
								if(url.contains("/time.jsp")){
									StringBuffer t = new StringBuffer(res);
									// Walks backward so that deleting a character does not shift
									// positions not yet visited, and keeps only digits: "t=123;"
									// becomes "123". If nothing is left, parseLong throws and the
									// catch reports status 100.
									for(int i=t.length()-1;i>=0;i--){
										if(t.charAt(i)>'9'||t.charAt(i)<'0'){
											t.deleteCharAt(i);
										}
									}
									time = Long.parseLong(t.toString());
								}
								if(back)
									 callback(url, callbackKey, 0,	res);
							}catch(Exception e){
								// Status 100 with empty data reports a failure.
								if(back)
									callback(url, callbackKey, 100, "");
							}
						}
					});
					// After 10 seconds this reports status 100. If the real reply already removed
					// the entry, callback does nothing.
					if(back)
						server.submit(new Runnable() {//超时回调
							@Override
							public void run() {
								try {
									Thread.sleep(10000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								callback(url,callbackKey,100,"");
							}
						});
				}
			}
		}
	/**
	 * 获取异步数据，并回调给LUA层
	 * @param url
	 * @param key
	 * @param statuscode
	 * @param data
	 */
	public void callback(String url,int key,int statuscode,String data){
		//url,key,reason,data
		if(urlSet.remove(url.concat(",").concat(String.valueOf(key)))){
			// Built as url,key,statuscode,data with data last, so data may itself contain commas.
			StringBuffer buffer = new StringBuffer();
			buffer.append(url).append(",");
			buffer.append(key).append(",");
			buffer.append(statuscode).append(",");
			buffer.append(data);
			JniHelper.sendJniCallback(10250, buffer.toString());
		}
	}
	
	/**
	 * 下载文件,回调给LUA层下载结果，10261表示下载成功，10262表示下载失败
	 * @param urlpath 文件url
	 * @param targetDir 目标存储路径 如/openprot/appendix
	 */
	public void download(final String urlpath,final String targetDir){
		server.submit(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(urlpath);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					// A relative directory is resolved under the app's files directory.
					String targetPath = targetDir;
			    	if(!targetPath.startsWith("/"))
			    		targetPath = JniHelper.instance().getFilesDir().getAbsolutePath() + "/" + targetPath;
			    	File file = new File(targetPath);
			    	if(!file.exists()){
			    		file.mkdirs();
			    	}
			    	// getFileName keeps the leading slash, so "a/b" with ".../01.jpg" gives
			    	// "<files>/a/b/01.jpg".
			    	String targetFile = targetPath+getFileName(urlpath);
			    	// Data goes to "<name>._tmp" and is renamed only after the whole stream is
			    	// read, so a partial download never sits at the final path.
			    	String tempName = targetFile+"._tmp";
			    	new File(tempName).deleteOnExit();
					File tempFile = new File(tempName);
					// 创建存文件
					FileOutputStream fos = new FileOutputStream(tempFile);
			        int numread;
			        byte buf[]=new byte[1024];
			        while((numread=is.read(buf))>0){
			        	fos.write(buf,0,numread);
			        }
			        fos.close();
			        is.close();
			    	Log.i("targetFile", targetFile);
			        new File(targetFile).deleteOnExit();
					tempFile.renameTo(new File(targetFile));
					JniHelper.sendJniCallback(10261, urlpath);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including a bad URL or an IO error, reports 10262 two seconds
					// later through the UI handler.
					sendDownError(urlpath);
				}
			}});
	}
	
	/**
	 * 获取url中的文件名
	 * @param url 带路径的url,类似如：http://files.example/resource/01.jpg
	 * @return 返回带前导斜杠的文件名，如：/01.jpg
	 */
	public String getFileName(String url){
		// Takes the substring from the last '/', so the slash is kept. With no slash, lastIndexOf
		// returns -1 and substring throws.
		return url.substring(url.lastIndexOf("/"));
	}
	
	private void sendDownError(final String urlpath){
		//2秒之后执行下载失败通知
		JniHelper.instance().mUIHandler.postDelayed(new Runnable() {
			public void run() {
				JniHelper.sendJniCallback(10262, urlpath);
			}
			}, 2000);
	}
}
