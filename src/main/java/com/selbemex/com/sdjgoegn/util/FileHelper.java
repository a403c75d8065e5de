/*
 * Makes sure a file exists at a path, creating any missing parent folders first.
 */
package com.selbemex.com.sdjgoegn.util;

import java.io.File;
import java.io.IOException;

public class FileHelper {

    /**
     * Creates the file and its folders; null when it can't.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        try {
            // A path with no folder part has a null parent. An existing file is returned as it is,
            // not emptied.
            if ((parent == null || parent.isDirectory() || parent.mkdirs()) && (file.exists() || file.createNewFile())) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
