/*
 * Builds and sends the anti-addiction request. The constructor captures the account, game id and
 * promote id from the UserInfo and GameInfo singletons. send signs them with SignUtil, wraps the
 * result as the POST body and hands it to an AntiAddictionSender bound to the caller's Handler.
 * Any failed step logs a warning and sends nothing.
 */
package com.weldatra.paysdk.request.process;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.UserInfo;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.register.AntiAddictionSender;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.SignUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class AntiAddictionProcess {

	private String account;
	private String gameId;
	private String promoteId;
	private String sdkVersion;

	/**
	 * The values are snapshotted here, so changes to UserInfo or GameInfo after construction are
	 * not sent.
	 */
	public AntiAddictionProcess() {
		// This is always sent as the string "0".
		sdkVersion = "0";
		account = UserInfo.getInstance().getAccount();
		gameId = GameInfo.getInstance().getGameId();
		promoteId = GameInfo.getInstance().getPromoteId();
	}

	public void send(Handler handler){
		if(null == handler) {
			Logger.warn("AntiAddictionProgress", "fun#post handler is null");
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("account", account);
		map.put("game_id", gameId);
		map.put("promote_id", promoteId);
		map.put("sdk_version", sdkVersion);

		String param = SignUtil.sign(map);
		// A null or empty signature aborts before any request is built.
		if(TextUtils.isEmpty(param)) {
			Logger.warn("AntiAddictionProgress", "fun#post param is null");
			return;
		}

		RequestParams requestParams = new RequestParams();

		Logger.debug("AntiAddictionProgress", "fun#post postSign:"+map.toString());
		try {
			requestParams.setBodyEntity(new StringEntity(param));
		} catch (UnsupportedEncodingException e) {
			// Set to null so the check below skips sending.
			requestParams = null;
			Logger.warn("AntiAddictionProgress", "fun#post UnsupportedEncodingException:" + e);
		}
		if(null != requestParams) {
			AntiAddictionSender sender = new AntiAddictionSender(handler);
			sender.post(Config.getInstance().getAntiAddictionUrl(), requestParams);
		}else {
			Logger.warn("AntiAddictionProgress", "fun#post RequestParams is null");
		}
	}

}
