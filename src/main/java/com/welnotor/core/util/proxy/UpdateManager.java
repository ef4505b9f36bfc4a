/*
 * Downloads an APK into download_cache on external storage while a horizontal progress dialog is
 * shown, then opens the system installer. Constructing an instance does everything: it shows the
 * dialog, then a DownLoadThread streams the file. The worker writes the shared fields fileSize and
 * downLoadFileSize and posts codes to a main-looper handler: 0 means the size is known, 1 means
 * progress, 2 means done and -1 means error. The dialog's cancel button sets a flag that the
 * worker checks after each chunk.
 */
package com.welnotor.core.util.proxy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welnotor.core.lib.R;
import com.welnotor.jni.JniHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
	private Context context;
	private ProgressDialog mpDialog;
	private int fileSize = 0;
	private int downLoadFileSize = 0;
	private String apkUrl;
	private boolean cancel = false;
	private String downloadPath = Environment.getExternalStorageDirectory().getPath()+ "/download_cache/";
	/**
	 * Bound to the main looper so that dialog updates made from the worker thread run on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				Log.i("msg what", String.valueOf(msg.what));
				switch (msg.what) {
					case 0:
						// Uses integer division, so 5,500,000 bytes shows "5"M and anything under
						// 1 MB shows 0.
						mpDialog.setMessage("正在下载中，大约" + fileSize / 1024 / 1024	+ "M");
						mpDialog.setMax(100);
						break;
					case 1:
						// 100L makes the multiplication long so large files do not overflow int.
						// For example, 3,000,000 of 6,000,000 gives 50.
						int result = (int) (downLoadFileSize * 100L / fileSize);
						mpDialog.setProgress(result);
						break;
					case 2:
						mpDialog.setMessage("文件下载完成");
						// Builds the same final path the worker renamed the temp file to.
						installApk(downloadPath + getFileName(apkUrl));
						break;
					case -1:
						String error = msg.getData().getString("error");
						mpDialog.setMessage(error);
						break;
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Creating an instance starts the download at once; there is no separate start call.
	 */
	public UpdateManager(Context context, String apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
		this.cancel = false;
		createProgress();
		this.download(apkUrl);
	}
	
	public void createProgress(){//创建进度
		// The dialog belongs to the JniHelper.instance() activity, not to the passed context.
		mpDialog = new ProgressDialog(JniHelper.instance());
		mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);    
		mpDialog.setTitle("提示");     
		mpDialog.setIcon(R.drawable.ic_lib32);
		mpDialog.setMessage("正在下载中，请稍后");    
		mpDialog.setIndeterminate(false);   
		mpDialog.setCancelable(true);    
		mpDialog.setProgress(0);      
		mpDialog.incrementProgressBy(1);      
		mpDialog.setButton("取消", new DialogInterface.OnClickListener() {// 取消按钮响应事件
            public void onClick(DialogInterface dialog, int which) {
            	dialog.cancel();
            	// The worker reads this flag after each chunk it writes.
            	cancel = true;
            }    
        });      
		mpDialog.show();
		Log.e("downloadPath", downloadPath);
	}
	
	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	@SuppressWarnings("deprecation")
	private void installApk(String filename) {
		File file = new File(filename);
		Intent intent = new Intent();
		// NEW_TASK lets the installer start when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		context.startActivity(intent);
		Log.e("success", "the end");
		try {
			PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			Log.i("version", String.valueOf(p));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void download(String apkUrl) {
		new DownLoadThread(apkUrl).start();
	}
	
	class DownLoadThread extends Thread {
		private String urlpath;
		public DownLoadThread(String urlpath) {
			this.urlpath = urlpath;
		}
		@Override
		public void run() {
			try {
				URL url = new URL(urlpath);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				// Returns -1 when the server sends no length.
				fileSize = conn.getContentLength();
				File file = new File(downloadPath);
				if (!file.exists()) {
					file.mkdirs();
				}
				String targetFile = downloadPath+getFileName(urlpath);
				String tempName = targetFile+"._tmp";
				new File(tempName).deleteOnExit();
				File tempFile = new File(tempName);
				// 创建存文件
				FileOutputStream fos = new FileOutputStream(tempFile);
				int numread;
				byte buf[] = new byte[5*1024];
				// Reset so that a repeated download does not continue the old count.
				downLoadFileSize = 0;
				
				sendMsg(0);
				while ((numread = is.read(buf)) > 0) {
					downLoadFileSize += numread;
					// One progress message is sent per chunk of up to 5 KB.
					sendMsg(1);
					fos.write(buf, 0, numread);
					// Checked after the write, so the chunk already read is kept before the loop
					// stops.
					if(cancel){
						break;
					}
				}
				fos.close();
				is.close();
				// When cancelled, both paths are only marked for deletion at VM exit, and no
				// install message is sent.
				if(cancel){
					tempFile.deleteOnExit();
					new File(targetFile).deleteOnExit();
				}
				else{
					Log.i("targetFile", targetFile);
					// The final path is also marked for deletion at VM exit. The rename then moves
					// the data there before message 2 triggers the install.
					new File(targetFile).deleteOnExit();
					tempFile.renameTo(new File(targetFile));
					sendMsg(2);
				}
			} catch(Exception e) {
				// The text is carried in the bundle under "error", which case -1 reads.
				Message msg = new Message();
				msg.what = -1;
				msg.getData().putString("error", "下载失败");
				handler.sendMessage(msg);
				JniHelper.showMessage("下载失败");
			}
		}
	}
	
	/**
	 * 获取url中的文件名
	 * @param url 带路径的url,类似如：http://files.example/resource/update.apk
	 * @return 返回带前导斜杠的文件名，如：/update.apk
	 */
	public String getFileName(String url){
		return url.substring(url.lastIndexOf("/"));
	}
}
