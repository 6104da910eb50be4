/*
 * Applies wallpapers in two ways: a still image is decoded from a file path and set through
 * WallpaperManager, and a video is handed to VideoWallpaperService, which opens the system live
 * wallpaper screen.
 */
package com.privevia.wall_paper.business.wallpaper.apply;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privevia.wall_paper.base.WallApplication;
import com.privevia.wall_paper.business.wallpaper.service.VideoWallpaperService;

import java.io.IOException;

public class WallpaperSetter {

    /**
     * Returns false, leaving the wallpaper as it was, when the file cannot be decoded as an image
     * or setting it fails.
     */
    public static boolean setWallpaperFromFile(String path) {
        WallpaperManager wm = WallpaperManager.getInstance(WallApplication.getContext());
        // decodeFile returns null for a missing or undecodable file, which gives the first false
        // result.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        try {
            wm.setBitmap(bitmap);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void startVideoWallpaper(Activity activity, int requestCode, String videoPath) {
        // A new service object is created here only to call startLiveWallpaper. The system
        // screen's result comes back to the activity's onActivityResult under requestCode.
        new VideoWallpaperService().startLiveWallpaper(activity,requestCode,videoPath);
    }

}
