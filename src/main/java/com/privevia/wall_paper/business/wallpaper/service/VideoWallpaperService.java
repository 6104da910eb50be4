/*
 * A live wallpaper that plays a video file on the wallpaper surface, looped and muted at start.
 * startLiveWallpaper clears the current wallpaper, stores the path in a static field and opens the
 * system live wallpaper screen with this service preselected. An engine the system creates later
 * reads that static path when its surface appears, so it sees the path only if it runs in the same
 * process after the field was set. Each engine owns one MediaPlayer, which it starts and pauses
 * with visibility and releases with the surface. It also mutes or unmutes on a broadcast.
 */
package com.privevia.wall_paper.business.wallpaper.service;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.privevia.assemble.util.Logger;

import java.io.IOException;

public class VideoWallpaperService extends WallpaperService {
    private static final String SERVICE_NAME = "com.privevia.wall_paper.business.wallpaper.service.VideoWallpaperService";
    /**
     * Shared by all engines and null until startLiveWallpaper sets it. Each call replaces it, so
     * an engine whose surface is created later uses the newest path.
     */
    private static String videoPath = null;

    public void startLiveWallpaper(Activity activity, int reqCode,String path) {

        try {
            // A failure to clear is printed and ignored, and the live wallpaper screen still
            // opens.
            activity.clearWallpaper();
        } catch (IOException e) {
            e.printStackTrace();
        }

        videoPath = path;

        Intent previewIntent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        ComponentName componentName = new ComponentName(activity, VideoWallpaperService.class);
        // The extra preselects this service in the system screen. The user still confirms there,
        // and the outcome returns to the activity under reqCode.
        previewIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);

        activity.startActivityForResult(previewIntent,reqCode);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    /**
     * The system may create several engines, and each one holds its own player and receiver.
     */
    class VideoEngine extends WallpaperService.Engine {
        private MediaPlayer mediaPlayer;


        private BroadcastReceiver volumeReceiver;//声音广播接收器
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            /** 注册一个广播 */
            IntentFilter intentfilter = new IntentFilter("com.dingmouren.videowallpager");
            volumeReceiver = new VolumeReceiver();
            registerReceiver(volumeReceiver, intentfilter);
        }

        @Override
        public void onDestroy() {
            unregisterReceiver(volumeReceiver);
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {//可见才播放
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // With no path set, only an error is logged and no video plays on this surface.
            if(TextUtils.isEmpty(videoPath)){
                Logger.error("VideoWallpaperService videoPath must not be null ");
            }else {
                // The player draws straight onto the wallpaper surface, so it is created only once
                // the surface exists and is released when the surface is destroyed.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(holder.getSurface());
                try {
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setVolume(0,0);//静音
                    // prepare is synchronous and loads the file on the calling thread before start
                    // begins playback.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    // An unreadable file leaves no player, so visibility changes do not start it.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);

            // This release pairs with the creation in onSurfaceCreated. Setting the field to null
            // makes later visibility and volume events skip the player.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        class VolumeReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {

                // the player is absent when no video was set or the surface is gone
                if (mediaPlayer == null) {
                    return;
                }
                // A missing "action" extra gives -1, which matches no case, the same as any other
                // unknown code. 257 sets both channels to 0 and 258 sets both to 1.
                int action = intent.getIntExtra("action", -1);
                switch (action) {
                    case 257://静音
                        mediaPlayer.setVolume(0,0);
                        break;
                    case 258://解除静音
                        mediaPlayer.setVolume(1,1);
                        break;
                }
            }
        }
    }
}
