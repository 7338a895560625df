/*
 * Sends a phone registration POST through xUtils and reports the outcome to a caller-supplied
 * Handler as a Message. Bad input, a network failure or a non-success status sends what 4 with a
 * String; success sends what 3 with a RegisterResult. The constructor stores the credentials,
 * which are copied into the result on every response. postRequest attaches the shared HttpCookies
 * store only when it exists, decodes the body with ResponseDecoder, and branches on its JSON
 * status field.
 */
package com.weldatra.paysdk.register;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldatra.paysdk.entity.RegisterResult;
import com.weldatra.paysdk.request.ResponseDecoder;
import com.weldatra.paysdk.utils.ErrorCodeUtil;
import com.weldatra.paysdk.utils.HttpCookies;
import com.weldatra.paysdk.utils.Logger;

import org.json.JSONObject;

public class RegisterPhoneRequest {

	/**
	 * Left null when the constructor gets null, and sendToHandler then drops every message.
	 */
	Handler handler;
	HttpUtils httpUtils = new HttpUtils();
	
	/**
	 * Null or empty credentials become empty strings, so the result setters never receive null.
	 */
	public RegisterPhoneRequest(Handler handler,String username,String password){
		if(handler != null){
			this.handler = handler;
		}
		if(!TextUtils.isEmpty(username))
			this.username = username;
		else {
			this.username = "";
		}
		if(!TextUtils.isEmpty(password))
			this.password = password;
		else {
			this.password = "";
		}
	}
	
    String username;
    String password;
    
	/**
	 * Builds a Message carrying the code and payload, and sends it only when a handler was given.
	 */
	private void sendToHandler(int what,Object obj){
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		if(handler != null){
			handler.sendMessage(message);
		}
	}
	
	public void postRequest(String url, RequestParams params){
		// Reports failure without sending any request when the URL is null or empty or params are
		// missing.
		if(TextUtils.isEmpty(url) || params == null){
			Logger.d("RegisterPhoneRequest", "fun#post url is null add params is null");
			sendToHandler(4, "url未设或参数为空");
			return;
		}
		
		Logger.d("RegisterPhoneRequest", "fun#post url = " + url);
		
		//设置已保存的cookie
		if(HttpCookies.cookieStore != null){
			httpUtils.configCookieStore(HttpCookies.cookieStore);
			Logger.d("RegisterPhoneRequest", "fun#post cookieStore not null");
		} else {
			Logger.d("RegisterPhoneRequest", "fun#post cookieStore is null");
		}
		
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String errorMsg) {
				Logger.d("RegisterPhoneRequest", "onFailure" + errorMsg);
				sendToHandler(4, "网络异常");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				String content = ResponseDecoder.decode(responseInfo);
				
                RegisterResult registerResult = new RegisterResult();
                registerResult.setUsername(username);
                registerResult.setPassword(password);
                // This fallback text is kept only if parsing fails before return_msg is read, and
                // it then reaches no caller because status 0 takes the failure branch.
                String msg = "数据解析异常";
                int status = 0;
                JSONObject data = null;
                
                // Any parse error is swallowed, leaving status at 0 and data possibly null, so a
                // non-JSON body takes the failure branch.
                try {
					data = new JSONObject(content);
					status = data.optInt("status");
					registerResult.setStatus("1");
					msg = data.optString("return_msg");
					Logger.d("RegisterPhoneRequest", "msg:" + msg);
				} catch (Exception e) {
				}
                
                // 200 和 1 均表示成功
        		if (200 != status && 1 != status) {
        			
    				// Prefers the server's return_msg and otherwise maps the numeric status; for
    				// example, a body with no status field yields errorMessage(0).
    				if(data != null && !TextUtils.isEmpty(data.optString("return_msg"))){
    					msg = data.optString("return_msg");
    				}else{
    					msg = ErrorCodeUtil.errorMessage(status);
    				}
    				
        			Logger.d("RegisterPhoneRequest", "msg:" + msg);
                    sendToHandler(4, msg);
                    return;
        		}
        		
                // On success the result carries return_msg, which is an empty string when the
                // server sent none.
                registerResult.setMessage(msg);
                sendToHandler(3, registerResult);
			}
		});
	}
}
