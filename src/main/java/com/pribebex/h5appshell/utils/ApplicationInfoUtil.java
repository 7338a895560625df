package com.pribebex.h5appshell.utils;

import com.bririnix.baselibrary.util.GetMetaData;

import org.xutils.x;

/**
 * The app's channel (promote) id and game id, from the manifest meta-data that the SDK reads too.
 */
public class ApplicationInfoUtil {

    public String getPromoteId() {
        // Read with META_DATA_INT but returned as a String. x.app() means no Context argument is
        // needed.
        return GetMetaData.getInstance().getMetaDataByName(x.app(), "Channel_ID", GetMetaData.MetaDataType.META_DATA_INT);
    }

    public String getGameId() {
        return GetMetaData.getInstance().getMetaDataByName(x.app(), "Game_ID", GetMetaData.MetaDataType.META_DATA_INT);
    }
}
