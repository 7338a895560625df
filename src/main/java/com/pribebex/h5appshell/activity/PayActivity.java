/*
 * Starts an Alipay or WeChat payment from intent extras and reports the outcome through EventBus
 * as an EventBusBean whose what is 3. onCreate sets the orientation and window style, reads the
 * "data" and "payType" extras, and then init picks a path by payType. The WeChat path parses the
 * JSON, sends a PayReq and finishes at once. The Alipay path runs the blocking PayTask on a new
 * thread and hands the raw result string to mHandler, which maps the status code to a message and
 * payCallback, posts the bean, may report statistics, and finishes. The single bean is filled in
 * field by field before each post.
 */
package com.pribebex.h5appshell.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.alipay.sdk.app.PayTask;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.pribebex.h5appshell.entity.EventBusBean;
import com.pribebex.h5appshell.entity.StatisticsBean;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.tools.FileUtils;
import com.pribebex.h5appshell.utils.PayResult;
import com.pribebex.h5appshell.utils.PayUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 封装支付宝、微信支付的支付方法
 */
public class PayActivity extends Activity {

    private String TAG = "PayActivity";
    /**
     * Message.what set by the payment thread so handleMessage can recognise the Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built once in onCreate with what fixed at 3. Each outcome path sets msg on this same object
     * before posting it, and also payCallback for the known Alipay codes.
     */
    private EventBusBean eventBusBean;
    private String payData;
    private String payType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕横竖屏
        if (SetingsModel.landscapeScreen) {
            //如果是竖屏
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            //竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //设置Android手机全屏,隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //透明化Activity
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Must exist before init runs, because every branch of init, including the unknown payType
        // branch, posts this bean.
        eventBusBean = new EventBusBean();
        eventBusBean.what = 3;
        payData = getIntent().getStringExtra("data");
        payType = getIntent().getStringExtra("payType");

        init();
    }


    private void init() {
        // Matching is exact and case-sensitive. Only "WEIXIN" and "ALIPAY" start a payment; any
        // other value posts "参数有误" and closes the activity.
        if (payType.equals("WEIXIN")) {
            WeChatPay();
        } else if (payType.equals("ALIPAY")) {
            AliPay();
        } else {
            eventBusBean.msg = "参数有误";
            EventBus.getDefault().post(eventBusBean);
            finish();
        }
    }

    /**
     * 微信支付
     */
    private void WeChatPay() {
        Log.e(TAG, "进入微信支付方法");

        try {
            // A missing "data" extra posts the same message as a parse failure, so the receiver
            // cannot tell the two apart.
            if (null != payData) {
                // All seven keys are required. getString throws on a missing key, which lands in
                // the catch below and posts the parameter error.
                JSONObject json = new JSONObject(payData);
                String appId = json.getString("appid");
                String partnerid = json.getString("partnerid");
                String packageValue = json.getString("package");
                String noncestr = json.getString("noncestr");
                String timestamp = json.getString("timestamp");
                String prepayid = json.getString("prepayid");
                String sign = json.getString("sign");

                //调用微信接口进行支付
                IWXAPI api;
                // The API object is created with a null app id and then registered with the appid
                // from the order JSON, so each order supplies its own id.
                api = WXAPIFactory.createWXAPI(x.app(), null);
                api.registerApp(appId);
                PayReq req = new PayReq();

                req.appId = appId;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.nonceStr = noncestr;
                req.timeStamp = timestamp;
                req.packageValue = packageValue;
                req.sign = sign;
                api.sendReq(req);

                // The activity closes right after sending the request and does not wait for a
                // payment result. Only parameter errors are posted from this method.
                finish();
            } else {
                eventBusBean.msg = "微信支付参数异常";
                EventBus.getDefault().post(eventBusBean);
                finish();
            }
        } catch (Exception e) {
            Log.e(TAG, "解析微信支付参数异常：" + e.toString());
            eventBusBean.msg = "微信支付参数异常";
            EventBus.getDefault().post(eventBusBean);
            finish();
        }

    }

