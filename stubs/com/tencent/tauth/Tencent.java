// A stand-in for the QQ open SDK's Tencent, a sign-in and share service that is not rebuilt.
// login, shareToQQ and shareToQzone start no other app: each logs one line under the tag
// "Tencent" with its values. The answer comes back as the result intent of the caller's activity,
// which onActivityResultData and handleResultData read, in this stand-in's own format:
//   "_qq_result"  String  "complete", "error" or "cancel"
//   "_qq_json"    String  for "complete": the JSON handed to onComplete as a JSONObject (a
//                         sign-in carries openid, access_token and expires_in); {} when absent
//   "_qq_errCode" int     for "error": UiError.errorCode, -1 when absent
//   "_qq_error"   String  for "error": UiError.errorMessage
// An intent without "_qq_result", or with another value, calls nothing and returns false.
// onActivityResultData leaves request code 10100 to handleResultData, which the caller hands
// that code's answers to.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final String TAG = "Tencent";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Log.i(TAG, "login appId=" + appId + " scope=" + scope);
    }

    /** Nothing in this stand-in uses the session afterwards, so it is not kept. */
    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(String openId) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "shareToQQ appId=" + appId + " " + describe(params));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "shareToQzone appId=" + appId + " " + describe(params));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return requestCode != 10100 && handleResultData(data, listener);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        String result = data == null ? null : data.getStringExtra("_qq_result");
        if ("complete".equals(result)) {
            String json = data.getStringExtra("_qq_json");
            try {
                listener.onComplete(new JSONObject(json == null ? "{}" : json));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage()));
            }
        } else if ("error".equals(result)) {
            listener.onError(new UiError(data.getIntExtra("_qq_errCode", -1), data.getStringExtra("_qq_error")));
        } else if ("cancel".equals(result)) {
            listener.onCancel();
        } else {
            return false;
        }
        return true;
    }

    private static String describe(Bundle params) {
        StringBuilder line = new StringBuilder();
        for (String key : params.keySet()) {
            line.append(key).append('=').append(params.get(key)).append(' ');
        }
        return line.toString().trim();
    }
}
