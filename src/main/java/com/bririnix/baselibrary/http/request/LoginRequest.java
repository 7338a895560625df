/*
 * Forwards a channel login to ChannelUser/user_login and keeps its data in the LoginContants
 * singleton. post sends the channel id plus every entry of the result's login params. Before
 * sending, it replaces the login params saved in LoginContants with that same map. On a parsed
 * reply, noticeResult saves account and userId to LoginContants and sends a LoginEntity as what 3.
 * A JSON error or a nonzero error code sends what 4 with a message string.
 */
package com.bririnix.baselibrary.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bririnix.baselibrary.constant.LoginContants;
import com.bririnix.baselibrary.entity.SdkLoginResult;
import com.bririnix.baselibrary.http.IHttpResult;
import com.bririnix.baselibrary.http.MCSdkRequest;
import com.bririnix.baselibrary.http.entity.HttpResultEntity;
import com.bririnix.baselibrary.http.entity.LoginEntity;
import com.bririnix.baselibrary.util.GetMetaData;
import com.bririnix.baselibrary.util.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest implements IHttpResult {

    private static final String TAG = "LoginRequest";

    private Handler mhandler;

    /**
     * A null handler leaves mhandler null, and every result is then dropped.
     */
    public LoginRequest(Handler handler) {
        if (handler != null) {
            this.mhandler = handler;
        }
    }

    public void post(Context context, SdkLoginResult result) {
        Map<String, String> params = new HashMap<>();
        params.put("game_channel_id", GetMetaData.getInstance().getGameChannelId(context));
        // getLoginParams must be non-null, or a NullPointerException is thrown before anything is
        // sent. A login param named game_channel_id replaces the metadata value.
        for (Map.Entry<String, String> entry : result.getLoginParams().entrySet()) {
            params.put(entry.getKey().toString(), entry.getValue().toString());
        }
        // 保存渠道登录参数,支付请求会带上
        LoginContants.getInstance().getLoginParams().clear();
        LoginContants.getInstance().getLoginParams().putAll(result.getLoginParams());
        MCSdkRequest baseRequest = new MCSdkRequest(this);
        baseRequest.post(context, "ChannelUser/user_login", params);
    }


    @Override
    public void noticeResult(HttpResultEntity resultBean) {
        if (resultBean == null) {
            return;
        }
        // A reply that fails Base64 or the network gets a nonzero code and skips the save below.
        if (resultBean.getErrorCode() == 0) {
            String status;
            String message;
            String account;
            String userId;
            try {
                JSONObject jsonObject = new JSONObject(resultBean.getResultStr());
                status = jsonObject.optString("status", "");
                message = jsonObject.optString("message", "");
                account = jsonObject.optString("account", "");
                // This reply key is userId in camel case, unlike the snake_case keys used
                // elsewhere.
                userId = jsonObject.optString("userId", "");

            } catch (JSONException e) {
                MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                returnResult(4, "数据解析错误");
                return;
            }
            LoginEntity loginEntity = new LoginEntity();
            loginEntity.setStatus(status);
            loginEntity.setErrorMsg(message);
            loginEntity.setAccount(account);
            loginEntity.setUserId(userId);
            // 保存用户信息
            LoginContants.getInstance().setUserId(userId);
            LoginContants.getInstance().setAccount(account);
            returnResult(3, loginEntity);
        } else {
            returnResult(4, "数据请求异常");
        }
    }


    /**
     * A fresh Message is built for each result; without a Handler nothing is sent.
     */
    private void returnResult(int what, Object obj) {
        if (mhandler != null) {
            Message mess = new Message();
            mess.what = what;
            mess.obj = obj;
            mhandler.sendMessage(mess);
        }

    }
}
