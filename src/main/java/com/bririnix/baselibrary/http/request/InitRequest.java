/*
 * Asks the server for the channel pack status and reports it through a Handler. post sends only
 * game_appid to ChannelUser/channel_pack_status. noticeResult parses status, message and the login
 * and pay flags into an InitEntity sent as what 1. A JSON error or a nonzero error code sends what
 * 2 with a message string instead.
 */
package com.bririnix.baselibrary.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bririnix.baselibrary.http.IHttpResult;
import com.bririnix.baselibrary.http.MCSdkRequest;
import com.bririnix.baselibrary.http.entity.HttpResultEntity;
import com.bririnix.baselibrary.http.entity.InitEntity;
import com.bririnix.baselibrary.util.MyLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des: 初始化请求
 */

public class InitRequest implements IHttpResult {
    private static final String TAG = "InitRequest";

    private Handler mhandler;

    /**
     * A null handler leaves mhandler null, and every result is then dropped.
     */
    public InitRequest(Handler handler) {
        if (handler != null) {
            this.mhandler = handler;
        }
    }

    public void post(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("game_appid", "YOUR_GAME_APPID");
        MCSdkRequest baseRequest = new MCSdkRequest(this);
        baseRequest.post(context, "ChannelUser/channel_pack_status", params);
    }


    @Override
    public void noticeResult(HttpResultEntity resultBean) {
        if (resultBean == null) {
            return;
        }
        // Any error code other than 0, such as -1 for no response, goes straight to what 2.
        if (resultBean.getErrorCode() == 0) {
            String status;
            boolean loginStatus;
            boolean payStatus;
            String message;
            try {
                // A reply that isn't a JSON object throws JSONException and is reported as what 2.
                JSONObject jsonObject = new JSONObject(resultBean.getResultStr());
                status = jsonObject.optString("status", "");
                // A flag is true only when its text is exactly "1". A missing field, "0" or a JSON
                // true all give false.
                loginStatus = "1".equals(jsonObject.optString("login", ""));
                payStatus = "1".equals(jsonObject.optString("pay", ""));
                message = jsonObject.optString("message", "");

            } catch (JSONException e) {
                MyLog.e(TAG, "init result json analysis error!" + e.getMessage());
                returnResult(2, "数据解析错误");
                return;
            }
            InitEntity initEntity = new InitEntity();
            initEntity.setStatus(status);
            initEntity.setLoginStatus(loginStatus);
            initEntity.setPayStatus(payStatus);
            initEntity.setErrorMsg(message);
            returnResult(1, initEntity);
        } else {
            returnResult(2, "数据请求异常");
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
