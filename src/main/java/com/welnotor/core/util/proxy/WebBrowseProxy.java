/*
 * Shows web content over the cocos2d-x view. openWebBrowse hands a URL to an external app, while
 * openWebView builds a WebView on the UI thread inside a vertical LinearLayout added to the
 * content layout; onCreateLayout must run first to supply those views. params has the form
 * "url[,left,bottom,width,height]". With five fields the view is a sized panel that stays hidden
 * until loaded and leaves the cocos views visible. Otherwise it fills the screen, hides the GL and
 * edit views, and shows a loading dialog. removeWebView tears it down and can be reached through
 * the handler or the back key.
 */
package com.welnotor.core.util.proxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welnotor.constant.IPayConfig;
import com.welnotor.jni.JniHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class WebBrowseProxy implements IPayConfig  {
	/**
	 * Static, so every instance uses the activity passed to the last constructor.
	 */
	static Cocos2dxActivity mActivity = null;
	public static final int CLOSE_WEBVIEW = 1;
	//cocos 布局
	Cocos2dxGLSurfaceView mGlSurfaceView;
	Cocos2dxEditText mEditText;
	FrameLayout mContentLayout;
	//自定义布局
	LinearLayout mWebLayout;
	WebView mWebView = null;
	boolean bPart = false;
	public Handler handler = null;
	protected static WebBrowseProxy proxy = null;
	
	public static WebBrowseProxy instance() {
		// The singleton is built on the JniHelper.instance() activity.
		if ( proxy == null ) proxy = new WebBrowseProxy(JniHelper.instance());
		return proxy;
	}
	
	public WebBrowseProxy(Cocos2dxActivity activity) {
		mActivity = activity;
		// On the main looper, so sendCloseMessage can ask for removeWebView, which touches views,
		// from any thread.
		handler = new Handler(mActivity.getMainLooper())
		{
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
				case CLOSE_WEBVIEW:
					removeWebView();
					break;
				}
			}
		};
	}
	
	public void onCreateLayout(Cocos2dxGLSurfaceView glsurfaceView,Cocos2dxEditText edittext, FrameLayout detailLayout){
		this.mGlSurfaceView = glsurfaceView;
		this.mEditText = edittext;
		this.mContentLayout = detailLayout;
		
		mWebLayout =  new LinearLayout(mActivity);
		mWebLayout.setOrientation(LinearLayout.VERTICAL);
	}
	
	public void openWebBrowse(String url){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		mActivity.startActivity(intent);
	}
	
	public void openWebView(final String params){
		// Five or more comma fields select partial mode. A null value means full screen with
		// nothing loaded.
		bPart = params==null?false:params.split(",").length>=5;
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mWebView = new WebView(mActivity);
				if(bPart){
					mWebView.getSettings().setGeolocationEnabled(true);
				}
				
				mWebView.setInitialScale(100); //缩放为原始大小	
				mWebView.getSettings().setJavaScriptEnabled(true);	
				if (params != null) {
					String []arr = params.split(",");
					if(arr[0].startsWith("http://")||arr[0].startsWith("https://")){
						mWebView.loadUrl(arr[0]);//http地址
					}else{
						mWebView.loadUrl("file:///android_asset/" + arr[0]);//本地地址
					}
				}
				
				if(!bPart)
				{
					// Keeps link navigation inside the WebView in full-screen mode. Returning true
					// for tel: links means they are neither loaded here nor passed on.
					mWebView.setWebViewClient(new WebViewClient(){
	
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// tel: 链接不在页面内打开
							if(url.indexOf("tel:")<0)
							{
								view.loadUrl(url);
							}
							return true;
						}
	
					});
				}
				
				mWebView.setWebChromeClient(new WebChromeClient(){
					@Override
					public void onProgressChanged(WebView view, int newProgress) 
					{ 			
						Log.i("load progress", String.valueOf(newProgress));
						if(bPart)
						{
							// The panel, set GONE below, is shown only when loading reaches 100.
							if(newProgress == 100)
								mWebLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							if(newProgress == 100){
								mActivity.setTitle("加载完成");
								// Shows the activity's managed dialog with id 1 while loading and
								// dismisses it at 100.
								mActivity.dismissDialog(1);
							}else{
								mActivity.setTitle("加载中.......");
								mActivity.showDialog(1);
							}						
						}
	
					}
					
				});		
				
				if(bPart){
					mWebLayout.setVisibility(View.GONE);
				}
				// Does nothing in partial mode, because setCoco2dVisiable checks bPart.
				setCoco2dVisiable(false);
				mWebLayout.addView(mWebView);
				mContentLayout.addView(mWebLayout);
				if (params != null) {	
					if(params.split(",").length>=5){
						String []arr = params.split(",");
						// The layout params exist only after addView, so the margins are set
						// afterwards. For example, "page.html,10,20,300,200" gives left 10, bottom
						// 20 and a size of 300x200.
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams(); 
						layoutParams.leftMargin = Integer.parseInt(arr[1]);
						layoutParams.bottomMargin = Integer.parseInt(arr[2]);
						layoutParams.width = Integer.parseInt(arr[3]);
						layoutParams.height = Integer.parseInt(arr[4]);
						mWebView.setLayoutParams(layoutParams);		
					}				
				}				
			}
		});
	}

	public void removeWebView(){
		// Does nothing when no WebView is open, so repeated calls have no effect.
		if(mWebView != null){
			setCoco2dVisiable(true);
			// The view is detached from the layout before it is destroyed.
			mContentLayout.removeView(mWebLayout);
			mWebLayout.destroyDrawingCache();
			mWebLayout.removeView(mWebView);		
			mWebView.destroy();
			mWebView = null;
		}		
	}

	public void sendCloseMessage()
	{
		handler.sendEmptyMessage(CLOSE_WEBVIEW);
	}
	
	public void setCoco2dVisiable(boolean bn){
		// Partial mode never hid the cocos views, so it does not restore them either.
		if(!bPart){
			if(bn){
				mGlSurfaceView.setVisibility(View.VISIBLE);
				mEditText.setVisibility(View.VISIBLE);
			}
			else{
				mGlSurfaceView.setVisibility(View.GONE);
				mEditText.setVisibility(View.GONE);
			}
		}
	}
	
	
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Keys are ignored in partial mode. Back moves through history first; any other key, or
		// back with no history, closes the view. It always returns false, so the event is never
		// marked as handled.
		if (!bPart && mWebView != null) {
			if(mWebView.canGoBack()&&keyCode==KeyEvent.KEYCODE_BACK){
				mWebView.goBack();
			}
			else{
				removeWebView();
			}
		}		
		return false;
	}

	
}
