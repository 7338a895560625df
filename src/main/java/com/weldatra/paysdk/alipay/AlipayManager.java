/*
 * Runs an Alipay payment in two stages through one Handler. An OrderRequest posted with the
 * handler comes back as message 7 carrying PayParams, or as 8 on failure. PayTask.pay then runs on
 * a new thread, and its result string returns as message 9. handlePayResult turns the status into
 * a result code and reports it, either to the PayCallback2 in recharge mode or to PayManager's pay
 * callback, then sets PayState.canPay back to true.
 */
package com.weldatra.paysdk.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.weldatra.open.ApiCallback;
import com.weldatra.paysdk.action.PayManager;
import com.weldatra.paysdk.action.PayState;
import com.weldatra.paysdk.entity.AlipayResult;
import com.weldatra.paysdk.entity.PayParams;
import com.weldatra.paysdk.request.process.OrderRequest;
import com.weldatra.paysdk.utils.Logger;

/**
 * alipay manager
 */

public class AlipayManager {
	
    /**
     * The no-argument Handler needs a Looper on the thread that builds the manager, and all
     * messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 7://alipay
                    startAlipayPay(msg.obj);

                    break;
                case 8://alipay failed
                    Logger.d("ZfbPay", "支付宝支付失败" + msg.obj);
                    // no order: reported as a failed pay ("-1")
                    handlePayResult(null);

                    break;
                case 9://alipayresult
                    handlePayResult(msg.obj);
                    break;

                default:
                    break;
            }
        }
    };
	       
    /**
     * Stays null if null is passed in, and startAlipayPay then returns without reporting anything.
     */
    private Activity activity;
    private PayCallback2 callback;
    /**
     * Set by startRecharge and never cleared, so from then on every result from this instance goes
     * to the recharge callback.
     */
    private boolean recharging = false; //是否是充值

    public AlipayManager(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
    }
    /**
     * start alipay pay
     *
     **/
    private void startAlipayPay(Object zfbParams) {
        if (this.activity == null) {
            Logger.d("ZfbPay", "支付页面已销毁");
            return;
        }
        PayParams params = (PayParams) zfbParams;
        if (params == null) {
            Logger.d("ZfbPay", "支付宝支付参数为空");
            return;
        }
        // An empty order string means the order step failed. The server's message, or a default
        // one, is logged, and a null result is reported, which becomes "-1".
        if (TextUtils.isEmpty(params.getOrderInfo())) {
            String error = params.getErrorMsg();
            Logger.d("ZfbPay", "error:" + (TextUtils.isEmpty(error) ? "验证订单失败,请重试" : error));
            handlePayResult(null);
            return;
        }
        final String orderInfo = params.getOrderInfo();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // pay blocks, which is why it runs on a separate thread and sends its result back
                // to the handler's thread as message 9.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = 9;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * alipay result
     **/
    private void handlePayResult(Object alipayResult) {

        // A null result arrives here from message 8 or from an empty order. If no status is
        // parsed, it becomes "-1". For example, "6004" maps to "2", while "-1" and any status not
        // listed pass through unchanged.
        AlipayResult zfbResult = new AlipayResult((String) alipayResult);
        String resultStatus;
        if(!TextUtils.isEmpty(zfbResult.getResultStatus())){
            resultStatus = zfbResult.getResultStatus();
        }else{
            resultStatus = "-1";
        }
        Logger.d("ZfbPay", "fun#handlerZfbSDKResult " + resultStatus);
        if (TextUtils.equals(resultStatus, "9000")) {
            resultStatus = "0";
        } else if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "4001")) {
            resultStatus = "1";
        } else if (TextUtils.equals(resultStatus, "6004")) {
            resultStatus = "2";
        }
        if(recharging){
            if(callback != null){
                // Recharge reports true only for "0"; a 8000 or 4001 result is not confirmed.
                boolean resultBoolean = resultStatus.equals("0") ? true : false;
                callback.onResult(resultBoolean);
            }
        }else{
            PayManager.getInstance().getPayCallback().callback(resultStatus);
            // The activity closes only for "0" and "1"; "2", "-1" and other codes leave it open.
            if (resultStatus.equals("0") || resultStatus.equals("1")) {
                activity.finish();
            }
        }
        // Reset on every path, including a failed order.
        PayState.canPay = true;


    }

    /**
     * submit order
     **/
    public void submitOrder() {

        OrderRequest zfbOrderRequest = new OrderRequest();
        zfbOrderRequest.setProductName(ApiCallback.order().getProductName());
        zfbOrderRequest.setPrice(ApiCallback.order().getGoodsPriceYuan());
        zfbOrderRequest.setProductDesc(ApiCallback.order().getProductDesc());
        zfbOrderRequest.setServerName(ApiCallback.order().getServerName());
        zfbOrderRequest.setRoleName(ApiCallback.order().getRoleName());
        // "1" is used for a normal purchase, while startRecharge sends "0".
        zfbOrderRequest.setPayType("1");
        zfbOrderRequest.setExtendInfo(ApiCallback.order().getExtendInfo());

        zfbOrderRequest.post(handler);

    }
	/**
     * start recharge
     **/
    public void startRecharge(String productName, String goodsPriceYuan, String productDes, PayCallback2 callback) {
    	this.recharging = true; //是否是充值
        // A null callback keeps any callback set by an earlier call.
        if(callback != null){
            this.callback = callback;
        }
        OrderRequest zfbOrderRequest = new OrderRequest();
        zfbOrderRequest.setProductName(productName);
        zfbOrderRequest.setPrice(goodsPriceYuan);
        zfbOrderRequest.setProductDesc(productDes);
        zfbOrderRequest.setPayType("0");
        zfbOrderRequest.setExtendInfo("平台币充值");

        zfbOrderRequest.post(handler);
    }
}
