package com.pribebex.h5appshell.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;

import org.xutils.x;

/**
 * The app's channel (promote) id and game id, from the manifest meta-data that the SDK reads too.
 */
public class ApplicationInfoUtil {

    public String getPromoteId() {
        return metaData("Channel_ID");
    }

    public String getGameId() {
        return metaData("Game_ID");
    }

    private String metaData(String key) {
        try {
            Bundle data = x.app().getPackageManager()
                    .getApplicationInfo(x.app().getPackageName(), PackageManager.GET_META_DATA).metaData;
            return String.valueOf(data.getInt(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
