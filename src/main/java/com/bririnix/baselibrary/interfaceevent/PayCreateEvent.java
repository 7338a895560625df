/*
 * Creates a pay order on the server, then starts payment through WeldaTraProxy.pay. If the account
 * or user id in LoginContants is empty, startPayCreate refuses with code 8 via XGApi.payCallBack.
 * Otherwise it stores the props info and posts a PayCreateRequest wired to mhandler. A what 5
 * reply carries a PayCreateEntity: if pay is enabled in PayContants and the status is "1", the
 * returned extend and amount are stored there, and the stored props are then passed to pay. A what
 * 6 reply is only logged.
 */
package com.bririnix.baselibrary.interfaceevent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.constant.LoginContants;
import com.bririnix.baselibrary.constant.PayContants;
import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.http.entity.PayCreateEntity;
import com.bririnix.baselibrary.http.request.PayCreateRequest;
import com.bririnix.baselibrary.reflection.WeldaTraProxy;
import com.bririnix.baselibrary.util.MyLog;

public class PayCreateEvent {
    private static final String TAG = "PayCreateEvent";
    private Context mCon;

    public PayCreateEvent(Context con) {
        if (con != null) {
            this.mCon = con;
        }
    }

    /**
     * Bound to the constructing thread's Looper. A request failure (what 6) is only logged, so no
     * pay result reaches the game for it.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 5://成功生成支付订单,请求SDK支付
                    PayCreateEntity payCreateEntity = (PayCreateEntity) msg.obj;
                    handleResult(payCreateEntity);
                    break;
                case 6://请求失败
                    String error = (String) msg.obj;
                    MyLog.w(TAG, error);
                    break;
            }

        }
    };

    /**
     * 调用支付订单创建接口
     * @param gamePropsInfo
     */
    public void startPayCreate(GamePropsInfo gamePropsInfo) {
        // Either an empty account or an empty user id alone is enough to block the order.
        if (TextUtils.isEmpty(LoginContants.getInstance().getAccount())
                | TextUtils.isEmpty(LoginContants.getInstance().getUserId())) {
            //没有登录
            SdkPayResult sdkPayResult = new SdkPayResult();
            sdkPayResult.setErrorCode(8);  //错误码 非0就是错误需要咨询sdk  0 成功
            sdkPayResult.setErrorMesage("请先登录再进行支付");
            XGApi.getInstance().payCallBack(sdkPayResult);
            MyLog.d(TAG,"请先登录再进行支付"+ LoginContants.getInstance().isLoginStatus());
            return;
        }
        this.gamePropsInfo = gamePropsInfo;
        PayCreateRequest request = new PayCreateRequest(mhandler);
        // The login parameters must hold a "channel_uid" entry, because get(...).toString() throws
        // NullPointerException when that key is absent.
        request.post(mCon,gamePropsInfo, LoginContants.getInstance().getLoginParams().get("channel_uid").toString());
    }

    /**
     * startPayCreate sets this before posting the request, and handleResult reads it, so a reply
     * pays for the props of the latest call on this instance.
     */
    private GamePropsInfo gamePropsInfo;
    /**
     * 处理支付订单结果
     * @param payCreateEntity
     */
    private void handleResult(final PayCreateEntity payCreateEntity) {
        MyLog.w(TAG,payCreateEntity.toString());

        // While pay is disabled, the reply is dropped and pay never starts. InitEvent sets this
        // flag from the init reply.
        if(!PayContants.getInstance().isPayStatus()){
            MyLog.d(TAG,"当前支付不可用pay"+ PayContants.getInstance().isPayStatus());
            return;
        }

        if ("1".equals(payCreateEntity.getStatus())) {//成功
            //保存状态控制,
            if(payCreateEntity.getExtend()!=null){
                PayContants.getInstance().setBackExtend(payCreateEntity.getExtend());
            }

            if(payCreateEntity.getPay_amount()!=null){
                // pay_amount must be a decimal integer string; for example, "600" stores 600. A
                // non-numeric value makes parseInt throw NumberFormatException before pay is
                // reached.
                PayContants.getInstance().setBackPropsPrice(Integer.parseInt(payCreateEntity.getPay_amount()));
            }
        }

        //执行sdk支付
        WeldaTraProxy.getInstance().pay(mCon,gamePropsInfo);
    }
}
