/*
 * Shows the update prompt with SetingsModel.FileSize. OK closes it and opens a DownLoadDialog for
 * SetingsModel.DownLoadUrl in the same theme, telling it whether the network is Wi-Fi; cancel only
 * closes it.
 */
package com.pribebex.h5appshell.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pribebex.h5appshell.activity.X5WebActivity;
import com.pribebex.h5appshell.model.SetingsModel;
import com.pribebex.h5appshell.utils.MCHInflaterUtils;
import com.pribebex.h5appshell.utils.NetworkUtils;

/**
 * Tells of a newer version on the server, with its size, and offers its download.
 */
public class UpDateDialog extends Dialog implements View.OnClickListener {

    private X5WebActivity context;
    /**
     * Kept so the follow-on download dialog uses the same theme.
     */
    private int themeResId;
    private View view;

    public UpDateDialog(X5WebActivity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.themeResId = themeResId;
        view = View.inflate(context, MCHInflaterUtils.getLayout(context, "dialog_update"), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        TextView tvMsg = (TextView) view.findViewById(MCHInflaterUtils.getIdByName(context, "id", "tv_update_msg"));
        tvMsg.setText("发现新版本，大小" + SetingsModel.FileSize + "，是否立即下载？");
        view.findViewById(MCHInflaterUtils.getIdByName(context, "id", "btn_update_cancel")).setOnClickListener(this);
        view.findViewById(MCHInflaterUtils.getIdByName(context, "id", "btn_update_ok")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses on either button before deciding, so the update prompt never stays open behind
        // the download dialog.
        dismiss();
        if (v.getId() == MCHInflaterUtils.getIdByName(context, "id", "btn_update_ok")) {
            // The network type name must equal "Wi-Fi" exactly; any other value makes the download
            // dialog ask before downloading.
            DownLoadDialog dialog = new DownLoadDialog(context, themeResId, SetingsModel.DownLoadUrl,
                    NetworkUtils.getCurrentNetworkType().equals("Wi-Fi"));
            // Back and outside taps cannot close it mid-download; only its own buttons or the end
            // of the download do.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
