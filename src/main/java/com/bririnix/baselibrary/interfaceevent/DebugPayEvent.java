/*
 * Sends a pay request and turns the reply into an SdkPayResult for the caller's listener. startPay
 * stores the listener and posts a DebugPayRequest that is wired to mhandler. The request answers
 * with what 7 and a PayEntity, or with what 8 and an error string. Every path ends in the
 * listener's payResult: code 0 only for status "1", and code 1 for any other status or for a
 * request error.
 */
package com.bririnix.baselibrary.interfaceevent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bririnix.baselibrary.constant.LoginContants;
import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.event.ISdkPayListener;
import com.bririnix.baselibrary.http.entity.PayEntity;
import com.bririnix.baselibrary.http.request.DebugPayRequest;
import com.bririnix.baselibrary.util.MyLog;

public class DebugPayEvent {
    private static final String TAG = "InitEvent";
    /**
     * Only startPay sets this, and only with a non-null argument, so a null listener keeps the one
     * from an earlier call.
     */
    private ISdkPayListener mPayListener;
    private Context mCon;

    public DebugPayEvent(Context con) {
        if (con != null) {
            this.mCon = con;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * replies are handled on that thread. Any what value other than 7 or 8 is ignored.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 7://成功支付
                    PayEntity payEntity = (PayEntity) msg.obj;
                    handleResult(payEntity);
                    break;
                case 8://请求失败
                    String error = (String) msg.obj;
                    SdkPayResult sdkPayResult = new SdkPayResult();
                    sdkPayResult.setErrorCode(1);  //错误码 非0就是错误需要咨询sdk  0 成功
                    sdkPayResult.setErrorMesage(error);
                    returnPayResult(sdkPayResult);
                    MyLog.w(TAG, error);
                    break;
            }

        }
    };

    /**
     * If no listener was ever set, or the result is null, nothing is delivered and no error is
     * raised.
     */
    private void returnPayResult(SdkPayResult sdkPayResult) {
        if (mPayListener != null) {
            if (sdkPayResult != null) {
                mPayListener.payResult(sdkPayResult);
            }
        }
    }

    /**
     * 调用支付接口
     * @param listener
     */
    public void startPay(ISdkPayListener listener) {
        if (listener != null) {
            this.mPayListener = listener;
        }

        DebugPayRequest request = new DebugPayRequest(mhandler);
        // The same login-parameter map from LoginContants is passed as both the second and the
        // third argument.
        request.post(mCon, LoginContants.getInstance().getLoginParams(), LoginContants.getInstance().getLoginParams());
    }

    /**
     * 处理支付结果
     * @param payEntity
     */
    private void handleResult(final PayEntity payEntity) {
        // The reply is logged before the listener check, so it is recorded even when no listener
        // will receive a result.
        MyLog.w(TAG,payEntity.toString());

        if (mPayListener == null) {
            return;
        }
        // Status "1" reports success; any other status reports code 1 with the server's message.
        if ("1".equals(payEntity.getStatus())) {
            SdkPayResult sdkPayResult = new SdkPayResult();
            sdkPayResult.setErrorCode(0);  //错误码 非0就是错误需要咨询sdk  0 成功
            sdkPayResult.setErrorMesage("支付成功");
            mPayListener.payResult(sdkPayResult);

        } else {
            SdkPayResult sdkPayResult = new SdkPayResult();
            sdkPayResult.setErrorCode(1);  //错误码 非0就是错误需要咨询sdk  0 成功
            sdkPayResult.setErrorMesage(payEntity.getErrorMsg());
            mPayListener.payResult(sdkPayResult);
        }
    }
}
