package com.pribebex.h5appshell.tools;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xutils.x;

/**
 * Downloads an image on a background thread into the app's pictures folder.
 */
public class DownPicUtil {

    private static final String TAG = "DownPicUtil";

    public interface DownFinishListener {
        void getDownPath(String path);
    }

    /**
     * Hands the saved file's path to the listener, on the download thread. On a failure the path
     * is still given (the file is then missing), as the listener splits it.
     */
    public static void downPic(final String url, final DownFinishListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir returns null when shared storage is unavailable, so the
                // internal cache is used instead.
                File dir = x.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = x.app().getCacheDir();
                }
                String name = Uri.parse(url).getLastPathSegment();
                // The time prefix keeps repeated downloads of one name from overwriting each
                // other. A URL without a path segment becomes image.png.
                File file = new File(dir, System.currentTimeMillis() + "_" + (name == null ? "image.png" : name));
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // A non-200 reply throws, so an error page is never saved as the image.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    Log.e(TAG, "图片下载失败:" + e.toString());
                    // Removes a partly written file.
                    file.delete();
                }
                // listener must not be null. It is called on failure too.
                listener.getDownPath(file.getAbsolutePath());
            }
        }).start();
    }
}
