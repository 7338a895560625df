/*
 * Reports a role name change. send signs the user id, game id, type and role_name with SignUtil.
 * It posts the result to the role-update URL through a RoleNameSender, which also receives the
 * name and the caller's Handler. Any failed step logs a warning and sends nothing.
 */
package com.weldatra.paysdk.request.process;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.UserInfo;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.register.RoleNameSender;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.SignUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class ChangeRoleNameProcess {

	private String roleName;
	/**
	 * Defaults to 0 when setType is not called, and is sent as its decimal string.
	 */
	private int type;

	public void setType(int type) {
		this.type = type;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void send(Handler handler){

		if(null == handler) {
			Logger.warn("ChangePlayerLevelProcess", "fun#post handler is null");
			return;
		}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", UserInfo.getInstance().getUserId());
		map.put("game_id", GameInfo.getInstance().getGameId());
		map.put("type", type + "");
		map.put("role_name", roleName);
		String param = SignUtil.sign(map);

		// A null or empty signature aborts before any request is built.
		if(TextUtils.isEmpty(param)) {
			Logger.warn("ChangePlayerLevelProcess", "fun#post param is null");
			return;
		}
		
		RequestParams requestParams = new RequestParams();
		
		Logger.debug("ChangePlayerLevelProcess", "fun#post postSign:"+map.toString());
		try {
			requestParams.setBodyEntity(new StringEntity(param));
		} catch (UnsupportedEncodingException e) {
			// Set to null so the check below skips sending.
			requestParams = null;
			Logger.warn("ChangePlayerLevelProcess", "fun#post UnsupportedEncodingException:" + e);
		}
		if(null != requestParams) {
			RoleNameSender sender = new RoleNameSender(handler, roleName);
			// This uses the same URL as the level update, and the role_name key sets this payload
			// apart.
			sender.post(Config.getInstance().getRoleUpdateUrl(), requestParams);
		}else {
			Logger.warn("ChangePlayerLevelProcess", "fun#post RequestParams is null");
		}
	
	}

}
