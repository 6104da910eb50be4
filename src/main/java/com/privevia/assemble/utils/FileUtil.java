package com.privevia.assemble.utils;

import java.io.File;

/**
 * Files named after URLs and looked up in folders.
 */
public class FileUtil {

    /** The last path segment of the URL, without its query. */
    public static String getFileNameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean exists(String dir, String name) {
        return new File(dir, name).exists();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The file of that name in the folder, making the folder when it is missing. */
    public static File getFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }
}
