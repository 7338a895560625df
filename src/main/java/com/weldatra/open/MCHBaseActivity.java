/*
 * Base activity that ties the MCApi floating view to the activity lifecycle and reports the player
 * going offline. onCreate registers a receiver for ACTION_CLOSE_SYSTEM_DIALOGS and onDestroy
 * unregisters it. A home-key press or destruction calls offLineAnnounce only when the static
 * PayState.loggedIn and PayState.online are both true. Floating is started in onStart, onRestart,
 * onResume and onPause and stopped in onStop and onDestroy.
 */
package com.weldatra.open;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.weldatra.paysdk.action.PayState;
import com.weldatra.paysdk.utils.Logger;

public class MCHBaseActivity extends Activity {
    private static final String TAG = "MCHBaseActivity";

    /**
     * Created in onCreate and unregistered in onDestroy, so subclasses must call super.onCreate
     * for it to exist by then.
     */
    HomeKeySystemDialogReceiver receiver;

    private void registerBroadCast(){
        receiver = new HomeKeySystemDialogReceiver();
        // This system broadcast carries a "reason" extra naming what closed the dialogs, which
        // onReceive inspects.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, intentFilter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBroadCast();
    }


    class HomeKeySystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // Only "homekey" can trigger the offline announce; "recentapps" does nothing,
                    // and other or missing reasons are ignored.
                    if (reason.equals("homekey")) {
                        // 表示按了home键,程序到了后台
                        // 需要去判断状态
                        if (PayState.loggedIn && PayState.online) {
                            MCApiFactory.getMCApi().offLineAnnounce(MCHBaseActivity.this);
                        }
                    } else if (reason.equals("recentapps")) {
                        // 最近任务键
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG,"onDestroy stopFloating");
        // The floating view is stopped before any offline announce and before the receiver is
        // unregistered.
        MCApiFactory.getMCApi().stopFloating(this);
        // activity不显示，通知服务端程序得到后台的通知
        if (PayState.loggedIn && PayState.online) {
            MCApiFactory.getMCApi().offLineAnnounce(this);
        }
        // Unregistered before super.onDestroy.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.debug(TAG,"onPause startFloating");
        // onPause starts the floating view rather than stopping it; only onStop and onDestroy stop
        // it.
        MCApiFactory.getMCApi().startFloating(this);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Logger.debug(TAG,"onRestart startFloating");
        MCApiFactory.getMCApi().startFloating(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG,"onResume startFloating");
        MCApiFactory.getMCApi().startFloating(this);
        // Anti-addiction is requested only when loggedIn is set and online is not, the
        // opposite of the offline condition.
        if (PayState.loggedIn && !PayState.online) {
            MCApiFactory.getMCApi().requestAntiAddiction();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        Logger.debug(TAG,"onStart startFloating");
        MCApiFactory.getMCApi().startFloating(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.debug(TAG,"onStop stopFloating");
        MCApiFactory.getMCApi().stopFloating(this);
        super.onStop();
    }
}
