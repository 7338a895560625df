/*
 * Posts a PayRequest and reports its outcome to the caller's ISdkPayListener as an SdkPayResult.
 * startPay stores the listener and hands mhandler to the request. The request answers with what 7
 * and a PayEntity, or with what 8 and an error string. Status "1" maps to code 0 with "支付成功". Any
 * other status, or a request error, maps to code 1 with the server or error text.
 */
package com.bririnix.baselibrary.interfaceevent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bririnix.baselibrary.constant.LoginContants;
import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.event.ISdkPayListener;
import com.bririnix.baselibrary.http.entity.PayEntity;
import com.bririnix.baselibrary.http.request.PayRequest;
import com.bririnix.baselibrary.util.MyLog;

public class PayEvent {
    private static final String TAG = "InitEvent";
    /**
     * Replaced only by a non-null argument to startPay, so repeated calls with null keep reporting
     * to the first listener.
     */
    private ISdkPayListener mPayListener;
    private Context mCon;

    public PayEvent(Context con) {
        if (con != null) {
            this.mCon = con;
        }
    }

    /**
     * The Handler belongs to the Looper of the thread that creates this object. Any what value
     * other than 7 or 8 falls through without action.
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
     * A missing listener or a null result makes this a no-op.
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

        PayRequest request = new PayRequest(mhandler);
        // The login-parameter map is passed twice, as both the second and the third argument of
        // post.
        request.post(mCon, LoginContants.getInstance().getLoginParams(), LoginContants.getInstance().getLoginParams());
    }

    /**
     * 处理支付结果
     * @param payEntity
     */
    private void handleResult(final PayEntity payEntity) {
        // Logged first, so a reply is still logged when no listener is set.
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
