/*
 * Submits a real-name certificate. The idcard and real_name given through the setters are combined
 * with the current user id and game id and signed with SignUtil. The result is posted as the body
 * to the certificate URL through a CertificateSender tied to the caller's Handler. Any failed step
 * logs a warning and sends nothing.
 */
package com.weldatra.paysdk.request.process;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.UserInfo;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.register.CertificateSender;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.SignUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class CertificateProcess {
	
	/**
	 * Both stay null until their setters run, so setIdCard and setRealName must be called before
	 * send.
	 */
	private String idCard;
	private String realName;
	
	public CertificateProcess() {
	}
	
	public void send(Handler handler){
		if(null == handler) {
			Logger.warn("CertificateProcess", "fun#post handler is null");
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("idcard", idCard);
		map.put("real_name", realName);
		// Unlike the fields, the user id and game id are read at send time.
		map.put("user_id", UserInfo.getInstance().getUserId());
		map.put("game_id", GameInfo.getInstance().getGameId());
		String param = SignUtil.sign(map);
		// A null or empty signature aborts before any request is built.
		if(TextUtils.isEmpty(param)) {
			Logger.warn("CertificateProcess", "fun#post param is null");
			return;
		}
		
		RequestParams requestParams = new RequestParams();
		
		Logger.debug("CertificateProcess", "fun#post postSign:"+map.toString());
		try {
			requestParams.setBodyEntity(new StringEntity(param));
		} catch (UnsupportedEncodingException e) {
			requestParams = null;
			Logger.warn("CertificateProcess", "fun#post UnsupportedEncodingException:" + e);
		}
		if(null != requestParams) {
			CertificateSender sender = new CertificateSender(handler);
			sender.post(Config.getInstance().getCertificateUrl(), requestParams);
		}else {
			Logger.warn("CertificateProcess", "fun#post RequestParams is null");
		}
	}
	
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	
	public void setRealName(String realName) {
		this.realName = realName;
	}

}
