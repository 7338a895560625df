/*
 * Drives an in-app checkout screen: it binds views inside a supplied root view, fetches a discount
 * and then the pay configuration, lets the user pick one of three pay types and submits the
 * matching order request. Network replies come back through two Handlers. callbackHandler carries
 * the setup chain, discount first and then config. resultHandler carries order outcomes, which
 * open a wallet-balance dialog, a WeChat pay activity or a result activity. The static
 * PayState.canPay flag is shared across these paths to block repeat pay clicks until a path resets
 * it, and the context must be an Activity because several paths cast it.
 */
package com.weldatra.paysdk.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.open.ApiCallback;
import com.weldatra.paysdk.alipay.AlipayManager;
import com.weldatra.paysdk.activity.MCWapPayActivity;
import com.weldatra.paysdk.activity.PTBPayResultActivity;
import com.weldatra.paysdk.callback.PtbSelectListener;
import com.weldatra.paysdk.callback.WapPayCallback;
import com.weldatra.paysdk.dialog.DialogHelper;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.SelectPTBTypeDialog;
import com.weldatra.paysdk.entity.DiscountInfo;
import com.weldatra.paysdk.entity.PayConfig;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.entity.PayResult;
import com.weldatra.paysdk.entity.PtbBalanceInfo;
import com.weldatra.paysdk.entity.WxOrderInfo;
import com.weldatra.paysdk.request.process.DiscountRequest;
import com.weldatra.paysdk.request.process.OrderQueryRequest;
import com.weldatra.paysdk.request.process.PayConfigRequest;
import com.weldatra.paysdk.request.process.PayOrderRequest;
import com.weldatra.paysdk.request.process.WftWapOrderRequest;
import com.weldatra.paysdk.utils.AppInstallUtils;
import com.weldatra.paysdk.utils.Logger;
import com.weldatra.paysdk.utils.NumberUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.ToastUtil2;

public class ChoosePayModel {
	/**
	 * Created in handlePayDiscount with the original and payable prices and handed to the
	 * wallet-balance dialog; it stays null until the discount reply arrives.
	 */
	private PayInfo payInfo;

	/**
	 * Order matters: bindContext must run first because initViews resolves resource IDs through
	 * context, and loadDiscount starts the request chain that later needs the bound views. Handler
	 * and listener fields are already assigned by their initializers before this body runs, so
	 * initViews can attach them.
	 */
	public ChoosePayModel(Context context, View rootView) {
		bindContext(context, rootView);
		initViews();

		loadDiscount();
	}

	private void bindContext(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
	}

	private void initViews() {
		// Each option has a row and a checkbox, and both share typeListener, which tells them
		// apart by view ID, so clicking either one selects the same type.
		zeroLayout = (LinearLayout) rootView.findViewById(getResIdByName(""));
		zeroCheck = (CheckBox) rootView.findViewById(getResIdByName(""));
		zeroCheck.setTag(typeZero);
		zeroLayout.setTag(typeZero);
		zeroCheck.setOnClickListener(typeListener);
		zeroLayout.setOnClickListener(typeListener);

		twoLayout = (LinearLayout) rootView.findViewById(getResIdByName(""));
		twoCheck = (CheckBox) rootView.findViewById(getResIdByName(""));
		twoCheck.setTag(typeTwo);
		twoLayout.setTag(typeTwo);
		twoCheck.setOnClickListener(typeListener);
		twoLayout.setOnClickListener(typeListener);

		oneLayout = (LinearLayout) rootView.findViewById(getResIdByName(""));
		oneCheck = (CheckBox) rootView.findViewById(getResIdByName(""));
		oneLayout.setTag(typeOne);
		oneCheck.setTag(typeOne);
		oneCheck.setOnClickListener(typeListener);
		oneLayout.setOnClickListener(typeListener);

		payButton = (Button) rootView.findViewById(getResIdByName("btn_mc_pay"));
		payButton.setVisibility(View.VISIBLE);
		payButton.setOnClickListener(payListener);

		loginPayButton = (Button) rootView.findViewById(getResIdByName(""));
		// Starts hidden; selectPayType swaps it with the pay button when typeZero is chosen.
		loginPayButton.setVisibility(View.GONE);
		loginPayButton.setOnClickListener(typeListener);

		discountText = (TextView) rootView.findViewById(getResIdByName("txt_mch_user_discount"));
		discountText.setVisibility(View.GONE);

		TextView productName = (TextView) rootView.findViewById(getResIdByName("tv_goodname"));
		TextView productPrice = (TextView) rootView.findViewById(getResIdByName("textView5"));
		productName.setText(ApiCallback.order().getProductName());
		productPrice.setText(ApiCallback.order().getGoodsPriceYuan());

		ImageView payClose = (ImageView) rootView.findViewById(getResIdByName(""));
		payClose.setOnClickListener(closeListener);
	}

