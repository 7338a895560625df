/*
 * Runs a QQ login through the Tencent SDK and stores the resulting openid and access token in
 * static ThirdLoginModel fields. onCreate starts the login with a LogInListener, and
 * onActivityResult forwards the returned result to that same listener so its callbacks fire. Error
 * and cancel clear isQQLogin, post a bean with what 1 and finish. Success sets the token on the
 * Tencent instance and the model flags, then closes without posting an event.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.model.ThirdLoginModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class QQLoginActivity extends Activity {

    private static String TAG = "QQLoginActivity";

    private Tencent mTencent;
    private LogInListener mListener;
    private EventBusBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTencent = Tencent.createInstance(SetingsModel.QQ_AppId, getApplicationContext());
        // The listener must exist before login starts, because both the login call and
        // onActivityResult hand it to the SDK.
        mListener = new LogInListener();
        bean = new EventBusBean();

        mTencent.login(this, "all", mListener);  //调用QQ登录
    }

    private class LogInListener implements IUiListener {
        @Override  //授权成功后返回json数据
        public void onComplete(Object response) {
            Log.e(TAG, "QQ登陆：成功");
            // The SDK response is cast to JSONObject, and initOpenidAndToken reads its fields.
            initOpenidAndToken((JSONObject) response);
        }

        @Override
        public void onError(UiError uiError) {
            Log.e(TAG, "QQ登陆：失败，失败信息：" + uiError.toString());
            ThirdLoginModel.isQQLogin = false;
            bean.what = 1;
            bean.msg = "QQ登录失败";
            EventBus.getDefault().post(bean);
            finish();
        }

        @Override
        public void onCancel() {  //授权取消回调
            Log.e(TAG, "QQ登陆：取消");
            ThirdLoginModel.isQQLogin = false;
            bean.what = 1;
            bean.msg = "QQ登录取消";
            EventBus.getDefault().post(bean);
            finish();
        }
    }

    // 将QQ登陆结果交给监听器处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forwarding, the listener would not receive the login result that comes back
        // to this activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
    }

    /**
     * 获取登录返回的 open_id 和access_token
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // All three keys are required. A missing one throws into the catch, and then none of
            // the model fields are updated.
            String open_id = jsonObject.getString("openid");
            String access_token = jsonObject.getString("access_token");
            String expires_in = jsonObject.getString("expires_in");
            mTencent.setAccessToken(access_token, expires_in);
            mTencent.setOpenId(open_id);
            ThirdLoginModel.QQ_openId = open_id;
            ThirdLoginModel.QQ_accessToken = access_token;
            ThirdLoginModel.isQQLogin = true;
            // A successful QQ login also clears the WeChat login flag, which makes QQ the active
            // login.
            ThirdLoginModel.isWeChatLogin = false;
            finish();
        } catch (Exception e) {
            Log.e(TAG, "获取QQ open_id和access_token信息异常：" + e.toString());
        }
    }
}
