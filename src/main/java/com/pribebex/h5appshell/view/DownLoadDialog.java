/*
 * Runs one file download through xUtils inside a dialog. On Wi-Fi the download starts as soon as
 * the dialog is created; otherwise the dialog shows a mobile-data warning and waits for OK.
 * Progress moves the bar and the percent label. Success or failure shows a toast with the saved
 * path or the error message, then closes the dialog. The cancel button stops any running request
 * before it dismisses.
 */
package com.pribebex.h5appshell.view;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribebex.h5appshell.activity.X5WebActivity;
import com.pribebex.h5appshell.utils.MCHInflaterUtils;
import com.pribebex.h5appshell.utils.ToastUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Downloads a file into the app's downloads folder with its progress shown; off Wi-Fi it asks
 * first.
 */
public class DownLoadDialog extends Dialog implements View.OnClickListener {

    /**
     * The host activity, used for resource lookup, storage folders and toasts.
     */
    private X5WebActivity context;
    private String url;
    private boolean isWifi;
    private View view;
    private TextView tvMsg;
    private ProgressBar progressBar;
    private View btnOk;
    /**
     * Handle of the running request; it is null until startDownload runs, so cancelling before
     * then only dismisses the dialog.
     */
    private Callback.Cancelable cancelable;

    public DownLoadDialog(X5WebActivity context, int themeResId, String url, boolean isWifi) {
        super(context, themeResId);
        this.context = context;
        this.url = url;
        this.isWifi = isWifi;
        view = View.inflate(context, MCHInflaterUtils.getLayout(context, "dialog_download"), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        tvMsg = (TextView) view.findViewById(MCHInflaterUtils.getIdByName(context, "id", "tv_download_msg"));
        progressBar = (ProgressBar) view.findViewById(MCHInflaterUtils.getIdByName(context, "id", "pb_download"));
        btnOk = view.findViewById(MCHInflaterUtils.getIdByName(context, "id", "btn_download_ok"));
        btnOk.setOnClickListener(this);
        view.findViewById(MCHInflaterUtils.getIdByName(context, "id", "btn_download_cancel")).setOnClickListener(this);
        // isWifi is fixed when the dialog is built; the network is not checked again here.
        if (isWifi) {
            startDownload();
        } else {
            tvMsg.setText("当前不是Wi-Fi网络，下载将消耗手机流量，是否继续？");
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than OK, which means the cancel button, takes the cancel path.
        if (v == btnOk) {
            startDownload();
        } else {
            if (cancelable != null) {
                cancelable.cancel();
            }
            dismiss();
        }
    }

    private void startDownload() {
        // Hiding OK first stops a second tap from starting another request for the same file.
        btnOk.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        tvMsg.setText("正在下载 0%");
        // Falls back to the internal cache when external storage is unavailable and
        // getExternalFilesDir returns null.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Names the file after the URL's last path segment, so ".../files/app.apk" is saved as
        // app.apk; a URL with no path segment gets "download".
        String name = Uri.parse(url).getLastPathSegment();
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(new File(dir, name == null ? "download" : name).getAbsolutePath());
        cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // total is not positive when the server sends no length; in that case the label
                // keeps its last percent.
                if (total > 0) {
                    // Multiplies before dividing, in long arithmetic, so small fractions are not
                    // lost: 512 of 2048 bytes gives 51200 / 2048 = 25.
                    int percent = (int) (current * 100 / total);
                    progressBar.setProgress(percent);
                    tvMsg.setText("正在下载 " + percent + "%");
                }
            }

            @Override
            public void onSuccess(File result) {
                ToastUtil.show(context, "下载完成，已保存到" + result.getAbsolutePath());
                dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(context, "下载失败：" + ex.getMessage());
                dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