	private void loadDiscount() {
		// Reset to 10, which handlePayDiscount treats as no discount, so the price stays unchanged
		// if the reply carries none.
		discount = 10;
		DiscountRequest request = new DiscountRequest();
		// The reply arrives on callbackHandler and, when it is a discount, continues to the
		// pay-config request.
		request.send(callbackHandler);
	}

	private void payByType() {
		Logger.info(TAG, "selectType = " + payType);
		// typeZero has no branch here: for that type selectPayType hides the pay button, so the
		// login button and order query are used instead.
		if (typeTwo == payType) {
			startLegacyPay();
		} else if (typeOne == payType) {
			payByWftWap();
		}
	}

	private void payByTradeQuery() {
		showTipDialog("");
		OrderQueryRequest request = new OrderQueryRequest();
		request.send(resultHandler);
	}

	private void payByWftWap() {
		// The callback is registered before sending so the wap pay flow started from the reply can
		// report back through wftCallback.
		ApiCallback.setWFTWapPayCallback(wftCallback);
		WftWapOrderRequest request = new WftWapOrderRequest();
		request.setProductName(ApiCallback.order().getProductName());
		request.setGoodsPrice(ApiCallback.order().getGoodsPriceYuan());
		request.setProductDesc(ApiCallback.order().getProductDesc());
		request.setExtendInfo(ApiCallback.order().getExtendInfo());
		request.setPayType("1");
		request.setRoleName(ApiCallback.order().getRoleName());
		request.setServerName(ApiCallback.order().getServerName());
		request.send(resultHandler);

		// Shown after send; resultHandler dismisses it on any reply.
		showTipDialog("");
	}

	private void startLegacyPay() {
		// The cast requires the context to be an Activity.
		AlipayManager alipayManager = new AlipayManager((Activity) context);
		alipayManager.submitOrder();
	}

