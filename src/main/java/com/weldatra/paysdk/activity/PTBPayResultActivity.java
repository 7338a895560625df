/*
 * Fills three labels from the starting intent's extras "price", "productname" and "tradeno", with
 * 元 after the price.
 */
package com.weldatra.paysdk.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows a platform-coin payment that went through: price, product and trade number.
 */
public class PTBPayResultActivity extends MCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("activity_mch_ptb_pay_result"));
        // The starting intent must carry extras; a missing key shows up as "null" in its label
        // through string concatenation.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(getViewId("txt_mch_ptb_price"))).setText("支付金额：" + extras.getString("price") + " 元");
        ((TextView) findViewById(getViewId("txt_mch_ptb_product"))).setText("商品名称：" + extras.getString("productname"));
        ((TextView) findViewById(getViewId("txt_mch_ptb_tradeno"))).setText("订单号：" + extras.getString("tradeno"));
    }
}
