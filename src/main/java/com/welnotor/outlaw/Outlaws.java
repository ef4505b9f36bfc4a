/*
 * Hosts the Cocos2d-x native game and routes work between the Java helpers and native code. Once
 * the native library is loaded and onCreate has set up the helpers, other threads post Messages
 * through sendMessage to UIHandler. UIHandler runs on the main thread and picks an action by
 * msg.what: forward a pay request, check a pay result, show a toast, start an update prompt, or
 * run a native command on the GL thread. Progress dialogs are built by id for showDialog callers.
 * Weibo share results come back through onNewIntent and onResponse, which pass them on as native
 * callbacks.
 */
package com.welnotor.outlaw;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.android.msp.Result;
import com.welnotor.constant.IPayConfig;
import com.welnotor.jni.JniHelper;
import com.welnotor.util.AndroidHelper;
import com.welnotor.util.MMSMSProxy;
import com.welnotor.util.PayHelper;
import com.welnotor.core.util.proxy.UpdateManager;
import com.welnotor.core.util.proxy.WebBrowseProxy;
import com.welnotor.util.WeiboShareProxy;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Outlaws extends Cocos2dxActivity implements IPayConfig, IWeiboHandler.Response {
	static {
		// Runs once when the class loads, before any activity code, so the native methods are
		// available by the time onCreate runs.
		System.loadLibrary("game");
	}

	/**
	 * Built with the no-argument Handler constructor on the thread that creates the activity, so
	 * its messages are handled on the main thread.
	 */
	public Handler mUIHandler = new UIHandler();
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        AndroidHelper.init();
        MMSMSProxy.instance().init();
    }
    
	public static Outlaws instance() {
    	// Casts the Cocos2d-x static context, so it assumes that context is this activity;
    	// otherwise the cast throws ClassCastException.
    	return (Outlaws) getContext();
    }
	
	@Override
	public void onCreateLayout(Cocos2dxGLSurfaceView view, Cocos2dxEditText editText, FrameLayout layout) {
		WebBrowseProxy.instance().onCreateLayout(view, editText, layout);
	}
	
	public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

	/**
     * 按键交给网页代理处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so back and every other key do only what the web proxy
        // decides.
        return WebBrowseProxy.instance().onKeyDown(keyCode, event);
    }

	public static void sendMessage(Message msg) {
		// Callable from any thread; it reaches the handler through instance(), so the activity
		// must already exist.
		instance().mUIHandler.sendMessage(msg);
	}
	
	class UIHandler extends Handler {
		public UIHandler() {}
		public void handleMessage(final Message msg) {
			switch( msg.what ) {
				case 0: 
					String params = (String)msg.obj;
					// The fifth comma-separated field picks the pay type, e.g. "a,b,c,d,3" passes
					// 3 along with the whole string; fewer than five fields, or a non-integer
					// fifth field, throws on the UI thread.
					JniHelper.handlerPayRequest(Integer.parseInt(params.split(",")[4]), params); 
					break;
				case 1:
					// Result reads the static sResult, so it must be set before checkSuccess and
					// getOrderNum; on success the order number is reported, otherwise the result
					// text is shown.
					Result.sResult = (String)msg.obj;
					if (Result.checkSuccess()) {
						PayHelper.payCallback(Result.getOrderNum());
					} else {
						Toast.makeText(Outlaws.instance(), Result.getResult(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					Toast.makeText(Outlaws.instance(), (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					new UpdateManager(Outlaws.instance(), (String)msg.obj);
					break;
				case 4:
					// Expects an Object[] holding an Integer command and a String argument; the
					// native call is moved to the GL thread instead of running on the UI thread.
					final Object[] param = (Object[])msg.obj;
					runOnGLThread(new Runnable() {
		    			public void run() {
		    				JniHelper.callCCommand((Integer)param[0], (String)param[1]);
		    			}
		    		});
					break;
			}
		}
	}

	/**
     * 创建对话框对象，并设置属性
     * @param strMsg 对话框内容
     * @return 进度对话框
     */
	private ProgressDialog createProgressDialog(String strMsg) {
        ProgressDialog progressDialog = new ProgressDialog(Outlaws.instance());
        progressDialog.setTitle("");
        progressDialog.setMessage(strMsg);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so it stays up until code dismisses it, as CardPayProxy does in its
        // finally block.
        progressDialog.setCancelable(false);
        return progressDialog;
    }
    
	/**
	 * Ids 0 to 2 give the order submit, page loading and crediting dialogs; any other id returns
	 * null.
	 */
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 0:
            dialog = createProgressDialog("正在提交订单信息...");
            break;
        case 1:
            dialog = createProgressDialog("正在加载网页...");
            break;
        case 2:
            dialog = createProgressDialog("等待游戏到账...");
            break;
        default:
            break;
        }
        return dialog;
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only errCode 0 sends "1"; code 1 reports 270 instead of 290.
		switch(baseResp.errCode) {
			case 0:
				JniHelper.sendJniCallback(290, "1");
				break;
			case 1:
				JniHelper.sendJniCallback(270, "0");
				break;
			default:
				JniHelper.sendJniCallback(290, "0");
				break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据，结果通过 onResponse 回调
		setIntent(intent);
		WeiboShareProxy.instance().api.handleWeiboResponse(intent, this);
	}
}
