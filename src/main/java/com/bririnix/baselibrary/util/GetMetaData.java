/*
 * Reads values declared as meta-data in the application's manifest through PackageManager and
 * returns them as strings, returning an empty string when the lookup throws.
 */
package com.bririnix.baselibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class GetMetaData {
    private static GetMetaData instance;
    /**
     * When empty, getGameChannelId reads the channel id from the manifest instead.
     */
    private String gameChannelId = "";

    public static GetMetaData getInstance() {
        if (instance == null) {
            synchronized (GetMetaData.class) {
                if (instance == null) {
                    instance = new GetMetaData();
                }
            }
        }
        return instance;
    }

    /**
     * 获取游戏渠道id
     */
    public String getGameChannelId(Context context) {
        if (TextUtils.isEmpty(gameChannelId)) {
            // Read as an int, so the id comes back as decimal text; a missing key gives
            // Bundle.getInt's default 0, i.e. "0".
            String channelIdStr = getMetaDataByName(context, "game_channel_id", MetaDataType.META_DATA_INT);
            return channelIdStr;
        } else {
            return gameChannelId;
        }
    }

    /**
     * 获取开发者配置的业务渠道
     */
    public String getChannelUid(Context context) {
        String channelUid = getMetaDataByName(context, "channel_uid", MetaDataType.META_DATA_INT);
        return channelUid;
    }

    /**
     * 获取AndroidManifest中配置的meta-data变量
     *
     * @param name 变量名
     * @return 配置的值，获取失败时返回空字符串
     */
    public String getMetaDataByName(Context context, String name, MetaDataType metaDataType) {
        String metaValue = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // For META_DATA_STRING a missing key makes getString return null, so this method then
            // returns null rather than an empty string.
            switch (metaDataType) {
                case META_DATA_STRING:
                    metaValue = appInfo.metaData.getString(name);
                    break;
                case META_DATA_INT:
                    int metaValue_int = appInfo.metaData.getInt(name);
                    metaValue = String.valueOf(metaValue_int);
                    break;
            }

        } catch (Exception e1) {
            // Reached when the package lookup fails or the application declares no meta-data at
            // all, since metaData is then null.
            MyLog.e("GetMetaData", name + " 获取失败,请检查配置信息");
            return "";
        }
        return metaValue;
    }

    public enum MetaDataType {
        META_DATA_STRING, META_DATA_INT
    }
}
