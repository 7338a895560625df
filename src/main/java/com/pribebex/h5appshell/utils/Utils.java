package com.pribebex.h5appshell.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /** Opens a QQ chat with the given QQ number; says so when no QQ app takes it. */
    public static void talkWithQQCustom(Activity activity, String qq) {
        // startActivity throws when no app handles the mqqwpa scheme, and the catch turns that
        // into a toast.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (Exception e) {
            ToastUtil.show(activity, "跳转到QQ聊天失败！请检查是否已经安装QQ应用");
        }
    }
}
