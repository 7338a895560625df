package com.weldatra.paysdk.activity;

import android.os.Bundle;

import com.weldatra.paysdk.action.ChoosePayModel;

/**
 * The choose-pay screen for the order SdkManager keeps; ChoosePayModel runs it.
 */
public class MCChoosePayActivity extends MCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("activity_mch_choose_pay"));
        // The layout must be set first because ChoosePayModel finds its views in the decor view.
        new ChoosePayModel(this, getWindow().getDecorView());
    }
}
