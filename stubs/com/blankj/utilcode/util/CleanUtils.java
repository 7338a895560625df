// A small working replacement for utilcode's CleanUtils.cleanCustomCache (the served utilcode has
// another API): deletes everything inside the folder, but not the folder itself.
package com.blankj.utilcode.util;

import java.io.File;

public class CleanUtils {

    /**
     * @return true when the folder is empty afterwards (a missing folder counts), false when
     * dirPath names a file or something could not be deleted
     */
    public static boolean cleanCustomCache(String dirPath) {
        File dir = new File(dirPath);
        return !dir.exists() || dir.isDirectory() && deleteContents(dir);
    }

    private static boolean deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean ok = true;
        for (File file : files) {
            if (file.isDirectory()) {
                ok &= deleteContents(file);
            }
            ok &= file.delete();
        }
        return ok;
    }
}
