/*
 * Offers actions for one image URL inside a dialog opened from an X5WebActivity: one button copies
 * the URL to the clipboard, another asks for storage permissions, downloads the image through
 * DownPicUtil and adds the saved file to the system gallery. The layout is inflated in the
 * constructor, but the buttons are only looked up and wired in onCreate, so the click listener
 * works only once the dialog has been shown. A download result goes from DownPicUtil's callback
 * through a Message to the handler, which registers the image, shows a toast and dismisses the
 * dialog.
 */
package com.pribebex.h5appshell.view;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.pribebex.h5appshell.activity.X5WebActivity;
import com.pribebex.h5appshell.tools.DownPicUtil;
import com.pribebex.h5appshell.utils.MCHInflaterUtils;
import com.pribebex.h5appshell.utils.ToastUtil;

import java.io.FileNotFoundException;

import org.xutils.common.Callback.Cancelable;
import org.xutils.x;

public class DownIconDialog extends Dialog {

    private ProgressBar progressBar;

    private TextView btn_fenxiang;
    private TextView btn_fuzhi;
    private TextView btn_baocun;

    private RelativeLayout downLayout;

    private X5WebActivity context;
    private Cancelable cancelable;
    private View view;
    private boolean isDownLoad ;
    private boolean isWifi ;
    /**
     * The URL is fixed at construction and used both as the clipboard text and as the download
     * source.
     */
    private String DownURL;
    /**
     * One listener serves all three buttons and tells them apart by comparing view ids; the checks
     * are separate ifs, but the ids differ, so only one branch runs per click.
     */
    private View.OnClickListener itemClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId()==btn_fuzhi.getId()) {
                ClipboardManager cbm = (ClipboardManager)x.app().getSystemService(Context.CLIPBOARD_SERVICE);
                cbm.setText(DownURL);
                ToastUtil.show(x.app(),"已复制到粘贴板");
                dismiss();
            }

            if (v.getId()==btn_baocun.getId()) {
                // Each branch of this request ends in dismiss(): a denial dismisses directly, and
                // a grant dismisses later through the handler once the download reports back.
                PermissionsUtil.requestPermission(context, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        DownPicUtil.downPic(DownURL, new DownPicUtil.DownFinishListener() {
                            @Override
                            public void getDownPath(String path) {

                                // The path is passed on as a Message, so the gallery work, toasts
                                // and dismiss run on the handler's thread rather than on whatever
                                // thread calls getDownPath.
                                Message message = Message.obtain();
                                message.obj = path;
                                handler.sendMessage(message);
                            }
                        });


                    }

                    @Override
                    public void permissionDenied(String[] permission) {

                        Toast.makeText(x.app(),"未获得授权",Toast.LENGTH_LONG).show();
                        dismiss();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);



            }

            if (v.getId()==btn_fenxiang.getId()) {
            }

        }

    };


    /**
     * The handler is created with no Looper argument, so it binds to the thread that constructs
     * the dialog.
     */
    Handler handler = new Handler(){


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = (String) msg.obj;
            // The file name is the last path segment; for example "/sdcard/pic/a.jpg" splits into
            // "", "sdcard", "pic", "a.jpg" and gives "a.jpg", while a path without "/" is used
            // whole.
            String[] split = path.split( "/");
            String img_name_str = split[split.length-1];
            try {
                // The image is inserted into MediaStore under the file name as its title, with no
                // description; if the file cannot be opened, a failure toast is shown and the
                // dialog closes without broadcasting the scan.
                MediaStore.Images.Media.insertImage(x.app().getContentResolver(),path,img_name_str,null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(x.app(),"图片保存图库失败",Toast.LENGTH_LONG).show();
                dismiss();
                return;
            }
            x.app(). sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
            Toast.makeText(x.app(),"图片保存图库成功",Toast.LENGTH_LONG).show();
            dismiss();
        }
    };



    public DownIconDialog(X5WebActivity context, int themeResId,String DownURL){
        super(context,themeResId);
        // The layout resource is resolved by name at runtime, and the view is kept so that
        // onCreate and initView can use it later.
        view = View.inflate(context,MCHInflaterUtils.getLayout(context,"dialog_icon"),null);
        this.context = context;
        this.DownURL=DownURL;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        }
        // setContentView must come before initView, which looks up the buttons in this view and
        // attaches the listener.
        setContentView(view);
        initView();
    }

    private void initView() {


        btn_fuzhi = (TextView)view.findViewById(MCHInflaterUtils.getIdByName(context,"id","btn_fuzhi"));
        btn_baocun = (TextView)view.findViewById(MCHInflaterUtils.getIdByName(context,"id","btn_baocun"));
        btn_fenxiang = (TextView)view.findViewById(MCHInflaterUtils.getIdByName(context,"id","btn_fenxiang"));
        btn_fuzhi.setOnClickListener(itemClickListner);
        btn_baocun.setOnClickListener(itemClickListner);
        btn_fenxiang.setOnClickListener(itemClickListner);


    }



}
