/*
 * Builds a full-width share popup with four share rows. Each row is hidden unless its static
 * SetingsModel flag is on, and the caller's single click listener is attached to every row. The
 * flags are read once, in the constructor, so changing them later does not affect a popup that
 * already exists.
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

import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.utils.MCHInflaterUtils;

/**
 * Its size, focus, animation and background setup matches MenuPopupWindow, and only the layout and
 * the rows differ.
 */
public class SharePopupWindow extends PopupWindow {
    private static final String TAG = "SharePopupWindow";
    public LinearLayout btnQQShare;
    public LinearLayout btnKongjianShare;
    public LinearLayout btnWechatShare;
    public LinearLayout btnPengyouquanShare;
    private View mView;
    /**
     * One click listener serves all four rows; the caller tells them apart by their view
     * ids.
     */
    public SharePopupWindow(Activity context, View.OnClickListener onClickListener) {
        super(context);
        Log.i(TAG, "FinishProjectPopupWindow 方法已被调用");
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(MCHInflaterUtils.getLayout(inflater.getContext(),"popupwindow_share"),null);
        // Row ids are resolved by resource name at runtime through MCHInflaterUtils.getControl.
        btnQQShare = (LinearLayout) mView.findViewById(MCHInflaterUtils.getControl(mView.getContext(),"btn_qq"));
        btnKongjianShare = (LinearLayout) mView.findViewById(MCHInflaterUtils.getControl(mView.getContext(),"btn_kongjian"));
        btnWechatShare = (LinearLayout) mView.findViewById(MCHInflaterUtils.getControl(mView.getContext(),"btn_weixin"));
        btnPengyouquanShare = (LinearLayout) mView.findViewById(MCHInflaterUtils.getControl(mView.getContext(),"btn_pengyouquan"));
    	
    	// GONE removes a disabled row from the layout entirely, so with wrap-content height the
    	// popup shrinks rather than leaving a gap; for example, with two flags off only two rows
    	// remain.
    	if (!SetingsModel.openQQShare) {
    		btnQQShare.setVisibility(View.GONE);
    	}
    	if (!SetingsModel.openQzoneShare) {
    		btnKongjianShare.setVisibility(View.GONE);
    	}
    	if (!SetingsModel.openWeChatShare) {
    		btnWechatShare.setVisibility(View.GONE);
    	}
    	if (!SetingsModel.openMomentsShare) {
    		btnPengyouquanShare.setVisibility(View.GONE);
    	}
    	
        // Hidden rows still get the listener, but a GONE view cannot be clicked, so only the
        // enabled rows can reach it.
        btnQQShare.setOnClickListener(onClickListener);
        btnKongjianShare.setOnClickListener(onClickListener);
        btnWechatShare.setOnClickListener(onClickListener);
        btnPengyouquanShare.setOnClickListener(onClickListener);
        setContentView(mView);
        // Full width and wrap-content height let the popup span the screen and fit whichever rows
        // are still visible.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusability lets the popup take key input, so the back key closes it.
        setFocusable(true);
        setAnimationStyle(MCHInflaterUtils.getIdByName(mView.getContext(),"style","Animation"));
        // The background is black with alpha 0xB0 (176 of 255, about 69% opaque).
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
