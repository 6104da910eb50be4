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
     * decodeFile returns null for a path it cannot decode, and that result is passed to setBitmap
     * unchanged. IO failures are only logged.
     */
    public static void setWallpaperFromFile(String path) {
        WallpaperManager wm = WallpaperManager.getInstance(WallApplication.getContext());
        Bitmap icon = BitmapFactory.decodeFile(path);
        try {
            wm.setBitmap(icon);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The path ends up in a static field of VideoWallpaperService, so this fresh instance only
     * records it and opens the picker.
     */
    public static void startVideoWallpaper(Activity activity, int requestCode, String videoPath) {
        final VideoWallpaperService vwService = new VideoWallpaperService();
        vwService.startLiveWallpaper(activity,requestCode,videoPath);
    }

}
