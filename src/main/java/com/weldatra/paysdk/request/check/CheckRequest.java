/*
 * Sends the account-existence check and the SMS code verification through a shared
 * HttpRequestTask, tagging them 1 and 2. context and requestTask must be assigned before either
 * method is called. The check uses the class's own callback, which decodes the reply with
 * RequestUtil, reads status and return_msg, and shows a toast chosen by the task's type. verifySms
 * instead hands the reply to the caller's callback.
 */
package com.weldatra.paysdk.request.check;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.request.HttpRequestTask;
import com.weldatra.paysdk.request.RequestUtil;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.ToastUtil2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckRequest {

    private final String tag = "CheckRequest";
    public Context context;
    /**
     * Both methods reuse the same task object, and the callback reads it back to learn which
     * request it is answering.
     */
    public HttpRequestTask requestTask;

    /**
     * 检测账号是否存在
     */
    public HttpRequestTask checkAccount(String account) {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("account", account);
        paramMap.put("game_id", GameInfo.getInstance().getGameId());

        String requestUrl = Config.getInstance().getBaseUrl() + "/User/checkAccount";

        // Type 1 goes with the internal callback, so case 1 of its switch handles the reply.
        requestTask.request(1, requestUrl , paramMap, callback);

        return requestTask;
    }

    /**
     * 验证短信验证码
     */
    public HttpRequestTask verifySms(String code, String phone, RequestCallBack<String> callBack) {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("code", code);
        paramMap.put("phone", phone);
        paramMap.put("game_id", GameInfo.getInstance().getGameId());

        String requestUrl = Config.getInstance().getBaseUrl() + "/User/verify_sms";

        // The caller's callback receives this reply, so the internal callback's handling is not
        // involved.
        requestTask.request(2, requestUrl , paramMap, callBack);

        return requestTask;
    }

    /**
     * 处理检测账号或者验证短信回调
     */
    RequestCallBack<String> callback = new RequestCallBack<String>() {

        @Override
        public void onFailure(HttpException e, String msg) {

            Logger.warn(tag, "onFailure " + e.getExceptionCode());
            Logger.warn(tag, "onFailure " + msg);
            // Network or HTTP failures show a generic server-busy toast whatever the request type.
            ToastUtil2.show(context, "服务器开小差");
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {

            // A null requestTask gives type 0, which matches no case, so no toast appears.
            int type = RequestUtil.getRequestType(requestTask);
            String result = RequestUtil.decodeResponse(responseInfo);

            String status = "";
            String return_code = "";
            String return_msg = "";
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                status = jsonObject.optString("status");
                return_code = jsonObject.optString("return_code");
                return_msg = jsonObject.optString("return_msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 1: 检测账号, 2: 验证短信
            switch (type) {
                case 1:
                    // Status 0, 2 and -1 show the server's return_msg, 1 shows nothing, and any
                    // other value, empty included, shows a fixed cannot-register message.
                    if("0".equals(status)){
                        ToastUtil2.show(context, return_msg );
                    }else if("1".equals(status)) {
                        // 无需提示
                    }else if("2".equals(status) || "-1".equals(status)) {
                        ToastUtil2.show(context, return_msg );
                    }else {
                        ToastUtil2.show(context, "不可以注册");
                    }
                    break;
                case 2:
                    // Same status mapping as case 1.
                    if("0".equals(status)){
                        ToastUtil2.show(context, return_msg );
                    }else if("1".equals(status)) {
                        // 无需提示
                    }else if("2".equals(status) || "-1".equals(status)) {
                        ToastUtil2.show(context, return_msg );
                    }else {
                        ToastUtil2.show(context, "不可以注册");
                    }
                    break;
            }
        }
    };
}
