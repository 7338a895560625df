/*
 * Builds a full-width bottom menu popup with four rows: back, refresh, relogin and exit. The
 * constructor inflates a layout found by name, attaches the caller's single click listener to
 * every row and sets the popup's size, focus, animation and dimmed background, so the caller only
 * needs to show it.
 */
package com.pribebex.h5appshell.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pribebex.h5appshell.utils.MCHInflaterUtils;

public class MenuPopupWindow extends PopupWindow {
    private static final String TAG = "SharePopupWindow";
    public LinearLayout btnBack;
    public LinearLayout btnRefresh;
    public LinearLayout btnRelogin;
    public LinearLayout btnExit;
    private View mView;
    /**
     * The caller tells the rows apart by their view ids.
     */
    public MenuPopupWindow(Activity context, View.OnClickListener onClickListener) {
        super(context);
        Log.i(TAG, "FinishProjectPopupWindow 方法已被调用");
        // The layout, the row ids and the animation style are all looked up by resource name
        // through MCHInflaterUtils, not through generated R constants.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(MCHInflaterUtils.getLayout(inflater.getContext(),"popupwindow_menu"),null);
        btnBack = (LinearLayout) mView.findViewById(MCHInflaterUtils.getControl(mView.getContext(),"btn_back"));
        btnRefresh = (LinearLayout) mView.findViewById(MCHInflaterUtils.getControl(mView.getContext(),"btn_refresh"));
        btnRelogin = (LinearLayout) mView.findViewById(MCHInflaterUtils.getControl(mView.getContext(),"btn_relogin"));
        btnExit = (LinearLayout) mView.findViewById(MCHInflaterUtils.getControl(mView.getContext(),"btn_exit"));
        // All four rows share the caller's listener; the popup does not handle any click itself.
        btnBack.setOnClickListener(onClickListener);
        btnRefresh.setOnClickListener(onClickListener);
        btnRelogin.setOnClickListener(onClickListener);
        btnExit.setOnClickListener(onClickListener);
        setContentView(mView);
        // Full width and wrap-content height make the popup span the screen and size itself to its
        // rows.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the popup is focusable, it takes key input while shown, so the back key
        // dismisses it.
        setFocusable(true);
        setAnimationStyle(MCHInflaterUtils.getIdByName(mView.getContext(),"style","Animation"));
        // The background is black with alpha 0xB0, which is 176 of 255 or about 69% opaque.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
