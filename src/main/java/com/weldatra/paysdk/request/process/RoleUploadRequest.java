/*
 * Sends the logged-in user's role to the server and reports the outcome to the handler. post
 * builds a form from the current user id and game id, plus the four role fields set beforehand,
 * and sends it through HttpRequestTask to the save_role path under Config's base URL. The setters
 * and setHandler must be called before post, because post reads the fields when it runs; any field
 * not set goes into the map as null. The reply is decoded by RequestUtil.decodeResponse and read
 * as JSON, and only a status of 1 counts as saved.
 */
package com.weldatra.paysdk.request.process;

import android.os.Handler;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.UserManager;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.request.HttpRequestTask;
import com.weldatra.paysdk.request.RequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads the logged-in user's role; the handler gets what 103 on success and 102 on failure.
 */
public class RoleUploadRequest {
    private String serverName;
    private String roleName;
    private String roleLevel;
    private String roleId;
    private Handler handler;

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void post() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserManager.getInstance().getUserId());
        map.put("game_id", GameInfo.getInstance().getGameId());
        map.put("server_name", serverName);
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("role_level", roleLevel);
        new HttpRequestTask().request(1, Config.getInstance().getBaseUrl() + "/Role/save_role", map,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        boolean saved;
                        try {
                            // A reply that fails to decode or is not a JSON object throws and is
                            // treated as not saved. A missing status reads as 0 through optInt, so
                            // it also counts as not saved.
                            saved = new JSONObject(RequestUtil.decodeResponse(responseInfo)).optInt("status") == 1;
                        } catch (Exception e) {
                            saved = false;
                        }
                        handler.sendEmptyMessage(saved ? 103 : 102);
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // A transport failure sends the same 102 as a refused save, so the handler
                        // cannot tell the two apart.
                        handler.sendEmptyMessage(102);
                    }
                });
    }
}
