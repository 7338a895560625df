/*
 * Sends a login request and reports a successful reply to the caller's ISdkLoginListener.
 * startLogin stores the listener and posts a LoginRequest wired to mhandler. The request answers
 * with what 3 and a LoginEntity, or with what 4 and an error string. An error reaches the listener
 * as code 1 with that string. An entity reaches the listener only when its status is "1", carrying
 * code 0 together with its userId and account.
 */
package com.bririnix.baselibrary.interfaceevent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bririnix.baselibrary.entity.SdkLoginResult;
import com.bririnix.baselibrary.event.ISdkLoginListener;
import com.bririnix.baselibrary.http.entity.LoginEntity;
import com.bririnix.baselibrary.http.request.LoginRequest;
import com.bririnix.baselibrary.util.MyLog;

public class LoginEvent {
    private static final String TAG = "LoginEvent";
    private ISdkLoginListener mLoginListener;
    private Context mCon;

    public LoginEvent(Context con) {
        if (con != null) {
            this.mCon = con;
        }
    }

    /**
     * Runs on the Looper of the thread that built this object. Any what value other than 3 or 4 is
     * ignored.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 3://成功登录
                    LoginEntity loginEntity = (LoginEntity) msg.obj;
                    handleResult(loginEntity);
                    break;
                case 4://请求失败
                    String error = (String) msg.obj;
                    SdkLoginResult sdkLoginResult = new SdkLoginResult();
                    sdkLoginResult.setErrorCode(1);  //错误码 非0就是错误需要咨询sdk  0 成功
                    sdkLoginResult.setErrorMesage(error);
                    returnLoginResult(sdkLoginResult);
                    MyLog.w(TAG, error);
                    break;
            }

        }
    };

    private void returnLoginResult(SdkLoginResult sdkLoginResult) {
        if (mLoginListener != null) {
            if (sdkLoginResult != null) {
                mLoginListener.loginResult(sdkLoginResult);
            }
        }
    }

    /**
     * 调用登录接口
     * @param listener
     */
    public void startLogin(ISdkLoginListener listener, SdkLoginResult sdkLoginResult) {
        // A null argument leaves the earlier listener in place, and that listener receives this
        // request's result.
        if (listener != null) {
            this.mLoginListener = listener;
        }

        LoginRequest request = new LoginRequest(mhandler);
        // The sdkLoginResult argument goes to the request as input. It is not the object later
        // delivered to the listener.
        request.post(mCon,sdkLoginResult);
    }

    /**
     * 处理登录结果
     * @param loginEntity
     */
    private void handleResult(final LoginEntity loginEntity) {
        MyLog.w(TAG,loginEntity.toString());

        if (mLoginListener == null) {
            return;
        }
        // Any status other than "1" produces no callback, so the listener hears nothing for such
        // replies.
        if ("1".equals(loginEntity.getStatus())) {
            SdkLoginResult sdkLoginResult = new SdkLoginResult();
            sdkLoginResult.setErrorCode(0);  //错误码 非0就是错误需要咨询sdk  0 成功
            sdkLoginResult.setUserId(loginEntity.getUserId());
            sdkLoginResult.setAccount(loginEntity.getAccount());
            sdkLoginResult.setErrorMesage("登录成功");
            mLoginListener.loginResult(sdkLoginResult);
        }
    }
}
