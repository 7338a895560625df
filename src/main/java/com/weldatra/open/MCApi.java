/*
 * Gathers the pay SDK's public calls into one object. setParams fills GameInfo and Config, and
 * init keeps the application context and the debug flag. startlogin opens MCLoginActivity with its
 * observer, pay hands the order to SdkManager, and the float runs as a started service. The online
 * and offline notices both end in stateHandler, which sets the shared PayState.online flag when
 * the reply's what is 1. setParams must run before offLineAnnounce, which reads the base URL and
 * ids it stores.
 */
package com.weldatra.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.pribebex.h5appshell.server.MCHFloatService;
import com.weldatra.paysdk.action.GameInfo;
import com.weldatra.paysdk.action.PayState;
import com.weldatra.paysdk.action.SdkManager;
import com.weldatra.paysdk.action.UserManager;
import com.weldatra.paysdk.activity.MCLoginActivity;
import com.weldatra.paysdk.config.Config;
import com.weldatra.paysdk.register.CertificateSender;
import com.weldatra.paysdk.request.process.AntiAddictionProcess;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.SignUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * The pay SDK's entry: settings, the login page, the float, pay and the session notices.
 */
public class MCApi {
    /**
     * Always an application context, so holding it here keeps no activity alive.
     */
    private Context context;

    public void setParams(String promotionId, String promotionName, String gameId, String gameName,
                          String gameAppId, String sdkKey, String sdkUrl) {
        GameInfo.getInstance().set(promotionId, promotionName, gameId, gameName, gameAppId);
        Config.getInstance().setServer(sdkUrl, sdkKey);
    }

    public void init(Context context, boolean isDebug) {
        this.context = context.getApplicationContext();
        Logger.isDebug = isDebug;
    }

    public Context getContext() {
        return context;
    }

    /** Opens the login page; the observer hears how it ends. */
    public void startlogin(Context context, IGPUserObsv observer) {
        // Replaces any context that init stored.
        this.context = context.getApplicationContext();
        // A static field, so a later startlogin replaces the earlier observer.
        MCLoginActivity.observer = observer;
        Intent intent = new Intent(context, MCLoginActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startFloating(Context context) {
        context.startService(new Intent(context, MCHFloatService.class));
    }

    public void stopFloating(Context context) {
        context.stopService(new Intent(context, MCHFloatService.class));
    }

    public void pay(Context context, OrderInfo orderInfo, PayCallback payCallback) {
        SdkManager.getInstance().startPay(context, orderInfo, payCallback);
    }

    /** Tells the server that the user is online for the anti-addiction count. */
    public void requestAntiAddiction() {
        // A reply with what 1 sets PayState.online to true.
        new AntiAddictionProcess().send(stateHandler(true));
    }

    /** Tells the server that the user left; the next resume requests anti-addiction again. */
    public void offLineAnnounce(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserManager.getInstance().getUserId());
        map.put("game_id", GameInfo.getInstance().getGameId());
        map.put("promote_id", GameInfo.getInstance().getPromoteId());
        // If signing gives an empty body, it returns quietly and sends nothing.
        String param = SignUtil.sign(map);
        if (TextUtils.isEmpty(param)) {
            return;
        }
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(param));
        } catch (UnsupportedEncodingException e) {
            Logger.warn("MCApi", "offLineAnnounce " + e);
            return;
        }
        // Posts to /User/offline under the configured base URL; a reply with what 1 sets
        // PayState.online to false.
        new CertificateSender(stateHandler(false)).post(Config.getInstance().getBaseUrl() + "/User/offline", params);
    }

    /** Keeps the anti-addiction state (PayState.online) as the server's answer sets it. */
    private static Handler stateHandler(final boolean online) {
        // Bound to the main looper, so the flag is always written on the main thread.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 1 changes the flag; any other reply leaves the earlier value in
                // place.
                if (msg.what == 1) {
                    PayState.online = online;
                }
            }
        };
    }
}
