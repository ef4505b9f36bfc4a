/*
 * Wraps the purchase SDK behind a lazily created singleton whose constructor takes the activity
 * from JniHelper and then runs init. init builds the IAPListener and hands it to the SDK. order
 * first records the user id and params on that listener, then places a purchase only once the
 * listener has set initFinish, so a call made too early is replayed by the listener after init
 * completes.
 */
package com.welnotor.util;

import com.zentezo.IAPHandler;
import com.zentezo.IAPListener;
import com.welnotor.constant.IPayConfig;
import com.welnotor.jni.JniHelper;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MMProxy implements IPayConfig{

	private final String TAG = "MMProxy";
	private Cocos2dxActivity context;
	public static Purchase purchase; 
	private IAPListener mListener;  
	/**
	 * Set only by IAPListener.onInitFinish; order skips the SDK call while it is false.
	 */
	public static boolean initFinish = false;
	protected static MMProxy proxy;
	
	private String mPaycode;  
    private int mProductNum = PRODUCT_NUM;  
    public static final int ITEM0 = 1;  
    public static final int ITEM1 = 2;  
    private static final int PRODUCT_NUM = 1;  
    
	protected MMProxy(){
		context = JniHelper.instance();
		init();
	}
	 
    /**  
     * 获取MMProxy的实例  
     * @return MMProxy  
     */  
    public static synchronized MMProxy instance() {  
        if(proxy == null) {  
            proxy = new MMProxy();  
        }  
        return proxy;  
    }  
      
    public void init() { 
        IAPHandler iapHandler = new IAPHandler(); 
        mProductNum = 1;  
          
        mListener = new IAPListener(context, iapHandler); 
          
        purchase = Purchase.getInstance();  
        try {  
            purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");  
        } catch (Exception e1) { 
            e1.printStackTrace();  
        }  
        try {   
            purchase.init(context, mListener);   
        } catch (Exception e) {  
            e.printStackTrace();   
        }   
       
    }  
 
    public void order(int userId, String params) {  
    	context.showDialog(0);
        mListener.setUserId(userId);
        mListener.setParams(params);
        if(initFinish){   
            // User id 0 selects the first paycode, and any other id, such as 5, selects the
            // second.
            if(userId==0){ 
                mPaycode = "YOUR_PAYCODE_A";  
            }else{  
                mPaycode = "YOUR_PAYCODE_B";  
            }  
            // The user id is passed as a string, so 5 becomes "5", and the quantity is 1.
            purchase.order(context, mPaycode, mProductNum, String.valueOf(userId), true, mListener);   
        }    
        context.dismissDialog(0);
    }  
   
}
