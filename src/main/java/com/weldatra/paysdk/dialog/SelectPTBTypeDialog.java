/*
 * Shows a dialog with a price line, two pay buttons each labelled with its balance, and a cancel
 * button. The Builder writes every field into the one dialog instance it creates, and show() sets
 * the PayInfo last and then displays the dialog. onCreateView reads all those fields, so every
 * setter and the PayInfo must be in place before show. A tap on either pay button reaches onClick,
 * which tells the PtbSelectListener whether the discounted balance was chosen.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.paysdk.callback.PtbSelectListener;
import com.weldatra.paysdk.entity.PayInfo;
import com.weldatra.paysdk.utils.ResourceUtils;

/**
 * Lets the user pay with the platform-coin balance or the discounted balance; both are shown with the prices.
 */
public class SelectPTBTypeDialog extends DialogFragment implements View.OnClickListener {
    private String title;
    private String balance;
    private String payPrice;
    private String discountBalance;
    private PtbSelectListener selectListener;
    private View.OnClickListener cancelListener;
    private PayInfo payInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getIdentifier(getActivity(), "layout", "mch_dialog_select_ptb"), container, false);
        text(view, "txt_mch_ptb_title").setText(title);
        // The amount to pay comes from the builder's payPrice, while the original price comes from
        // payInfo.getGoodsPrice(), so payInfo must not be null here.
        text(view, "txt_mch_ptb_price").setText("应付：" + payPrice + " 元（原价 " + payInfo.getGoodsPrice() + " 元）");
        text(view, "btn_mch_ptb_balance").setText("余额支付（" + balance + "）");
        text(view, "btn_mch_ptb_discount").setText("折扣余额支付（" + discountBalance + "）");
        text(view, "btn_mch_ptb_balance").setOnClickListener(this);
        text(view, "btn_mch_ptb_discount").setOnClickListener(this);
        // The cancel button goes straight to the caller's listener, not to onClick.
        text(view, "btn_mch_ptb_cancel").setOnClickListener(cancelListener);
        return view;
    }

    private TextView text(View view, String name) {
        return (TextView) view.findViewById(ResourceUtils.getId(getActivity(), name));
    }

    @Override
    public void onClick(View v) {
        // Both pay buttons share this handler. The flag is true only when the tapped view's id
        // matches the discount button's, so any other view counts as the plain balance.
        selectListener.onSelected(v, v.getId() == ResourceUtils.getId(getActivity(), "btn_mch_ptb_discount"));
    }

    public static class Builder {
        /**
         * One dialog is created together with the Builder, and each setter writes into it
         * directly.
         */
        private SelectPTBTypeDialog dialog = new SelectPTBTypeDialog();

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setBalance(String balance) {
            dialog.balance = balance;
            return this;
        }

        public Builder setPayPrice(String payPrice) {
            dialog.payPrice = payPrice;
            return this;
        }

        public Builder setDiscountBalance(String discountBalance) {
            dialog.discountBalance = discountBalance;
            return this;
        }

        public Builder setSelectListener(PtbSelectListener listener) {
            dialog.selectListener = listener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            dialog.cancelListener = listener;
            return this;
        }

        public SelectPTBTypeDialog show(Context context, FragmentManager manager, PayInfo payInfo) {
            dialog.payInfo = payInfo;
            dialog.show(manager, "SelectPTBTypeDialog");
            return dialog;
        }
    }
}
