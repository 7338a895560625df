/*
 * Receives the WeChat Pay result, reports it on EventBus and records the purchase with two
 * analytics SDKs. onCreate and onNewIntent hand the intent to the SDK, which calls onResp. Every
 * result posts the same EventBusBean with what = 3 and a message, and for the codes -5 to 0 it
 * also carries the code as a string in payCallback. Purchase details come from static fields on
 * PayUtils, and the analytics calls run only when FileUtils returns a StatisticsBean.
 */
package com.pribebex.h5game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.entity.StatisticsBean;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.tools.FileUtils;
import com.pribebex.h5appshell.utils.PayUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;		//微信api
	private EventBusBean eventBusBean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventBusBean = new EventBusBean();
		// what is set to 3 once here, so every post from this activity is tagged as a payment
		// result.
		eventBusBean.what = 3;

		api = WXAPIFactory.createWXAPI(this, SetingsModel.WeChat_AppId);
		
    	api.handleIntent(getIntent(), this);

		api.registerApp(SetingsModel.WeChat_AppId);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // setIntent keeps getIntent() pointing at the newest WeChat callback intent.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		boolean isPaySuccess = false;
		// A null result here skips both analytics calls below, but the EventBus post still
		// happens.
		StatisticsBean statistcs = FileUtils.getInstance().getStatistcs(this);

		switch (resp.errCode) {
			case -5:
				//微信支付 不支持错误
				Log.e(TAG, "微信支付：不支持错误");
				eventBusBean.msg = "微信支付：不支持错误";
				eventBusBean.payCallback = "-5";
				EventBus.getDefault().post(eventBusBean);
				break;
			case -4:
				//微信支付 认证被否决
				Log.e(TAG, "微信支付:认证被否决");
				eventBusBean.msg = "微信支付:认证被否决";
				eventBusBean.payCallback = "-4";
				EventBus.getDefault().post(eventBusBean);
				break;
			case -3:
				//微信支付 发送失败
				Log.e(TAG, "微信支付：发送失败");
				eventBusBean.msg = "微信支付：发送失败";
				eventBusBean.payCallback = "-3";
				EventBus.getDefault().post(eventBusBean);
				break;
			case -2:
				//微信支付 用户取消
				Log.e(TAG, "微信支付：用户取消");
				eventBusBean.msg = "微信支付：用户取消";
				eventBusBean.payCallback = "-2";
				EventBus.getDefault().post(eventBusBean);
				break;
			case -1:
				//微信支付 支付错误
				Log.e(TAG, "微信支付：支付错误");
				eventBusBean.msg = "微信支付:支付错误";
				eventBusBean.payCallback = "-1";
				EventBus.getDefault().post(eventBusBean);
				break;
			case 0:
				//微信支付 支付成功
				Log.e(TAG, "微信支付成功");
				eventBusBean.msg = "微信支付成功";
				eventBusBean.payCallback = "0";
				EventBus.getDefault().post(eventBusBean);
				isPaySuccess = true;
				break;
			// An unknown code posts its message without setting payCallback, so that field keeps
			// whatever value the bean already held.
			default:
				//微信支付 其它错误
				Log.e(TAG, "微信支付:其它错误");
				eventBusBean.msg = "微信支付：其它错误";
				EventBus.getDefault().post(eventBusBean);
				break;
		}

		if (statistcs != null) {
			if (isPaySuccess) {
				// On success one SDK gets a completed purchase and the other gets a payment keyed
				// by PayUtils.transactionId.
				EventUtils.setPurchase(PayUtils.content_type, PayUtils.content_name, PayUtils.content_id, PayUtils.content_num, PayUtils.payment_channel, PayUtils.currency, true, PayUtils.currency_amount);
				Tracking.setPayment(PayUtils.transactionId, PayUtils.payment_channel, PayUtils.currency, PayUtils.currency_amount);
			} else {
				// Every non-success code, a user cancel included, is reported as a failed
				// purchase, and no payment is recorded.
				EventUtils.setPurchase(PayUtils.content_type, PayUtils.content_name, PayUtils.content_id, PayUtils.content_num, PayUtils.payment_channel, PayUtils.currency, false, PayUtils.currency_amount);
			}
		}

		// The activity closes after each result, whatever the code.
		finish();
	}
}
