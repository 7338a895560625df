/*
 * Looks up resource ids by name and type in the app's own package, so code can refer to layouts,
 * views and drawables without using R.
 */
package com.pribebex.h5appshell.utils;

import android.content.Context;

/**
 * 按名称查找资源id（布局、控件、图片、样式）
 */
public class MCHInflaterUtils {

    public static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource with that name exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getControl(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getDrawable(Context context, String name) {
        return getIdByName(context, "drawable", name);
    }
}
