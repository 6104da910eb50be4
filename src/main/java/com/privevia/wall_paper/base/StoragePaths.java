package com.privevia.wall_paper.base;

import android.os.Environment;

import java.io.File;

/**
 * Folders the app keeps its files in.
 */
public class StoragePaths {

    /** Downloaded wallpapers, on external storage. */
    public static final String WALLPAPER_DIR =
            new File(Environment.getExternalStorageDirectory(), "wall_paper").getAbsolutePath();
}
