/*
 * Shared payment settings that classes pick up by implementing this interface, so CardPayProxy and
 * Outlaws use names such as KIND_ID unqualified. It holds the endpoints for order, query and patch
 * requests, the callback addresses, the fee point, the product text, the signing key file names
 * with their password, and the merchant entries.
 */
package com.welnotor.constant;

/**
 * 支付参数配置
 */
public interface IPayConfig extends IDialogConstant{
    String APPID = "YOUR_APP_ID"; //应用ID
    String APPKEY = "YOUR_APP_KEY"; //应用KEY
    /**
     * Request URLs end in '?' so query parameters can be appended to them directly.
     */
    String CARD_URL = "https://pay.example/order/yeepay.do?"; //请求商户服务端服务地址
    String MMQUERY_URL = "https://pay.example/order/mmshzandroidquery.do?";
    String PATCH_URL = "https://pay.example/order/patchOrder.do?"; // 向商户服务端请求补单地址
    String PAY_URL = "https://pay.example/order/shzandroidorder.do?";
    
    String SERVER = "https://pay.example/";
    String CALLBACK_URL = "https://pay.example/order/bankcallback.do";  //网银支付回调地址
    String NOTIFY_URL = "https://pay.example/notify_url.jsp";    //支付回调地址

    String CONNECTTYPE = "00";
    /**
     * Passed by CardPayProxy.sendCard with every card order it submits.
     */
    int KIND_ID = 2001;    //计费点
    String CODE_5 = "YOUR_PAY_CODE_5";
    String CODE_5_SINGLE = "YOUR_PAY_CODE_5_SINGLE";
    
    String APP_NAME = "街机水浒传";
    String MERCHANT_NAME = "模拟商户";
    String BODY = "街机水浒传虚拟游戏币";
    String SUBJECT = "游戏币";
    String ORDER_DESC = "测试商品";
    
    /**
     * 密钥配置，从商家后台获取
     */
    String PRIVATE_KEY = "MERCHANT_ID-Signature.pfx";
    String PUBLIC_KEY = "MERCHANT_ID-Signature.cer";
    String KEY_PASS = "YOUR_KEY_PASS";

    /**
     * 商家配置，从商家后台获取
     */
    String[] values = {"YOUR_SP_ID_1|YOUR_PASSWORD|YOUR_TERMINAL_ID_1", "YOUR_SP_ID_2|YOUR_PASSWORD|YOUR_TERMINAL_ID_2",
    	"YOUR_SP_ID_3|YOUR_PASSWORD|YOUR_TERMINAL_ID_3"};
}