	/**
	 * Bound to the looper of the thread that constructs this object, so replies are handled there.
	 * Case 82 leads to the config request, whose reply comes back as case 80; cases 81 and 83 only
	 * show the text in msg.obj.
	 */
	private Handler callbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 80:
				updatePayVisibility((PayConfig) msg.obj);
				break;
			case 81:
			case 83:
				ToastUtil2.showToast(context, (String) msg.obj);
				break;
			case 82:
				handlePayDiscount((DiscountInfo) msg.obj);
				break;
			default:
				break;
			}
		}
	};


	/**
	 * A null config leaves the defaults. Priority is typeTwo, then typeOne, then typeZero: only
	 * one available gives typeOne, and neither gives typeZero. zeroLayout is never hidden here, so
	 * typeZero stays as the fallback.
	 */
	private void updatePayVisibility(final PayConfig config) {
		if (config != null) {
			Logger.info(TAG, config.toString());
			twoLayout.setVisibility(config.isTwoAvailable() ? View.VISIBLE : View.GONE);
			oneLayout.setVisibility(config.isOneAvailable() ? View.VISIBLE : View.GONE);
			payType = config.isOneAvailable() ? typeOne : typeZero;
			payType = config.isTwoAvailable() ? typeTwo : payType;
			selectPayType(payType);
		}
	}

	private void handlePayDiscount(DiscountInfo info) {
		// Applies only when the type is nonzero and the discount differs from 10. The payable
		// price is goodsPriceYuan times discount over 10; for example, 20 at 8 gives 16.0 before
		// formatting. goodsPriceYuan must parse as a float or Float.parseFloat throws
		// NumberFormatException. Otherwise payPriceYuan keeps its initial value, equal to
		// goodsPriceYuan.
		if (info.getType() != 0 && !(10.0f == info.getDiscount())) {
			discount = info.getDiscount();
			payPriceYuan = String.format("", Float.parseFloat(goodsPriceYuan) * discount / 10);

			String discountStr = "";

			if (1 == info.getType()) {
				discountStr = "" + info.getDiscount();
			} else if (2 == info.getType()) {
				discountStr = "" + info.getDiscount();
			}
			discountText.setText(discountStr);
			discountText.setVisibility(View.VISIBLE);
		}
		// Built on every discount reply, discounted or not, so the wallet dialog always receives a
		// price pair.
		payInfo = new PayInfo();
		payInfo.setGoodsPrice(goodsPriceYuan);
		payInfo.setPayPrice(payPriceYuan);

		// Config is requested only after the discount reply, so pay options are shown once prices
		// are known.
		PayConfigRequest request = new PayConfigRequest();
		request.send(callbackHandler);
	}

	private Context context;
	private View rootView;
	private Button payButton;
	private Button loginPayButton;
	private TextView discountText;

	private final int typeZero = 0;
	private final int typeOne = 1;
	private final int typeTwo = 2;

	private LinearLayout zeroLayout;
	private CheckBox zeroCheck;
	private LinearLayout twoLayout;
	private CheckBox twoCheck;
	private LinearLayout oneLayout;
	private CheckBox oneCheck;
	private static final String TAG = "ChoosePayModel";

	private float discount;
	private String ptbBalance = "";
	private String ptbBalanceDiscounted = "";

	/**
	 * Default until the config reply; updatePayVisibility overwrites it.
	 */
	private int payType = typeTwo;

	/**
	 * Captured once when the object is built, and payPriceYuan starts equal to it.
	 */
	private String goodsPriceYuan = ApiCallback.order().getGoodsPriceYuan();
	private String payPriceYuan = goodsPriceYuan;

	/**
	 * Every message first dismisses the tip dialog. Cases 35 and 25 show the message and re-enable
	 * paying. Case 24 opens the wallet dialog and case 22 handles the final result. Case 34 starts
	 * the WeChat pay activity, or re-enables paying when WeChat is not installed.
	 */
	public Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissTipDialog();
			switch (msg.what) {
			case 35:
				dismissTipDialog();
				showMessage("" + msg.obj);
				PayState.canPay = true;
				break;
			case 25:
				showMessage("" + msg.obj);
				PayState.canPay = true;
				break;
			case 23:
				showMessage((String) msg.obj);
				break;
			case 24:
				showPtbDialog(msg.obj);
				break;
			case 22:
				handlePayResult(msg.obj);
				break;
			case 34:
				dismissTipDialog();
				boolean res = AppInstallUtils.isWeixinInstalled(context);
				if (!res) {
					ToastUtil2.showToast(context, "\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
					PayState.canPay = true;
					break;
				}
				WxOrderInfo info = (WxOrderInfo) msg.obj;
				Intent weixinIntent = new Intent(context, MCWapPayActivity.class);
				weixinIntent.putExtra("WXOrderInfo", info);
				context.startActivity(weixinIntent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A null result or any status other than "1" reports "-1" to the host; onPayCallback finishes
	 * only on "0", so the screen stays open. On success the shown price is the undiscounted
	 * goodsPriceYuan when the wallet option was picked, and payPriceYuan otherwise. The result
	 * activity starts before this one finishes.
	 */
	protected void handlePayResult(Object obj) {
		PayResult res = (PayResult) obj;

		dismissTipDialog();
		if (res == null || !res.getStatus().equals("1")) {
			showMessage(((res != null && !TextUtils.isEmpty(res.getMessage())) ? res.getMessage() : ""));
			onPayCallback("-1");
			return;
		}
		Bundle bundle = new Bundle();
		
		bundle.putString("price", ptbSelected ? goodsPriceYuan : payPriceYuan);
		
		bundle.putString("productname", ApiCallback.order().getProductName());
		bundle.putString("tradeno", res.getTradeNo());
		Intent intent = new Intent(context, PTBPayResultActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	/**
	 * The payType argument is a string code separate from the int type fields; ptbCallback passes
	 * "1" or "2". The price sent is the order's original price, not payPriceYuan.
	 */
	public final void submitPayOrder(String payType) {
		PayOrderRequest request = new PayOrderRequest();
		request.setProductName(ApiCallback.order().getProductName());
		request.setGoodsPrice(ApiCallback.order().getGoodsPriceYuan());
		request.setProductDesc(ApiCallback.order().getProductDesc());
		request.setExtendInfo(ApiCallback.order().getExtendInfo());
		request.setPayType(payType);
		request.send(resultHandler);

		showTipDialog("");
	}

	private void showPtbDialog(Object obj) {
		// Re-enables paying before the dialog shows, since the user's choice in it starts a new
		// request.
		PayState.canPay = true;

		PtbBalanceInfo info = (PtbBalanceInfo) obj;
		ptbBalance = String.format("", info.getBalance());
		ptbBalanceDiscounted = String.format("", info.getDiscountedBalance());

		ptbTypeDialog = new SelectPTBTypeDialog.Builder()
				.setTitle("")
				.setBalance("" + ptbBalance)
				.setPayPrice("" + payPriceYuan)
				.setDiscountBalance("" + ptbBalanceDiscounted)
				.setSelectListener(ptbCallback).setCancelListener(cancelListener)
				.show(context, ((Activity) context).getFragmentManager(), payInfo);
	}

	private void showMessage(String message) {
		ToastUtil2.showToast(context, message);
		Logger.debug(TAG, message);
	}

	private int getResIdByName(String idName) {
		String packageName = "";
		return ResourceUtils.getResId(context, packageName, idName);
	}

	// region dialog
	MCTipDialog tipDialog;

	private void showTipDialog(String tip) {
		tipDialog = new MCTipDialog.TipDialogBuilder().setMessage(tip).show(context, ((Activity) context).getFragmentManager());
	}

	private void dismissTipDialog() {
		if (tipDialog != null) {
			tipDialog.dismiss();
		}
	}

	SelectPTBTypeDialog ptbTypeDialog;
	private boolean ptbSelected;

	/**
	 * Records the choice for handlePayResult, then picks which balance must cover payPriceYuan.
	 * When isSelectPTB is true it uses the discounted balance and order code "2"; otherwise it
	 * uses the plain balance and code "1". For example, a balance of 5.0 against a price of 6.0
	 * gives -1.0, so a dialog is shown instead of an order.
	 */
	private PtbSelectListener ptbCallback = new PtbSelectListener() {

		@Override
		public void onSelected(View dialog, boolean isSelectPTB) {
			Logger.debug(TAG, "" + isSelectPTB);
			ptbSelected = isSelectPTB;
			float _payPrice = Float.parseFloat(payPriceYuan);
			if (isSelectPTB) {
				float _balance = NumberUtils.parseFloat(ptbBalanceDiscounted);
				if (_balance - _payPrice >= 0) {
					submitPayOrder("2");
				} else {
					DialogHelper.showDialog(context, "", "", context, "");
				}
			} else {
				float _balance = NumberUtils.parseFloat(ptbBalance);
				if (_balance - _payPrice >= 0) {
					submitPayOrder("1");
				} else {
					DialogHelper.showDialog(context, "", "", context, "");
				}
			}
		}
	};

	View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ptbTypeDialog.dismissAllowingStateLoss();
		}
	};
	

	// end region
	// region callback section

	private WapPayCallback wftCallback = new WapPayCallback() {

		@Override
		public void onResult(String code) {
			Logger.debug(TAG, "fun # wftPayCallback code = " + code);
			// Only code "0" reaches onPayCallback, which then finishes the activity; any other
			// code only shows a message.
			if (code.equals("0")) {
				onPayCallback(code);
			} else {
				showMessage("");
			}
		}
	};

	// region event section
	private View.OnClickListener closeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reports "-1" before finishing so the host hears a cancel, since onPayCallback itself
			// finishes only on "0".
			onPayCallback("-1");
			((Activity) context).finish();
		}
	};
	private View.OnClickListener payListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			Logger.info(TAG, "start pay");
			// canPay is cleared after starting the attempt. resultHandler, showPtbDialog and the
			// re-login failure set it back, so clicks are ignored until one of them runs.
			if (PayState.canPay) {
				payWithLoginCheck();
				PayState.canPay = false;
			}
		}
	};

	/**
	 * Pays with the selected type, logging in again first when no token is present.
	 */
	private void payWithLoginCheck() {
		if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
			payByType();
		} else {
			// Failure to log in again re-enables paying; success continues to payByType.
			new ReLoginHelper(context).start(new ReLoginHelper.ReLoginCallback() {

				@Override
				public void onResult(boolean succ) {
					Logger.debug(TAG, "reLogin res = " + succ);
					if (succ)
						payByType();
					else {
						showMessage("");
						PayState.canPay = true;
					}
				}
			});
		}
	}

	/**
	 * Queries the order, logging in again first when no token is present.
	 */
	private void queryWithLoginCheck() {
		if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
			payByTradeQuery();
		} else {
			new ReLoginHelper(context).start(new ReLoginHelper.ReLoginCallback() {

				@Override
				public void onResult(boolean succ) {
					Logger.debug(TAG, "reLogin res = " + succ);
					// Unlike payWithLoginCheck, neither branch here changes canPay.
					if (succ)
						payByTradeQuery();
					else
						showMessage("");
				}
			});
		}
	}
	private View.OnClickListener typeListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			Logger.info(TAG, "select pay type");
			// The login button shares this listener: clicking it starts an order query and then
			// reapplies the current payType, leaving the selection unchanged.
			if (v.getId() == loginPayButton.getId()) {
				queryWithLoginCheck();
			} else {
				if (v.getId() == zeroLayout.getId() || v.getId() == zeroCheck.getId()) {
					payType = typeZero;
				} else if (v.getId() == oneLayout.getId() || v.getId() == oneCheck.getId()) {
					payType = typeOne;
				} else if (v.getId() == twoLayout.getId() || v.getId() == twoCheck.getId()) {
					payType = typeTwo;
				}
			}
			selectPayType(payType);
		}
	};

	private void selectPayType(int type) {
		Logger.info(TAG, "selectPayType:" + type);
		// Drawables are looked up by name in the host app's package on each call.
		int selectId = context.getResources().getIdentifier("mch_choosepay_select", "drawable", context.getPackageName());
		int unSelectId = context.getResources().getIdentifier("mch_choosepay_unselect", "drawable", context.getPackageName());

		zeroCheck.setBackgroundResource(unSelectId);
		twoCheck.setBackgroundResource(unSelectId);
		oneCheck.setBackgroundResource(unSelectId);

		payButton.setVisibility(View.VISIBLE);
		loginPayButton.setVisibility(View.GONE);

		payButton.setText("");

		// All three checkboxes were reset to unselected above, so only the matching one is marked;
		// an unknown type leaves none marked and the pay button showing.
		switch (type) {
		case typeZero:
			zeroCheck.setBackgroundResource(selectId);
			payButton.setVisibility(View.GONE);
			loginPayButton.setVisibility(View.VISIBLE);
			break;
		case typeOne:
			oneCheck.setBackgroundResource(selectId);
			break;
		case typeTwo:
			twoCheck.setBackgroundResource(selectId);
			break;
		default:
			break;
		}
	}

	protected void onPayCallback(String code) {
		// Forwards the code to the host's pay callback before any finish.
		SdkManager.getInstance().getPayCallback().callback(code);
		if (code.equals("0")) {
			((Activity) context).finish();
		}
	}
	// end region
}
