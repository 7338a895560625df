/*
 * Process-wide payment entry point. startPay checks the channel and the login token, keeps the
 * order and callback, and opens MCChoosePayActivity. That screen can read the order and callback
 * back through the two getters.
 */
package com.weldatra.paysdk.action;

import android.content.Context;
import android.content.Intent;

import com.weldatra.open.OrderInfo;
import com.weldatra.open.PayCallback;
import com.weldatra.paysdk.activity.MCChoosePayActivity;
import com.weldatra.paysdk.utils.StringUtils;
import com.weldatra.paysdk.utils.ToastUtil2;

public class SdkManager {

    private static SdkManager instance;
    private OrderInfo orderInfo = null;
    private PayCallback payCallback;

    private SdkManager() {

    }

    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }


    public void startPay(Context context, OrderInfo orderInfo, PayCallback payCallback) {

        if (!GameInfo.getInstance().isChannelValid()) {
            ToastUtil2.show(context, "渠道信息异常");
            return;
        }
        // The order and callback are saved before the token check, so a call rejected for "not
        // logged in" still replaces them. A channel failure leaves them untouched.
        this.payCallback = payCallback;
        this.orderInfo = orderInfo;
        if (StringUtils.isEmpty(UserManager.getInstance().getToken())) {
            ToastUtil2.show(context, "用户未登录");
            return;
        }
        Intent intent = new Intent(context, MCChoosePayActivity.class);
        context.startActivity(intent);
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }
}
