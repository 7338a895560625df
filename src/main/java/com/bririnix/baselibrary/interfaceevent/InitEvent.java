/*
 * Checks the init parameters, starts WeldaTraProxy's init, and maps an InitEntity reply into an
 * SdkInitResult for the listener. startInit stores the listener, shows a toast warning in some
 * debug setups, and stops with code 1 if gameAppId is empty. The handler gets what 1 with an
 * InitEntity, or what 2 with an error string. On status "1" the login and pay switches are saved
 * to LoginContants and PayContants, which the other event classes read. On any other status, the
 * result code depends on whether a game channel id is present in the metadata.
 */
package com.bririnix.baselibrary.interfaceevent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.bririnix.baselibrary.constant.LoginContants;
import com.bririnix.baselibrary.constant.PayContants;
import com.bririnix.baselibrary.entity.SdkInitParams;
import com.bririnix.baselibrary.entity.SdkInitResult;
import com.bririnix.baselibrary.event.ISdkInitListener;
import com.bririnix.baselibrary.http.entity.InitEntity;
import com.bririnix.baselibrary.reflection.WeldaTraProxy;
import com.bririnix.baselibrary.util.GetMetaData;
import com.bririnix.baselibrary.util.MyLog;

public class InitEvent {
    private static final String TAG = "InitEvent";
    private ISdkInitListener mInitListener;
    private Context mCon;

    public InitEvent(Context con) {
        if (con != null) {
            this.mCon = con;
        }
    }

    /**
     * Runs on the Looper of the thread that built this object. Any what value other than 1 or 2 is
     * ignored.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://初始化请求成功
                    InitEntity initEntity = (InitEntity) msg.obj;
                    handleResult(initEntity);
                    break;
                case 2://请求失败
                    String error = (String) msg.obj;
                    SdkInitResult sdkInitResult = new SdkInitResult();
                    sdkInitResult.setErrorCode(1);  //错误码 非0就是错误需要咨询sdk  0 成功
                    sdkInitResult.setErrorMesage(error);
                    returnInitResult(sdkInitResult);
                    MyLog.w(TAG, error);
                    break;
            }

        }
    };

    private void returnInitResult(SdkInitResult sdkInitResult) {
        if (mInitListener != null) {
            if (sdkInitResult != null) {
                mInitListener.initResult(sdkInitResult);
            }
        }
    }

    /**
     * 调用sdk初始化
     * @param listener
     * @param sdkInitParams
     */
    public void startInit(ISdkInitListener listener, final SdkInitParams sdkInitParams) {
        if (listener != null) {
            this.mInitListener = listener;
        }

        // The toast needs both debug mode and a non-empty channel id; if either is missing, init
        // just goes on. sdkInitParams is dereferenced here, so a null argument throws
        // NullPointerException.
        if(sdkInitParams.isDebug() && !TextUtils.isEmpty(GetMetaData.getInstance().getGameChannelId(mCon))){
            //提示关闭调试模式
            Toast.makeText(mCon, "为了安全起见,请您在正式使用之前关闭调试模式", Toast.LENGTH_SHORT).show();
        }

        SdkInitResult sdkInitResult = new SdkInitResult();
        // A null or empty gameAppId returns code 1 before WeldaTraProxy.init is reached, so the
        // proxy never starts without an app id.
        if (TextUtils.isEmpty(sdkInitParams.getGameAppId())) {
            sdkInitResult.setErrorCode(1);  //错误码 非0就是错误需要咨询sdk  0 成功
            sdkInitResult.setErrorMesage("请检查gameAppId");//要返回给游戏方的错误说明,如果错误请联系sdk提供方
            returnInitResult(sdkInitResult);
            MyLog.e(TAG, "check gameAppId");
            return;
        }
        WeldaTraProxy.getInstance().init(mCon, null);//已经反射调用
    }

    private void handleResult(final InitEntity initEntity) {//这里就直接反射调用
        MyLog.w(TAG,initEntity.toString());
        if ("1".equals(initEntity.getStatus())) {//成功

            //保存状态控制支付\登录请求
            LoginContants.getInstance().setLoginStatus(initEntity.isLoginStatus());
            // PayCreateEvent.handleResult checks this pay switch and drops order replies while it
            // is false.
            PayContants.getInstance().setPayStatus(initEntity.isPayStatus());

            // The proxy init runs only after both switches are stored, and it is given null as its
            // second argument.
            WeldaTraProxy.getInstance().init(mCon, null);//已经反射调用
        }else{//失败就直接返回
            if (mInitListener == null) {
                return;
            }
            SdkInitResult sdkInitResult = new SdkInitResult();
            // A failed status becomes code 0 ("初始化成功") when the channel id is empty. When the
            // channel id is set, it becomes code 1 with the server message. For example, status
            // "0" with no channel id still reports code 0.
            if(TextUtils.isEmpty(GetMetaData.getInstance().getGameChannelId(mCon))){
                sdkInitResult.setErrorCode(0);  //错误码 非0就是错误需要咨询sdk  0 成功
                sdkInitResult.setErrorMesage("初始化成功");//要返回给游戏方的错误说明,如果错误请联系sdk提供方
            }else{
                sdkInitResult.setErrorCode(1);  //错误码 非0就是错误需要咨询sdk  0 成功
                sdkInitResult.setErrorMesage(initEntity.getErrorMsg());//要返回给游戏方的错误说明,如果错误请联系sdk提供方
            }
            mInitListener.initResult(sdkInitResult);
        }
    }
}
