/*
 * Shows a dialog fragment whose only content is a line of text. TipDialogBuilder collects the
 * message, writes it straight into a new dialog's field and shows the dialog; onCreateView later
 * puts that text into the inflated layout.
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

import com.weldatra.paysdk.utils.ResourceUtils;

/**
 * A waiting dialog with a message, shown while a pay request is under way.
 */
public class MCTipDialog extends DialogFragment {
    private String message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and the text view are looked up by resource name through ResourceUtils.
        View view = inflater.inflate(ResourceUtils.getIdentifier(getActivity(), "layout", "mch_dialog_tip"), container, false);
        ((TextView) view.findViewById(ResourceUtils.getId(getActivity(), "txt_mch_tip_message"))).setText(message);
        return view;
    }

    public static class TipDialogBuilder {
        private String message;

        public TipDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MCTipDialog show(Context context, FragmentManager manager) {
            MCTipDialog dialog = new MCTipDialog();
            dialog.message = message;
            // The dialog is returned so the caller keeps a handle it can use to dismiss it.
            dialog.show(manager, "MCTipDialog");
            return dialog;
        }
    }
}
