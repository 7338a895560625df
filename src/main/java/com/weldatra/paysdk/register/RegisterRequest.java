/*
 * Posts a registration request through xUtils and reports to a caller-supplied Handler. Missing
 * input, a network failure or a non-success status sends what 4 with a String; success sends what
 * 3 with a RegisterResult holding the stored credentials. postRequest passes the HttpCookies store
 * to the client on every call. It then decodes the body with ResponseDecoder and branches on its
 * JSON status field.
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

public class RegisterRequest {

	Handler handler;
	HttpUtils httpUtils = new HttpUtils();
	
	/**
	 * Null or empty username and password are replaced with empty strings before they are copied
	 * into results.
	 */
	public RegisterRequest(Handler handler,String username,String password){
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
	 * Messages are discarded when no handler was given.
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
		// Fails fast through the handler, and no request is made when the URL is empty or params
		// are null.
		if(TextUtils.isEmpty(url) || params == null){
			Logger.d("RegisterRequest", "fun#post url is null add params is null");
			sendToHandler(4, "url未设或参数为空");
			return;
		}
		
		Logger.d("RegisterRequest", "fun#post url = " + url);
		
		//设置已保存的cookie
		
		httpUtils.configCookieStore(HttpCookies.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String errorMsg) {
				Logger.d("RegisterRequest", "onFailure" + errorMsg);
				Logger.d("RegisterRequest", "onFailure" + error.getExceptionCode());
				Logger.d("RegisterRequest", "onFailure" + error.getLocalizedMessage());
				Logger.d("RegisterRequest", "onFailure" + error.getMessage());
				Logger.d("RegisterRequest", "onFailure" + error.getStackTrace());
				sendToHandler(4, "网络异常");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// Logs the raw body before decoding.
				Logger.d("RegisterRequest", "fun#responseInfo.result = " + responseInfo.result);
				
				String content = ResponseDecoder.decode(responseInfo);
                RegisterResult registerResult = new RegisterResult();
                registerResult.setUsername(username);
                registerResult.setPassword(password);
                String msg;
                int status = 0;
                JSONObject data = null;
                
                // A malformed body leaves status at 0 and data possibly null, which the status
                // check treats as failure.
                try {
					data = new JSONObject(content);
					status = data.optInt("status");
					data.optString("return_msg");
					registerResult.setStatus("1");
				} catch (Exception e) {
				}
                
                // 200 和 1 均表示成功
        		if (200 != status && 1 != status) {
        			
    				// Uses return_msg when present; otherwise it uses the text ErrorCodeUtil gives
    				// for the status, which for an unparsable body is errorMessage(0).
    				if(data != null && !TextUtils.isEmpty(data.optString("return_msg"))){
    					msg = data.optString("return_msg");
    				}else{
    					msg = ErrorCodeUtil.errorMessage(status);
    				}
    				
        			Logger.d("RegisterRequest", "msg:" + msg);
                    // The message is stored on the result, but only the String msg is sent to the
                    // handler.
                    registerResult.setMessage(msg);
                    sendToHandler(4, msg);
                    return;
        		}
        		
                // On success no message is set on the result; its status string was already set to
                // "1" during parsing.
                sendToHandler(3, registerResult);
			}
		});
	}
}
