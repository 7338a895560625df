/*
 * Loads a payment web page for the WxOrderInfo passed in the "WXOrderInfo" intent extra and
 * reports the outcome through ApiCallback.mWFTWapPayCallback as "0" or "1". PayState.canPay is
 * false from onCreate until onDestroy. A result can come from three places: the page calling
 * getPayResult through the JavaScript bridge, the Back key once page history is used up, or, for
 * "wx" orders, a WapPayQuery posted when the activity resumes after a pause. Query replies go to
 * resultHandler, which closes the tip dialog, reports the result and finishes the activity.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.weldatra.open.ApiCallback;
import com.weldatra.paysdk.action.PayState;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.entity.WxOrderInfo;
import com.weldatra.paysdk.request.process.WapPayQuery;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * shows the wap payment page and reports the payment result
 */
public class MCWapPayActivity extends MCBaseActivity {
    private WebView webView;
    private WxOrderInfo orderInfo;

    /**
     * Starts true so the first onResume does nothing. onPause clears it so the next onResume, for
     * example on returning from another app, sends the result query. Nothing sets it back to true,
     * so every later resume of a "wx" order queries again.
     */
    private boolean isActive = true;

    private ProgressBar progressBar;

    private MCTipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getLayoutId("activity_mch_webview"));
        // Marks a payment as in progress until onDestroy sets it back to true.
        PayState.canPay = false;
        this.orderInfo = (WxOrderInfo)getIntent().getSerializableExtra("WXOrderInfo");
        this.initViews();
    }

    private void initViews(){
        webView = (WebView)findViewById(getViewId("mch_webview"));
        progressBar = (ProgressBar)findViewById(ResourceUtils.getId(this,"pro_web_progress"));
        this.initWebView();
    }

    private  void initWebView(){
        // With no order info nothing is set up or loaded, and onResume also returns early, so the
        // page stays blank until Back is pressed.
        if(this.orderInfo == null){
            Logger.d("MCWapPayActivity","wxOrderInfo is null!");
            return ;
        }
        // getPayType() must not be null here or equals throws. Every pay type except "jft" lets
        // page script open windows automatically.
        if(!this.orderInfo.getPayType().equals("jft")){
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // PayResultBridge is exposed to page script under this name, and its getPayResult method
        // is how the page reports a result.
        webView.addJavascriptInterface(new PayResultBridge(),"mengchuang");
        webView.setWebChromeClient(new WebChromeClient());
        WebViewClient wc =  new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels the load instead of going on.
                sslErrorHandler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with this prefix are never loaded in the WebView. They are handed to
                // whatever app handles ACTION_VIEW for them. If starting that app throws, the
                // error is only logged, and true is returned either way.
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        MCWapPayActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Logger.d("MCWapPayActivity",e.toString());
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        };
        webView.setWebViewClient(wc);
        // Only "wx" orders send the order's Referer header with the first load.
        if(this.orderInfo.getPayType().equals("wx")){
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", this.orderInfo.getReferer());
            webView.loadUrl(this.orderInfo.getUrl(), extraHeaders);
        }else{
            webView.loadUrl(this.orderInfo.getUrl());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayState.canPay = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first; the failure result "1" is reported only when there is
        // no history left, just before the activity closes. Other keys report nothing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ApiCallback.mWFTWapPayCallback.onResult("1");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the thread that creates the
     * activity. Codes 104 and 105 each close the dialog if it exists, report "0" or "1" and
     * finish. Any other code is ignored and leaves the dialog open.
     */
    android.os.Handler resultHandler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 104://pay success
                    if(tipDialog != null){
                        tipDialog.dismiss();
                    }
                    ApiCallback.mWFTWapPayCallback.onResult("0");
                    MCWapPayActivity.this.finish();
                    break;
                case 105://pay failure
                    if(tipDialog != null){
                        tipDialog.dismiss();
                    }
                    ApiCallback.mWFTWapPayCallback.onResult("1");
                    MCWapPayActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if(this.orderInfo == null){
            return;
        }
        if(isActive == true){
            return;
        }
        // Orders that are not "wx" get their result only from the bridge or the Back key.
        if(this.orderInfo.getPayType().equals("wx")){
            // The dialog stays up until resultHandler receives 104 or 105.
            tipDialog = new MCTipDialog.TipDialogBuilder().setMessage("正在获取支付结果...").show(this,getFragmentManager());
            WapPayQuery wapPayQuery = new WapPayQuery();
            wapPayQuery.setOrderId(this.orderInfo.getOrderId());
            wapPayQuery.post(resultHandler);
        }
    }

    class PayResultBridge{

        @JavascriptInterface
        public void getPayResult(String result){
            Logger.log("MCWapPayActivity","result: " + result);
            // Only "succeed", when order info exists, starts a server query, and the query reply
            // decides the reported result; no tip dialog is shown on this path. Any other string
            // reports "1" and closes the page at once.
            if("succeed".equals(result) && orderInfo != null){
                WapPayQuery wapPayQuery = new WapPayQuery();
                wapPayQuery.setOrderId(orderInfo.getOrderId());
                wapPayQuery.post(resultHandler);
                return;
            }
            ApiCallback.mWFTWapPayCallback.onResult("1");
            MCWapPayActivity.this.finish();
        }
    }
}
