/*
 * Sends the account and password, with the game's identifiers, to /User/user_login as request type
 * 1 and acts on the reply. setAccount, setPassword and setHandler must all be called before
 * post(), because the callback reads those fields when the reply arrives. On status 1 the account,
 * password and token go into UserManager, and the login flags in UserManager and PayState are set
 * before the handler is told, so the handler sees the stored session. Each failure path goes
 * through fail(), which both shows a toast and sends a message.
 */
package com.weldatra.paysdk.request.process;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.PayState;
import com.weldatra.paysdk.action.UserManager;
import com.weldatra.paysdk.bean.LoginResponse;
import com.weldatra.paysdk.bean.UserInfo;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.request.HttpRequestTask;
import com.weldatra.paysdk.request.RequestUtil;
import com.weldatra.paysdk.utils.ToastUtil2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Logs in with account and password. On success the session (account, password, token, the
 * logged-in state) is kept and the handler gets what 1 with the LoginResponse; otherwise the
 * server's message is shown and the handler gets what 2.
 */
public class LoginHttpRequest {
    private String account;
    private String password;
    private Handler handler;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void post() {
        GameInfo game = GameInfo.getInstance();
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        map.put("password", password);
        map.put("game_id", game.getGameId());
        map.put("game_name", game.getGameName());
        map.put("game_appid", game.getGameAppId());
        map.put("promote_id", game.getPromoteId());
        map.put("promote_account", game.getPromoteName());
        new HttpRequestTask().request(1, Config.getInstance().getBaseUrl() + "/User/user_login", map,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject reply;
                        try {
                            // A decoding or parsing failure returns early and leaves UserManager
                            // and PayState untouched.
                            reply = new JSONObject(RequestUtil.decodeResponse(responseInfo));
                        } catch (Exception e) {
                            fail("数据解析异常");
                            return;
                        }
                        // Any status other than 1, including a missing one, is a failure that
                        // carries the server's return_msg, which may be empty.
                        if (reply.optInt("status") != 1) {
                            fail(reply.optString("return_msg"));
                            return;
                        }
                        // userInfo is the shared object held by UserManager, the same one
                        // PlayerLevelSender updates, so these setters change the session state.
                        UserInfo user = UserManager.getInstance().userInfo;
                        user.setAccount(account);
                        user.setPassword(password);
                        UserManager.getInstance().setToken(reply.optString("token"));
                        UserManager.getInstance().setLoginFlag(true);
                        PayState.loggedIn = true;
                        PayState.online = false;
                        // The LoginResponse carries user_id, avatar and email from the reply; a
                        // missing field becomes an empty string through optString.
                        handler.obtainMessage(1, new LoginResponse(reply.optString("user_id"),
                                reply.optString("avatar"), reply.optString("email"))).sendToTarget();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        fail("网络异常");
                    }
                });
    }

    private void fail(String message) {
        // The toast uses the context from MCApiFactory's API object, so the user sees the message
        // and the handler then gets what 2 with the same text.
        ToastUtil2.show(MCApiFactory.getMCApi().getContext(), message);
        handler.obtainMessage(2, message).sendToTarget();
    }
}
