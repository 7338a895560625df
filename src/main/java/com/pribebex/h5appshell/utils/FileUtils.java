package com.pribebex.h5appshell.utils;

import java.io.File;

import org.xutils.x;

public class FileUtils {

    /** The app's cache folder, which the game screen's WebView uses for its app cache. */
    public static File getCacheDir() {
        // The internal cache folder, which the system may clear when storage runs low.
        return x.app().getCacheDir();
    }
}
