/*
 * Sends a game role's server name, role name, level and id to the backend and reports the outcome
 * to an UploadRoleCallBack as a string code. The constructor stores every value, including nulls.
 * upload does nothing until UserManager holds a non-empty user id, then passes the handler to the
 * request. The handler turns reply code 102 into "1" and 103 into "0".
 */
package com.weldatra.paysdk.action;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.open.UploadRoleCallBack;
import com.weldatra.paysdk.request.process.RoleUploadRequest;
import com.weldatra.paysdk.utils.Logger;

public class RoleUploadTask {
    String userId;
    String roleId;
    String serverName;
    String roleName;
    String roleLevel;
    UploadRoleCallBack callback;

    /**
     * Message codes other than 102 and 103 fall to default, so the callback is not called for
     * them.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    if (getCallback() != null) {
                        getCallback().onUploadComplete("1");
                    }
                    break;
                case 103:
                    if (getCallback() != null) {
                        getCallback().onUploadComplete("0");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public RoleUploadTask(String userId, String roleId, String serverName, String roleName,
                          String roleLevel, UploadRoleCallBack callback) {
        // The check only writes a debug log and does not reject anything, so null server name or
        // level still reaches the request.
        if (serverName == null
                || roleLevel == null) {
            Logger.debug("UploadRole", "fun#uploadRole userId、roleLevel、serverName must be not null\n" +
                    "serverName\t" + serverName + "\nroleName\t" + roleName + "\nroleLevel\t" +
                    roleLevel);
        }
        this.userId = userId;
        this.roleId = roleId;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.callback = callback;
    }

    public void upload() {
        // Login is judged by a non-empty user id; when it is missing, nothing is sent and the
        // callback never fires, so callers get no result at all.
        if (UserManager.getInstance().userInfo == null
                || TextUtils.isEmpty(UserManager.getInstance().userInfo.getUserId())) {
            Logger.error("UploadRole", "请登录");
            return;
        }
        RoleUploadRequest request = new RoleUploadRequest();
        request.setServerName(serverName);
        request.setRoleName(roleName);
        request.setRoleLevel(roleLevel);
        request.setRoleId(roleId);
        request.setHandler(handler);
        request.post();
    }

    /**
     * Both branches yield the field's own value, so this returns the stored callback or null.
     */
    public UploadRoleCallBack getCallback() {
        if (callback != null) {
            return callback;
        } else {
            return null;
        }
    }
}
