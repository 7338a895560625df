package com.weldatra.paysdk.callback;

import android.view.View;

/**
 * Hears which platform-coin balance the user picked in SelectPTBTypeDialog.
 */
public interface PtbSelectListener {
    /**
     * The first argument is the dialog's View, not the Dialog itself.
     */
    void onSelected(View dialog, boolean isSelectPTB);
}