    /**
     * 阿里支付
     */
    private void AliPay() {
        Log.e(TAG, "进入支付宝支付方法");

        try {
            // Only the "orderInfo" string is passed to the SDK, and the rest of the JSON is
            // ignored. Parsing errors are caught below and posted as a call failure.
            JSONObject json = new JSONObject(payData);
            final String data = json.getString("orderInfo");

            // PayTask.pay blocks until payment ends, so it runs on its own thread and passes the
            // result back through mHandler instead of touching activity state from that thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(PayActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(data, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The raw result string travels in obj and is parsed by PayResult on the
                    // handler's thread.
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } catch (Exception e) {
            Log.e(TAG, "调用支付宝支付异常：" + e.toString());
            eventBusBean.msg = "调用支付宝支付异常";
            EventBus.getDefault().post(eventBusBean);
            finish();
        }

    }


    /**
     * Created without an explicit Looper, this Handler binds to the thread that constructs the
     * activity, so handleMessage runs there and can post events and call finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e(TAG, "支付宝支付结果码:" + resultStatus);
                    Log.e(TAG, "支付宝支付结果信息:" + resultInfo);
                    // The statistics bean gates the purchase reports below. When getStatistcs
                    // returns null, no tracking calls are made, but the EventBus result is still
                    // posted.
                    StatisticsBean statistcs = FileUtils.getInstance().getStatistcs(PayActivity.this);

                    // TextUtils.equals accepts null, so a result with no status falls through to
                    // the generic failure branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e(TAG, "支付宝：支付成功");
                        eventBusBean.msg = "支付宝：支付成功";
                        eventBusBean.payCallback = "9000";
                        EventBus.getDefault().post(eventBusBean);
                        // On success, EventUtils.setPurchase is called with true and
                        // Tracking.setPayment is also called, with every value read from static
                        // PayUtils fields.
                        if (null != statistcs) {
                            //上报支付成功统计
                            EventUtils.setPurchase(PayUtils.content_type, PayUtils.content_name,
                                    PayUtils.content_id, PayUtils.content_num, PayUtils.payment_channel,
                                    PayUtils.currency, true, PayUtils.currency_amount);
                            Tracking.setPayment(PayUtils.transactionId, PayUtils.payment_channel,
                                    PayUtils.currency, PayUtils.currency_amount);
                        }
                        finish();
                    } else {
                        // Every status other than 9000, including pending 8000 and cancel 6001, is
                        // first reported as an unsuccessful purchase. For example, "6001" reports
                        // false here, then sets msg to the cancel text and payCallback to "6001",
                        // posts, and finishes.
                        if (null != statistcs) {
                            EventUtils.setPurchase(PayUtils.content_type, PayUtils.content_name,
                                    PayUtils.content_id, PayUtils.content_num, PayUtils.payment_channel,
                                    PayUtils.currency, false, PayUtils.currency_amount);
                        }
                        //判断resultStatus 为非“9000”则代表可能支付失败
                        //“8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Log.e(TAG, "支付宝：支付结果确认中");
                            eventBusBean.msg = "支付宝：支付结果确认中";
                            eventBusBean.payCallback = "8000";
                            EventBus.getDefault().post(eventBusBean);
                            finish();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            //用户中途取消
                            Log.e(TAG, "支付宝：支付取消");
                            eventBusBean.msg = "支付宝：支付取消";
                            eventBusBean.payCallback = "6001";
                            EventBus.getDefault().post(eventBusBean);
                            finish();
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            //网络连接出错
                            Log.e(TAG, "支付宝：网络异常");
                            eventBusBean.msg = "支付宝：网络异常";
                            eventBusBean.payCallback = "6002";
                            EventBus.getDefault().post(eventBusBean);
                            finish();
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            //重复请求
                            Log.e(TAG, "支付宝：重复请求");
                            eventBusBean.msg = "支付宝：重复请求";
                            eventBusBean.payCallback = "5000";
                            EventBus.getDefault().post(eventBusBean);
                            finish();
                        } else {

                            // A status outside the listed codes posts a generic failure message
                            // without assigning payCallback, so payCallback keeps the bean's
                            // initial value.
                            Log.e(TAG, "支付宝：支付失败");
                            eventBusBean.msg = "支付宝：支付失败";
                            EventBus.getDefault().post(eventBusBean);
                            finish();
                        }
                    }
                    break;
            }
        }
    };

}
