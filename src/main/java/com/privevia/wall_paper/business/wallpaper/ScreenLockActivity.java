/*
 * Shows the saved lock-screen wallpaper over the keyguard. onCreate lets the window show when
 * locked and registers the finish receiver. It then reads the record from WallpaperRecordManager
 * and adds either a muted, looping IjkVideoView or a centre-cropped ImageView that fills the root.
 * When there is a video view, it follows the lifecycle: it is resumed and paused with the activity
 * and released on destroy. A broadcast of ACTION_FINISH closes the screen.
 */
package com.privevia.wall_paper.business.wallpaper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privevia.wall_paper.business.wallpaper.apply.WallpaperRecordManager;
import com.privevia.wall_paper.database.entity.WallpaperRecord;
import com.privevia.wall_paper.player.IjkVideoView;

import java.io.File;

/**
 * Shown over the keyguard when the screen goes off: the lock-screen wallpaper record, a video
 * looping muted or an image. Closes when the receivers broadcast {@link #ACTION_FINISH} on unlock.
 */
public class ScreenLockActivity extends Activity {

    public static final String ACTION_FINISH =
            "com.smartx.callassistant.business.wallpaper.ScreenLockActivity.FINISH";

    private IjkVideoView videoView;

    /**
     * Closes the screen on any broadcast that matches ACTION_FINISH.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, ScreenLockActivity.class);
        // NEW_TASK lets a non-activity context, such as a service, start this screen;
        // EXCLUDE_FROM_RECENTS keeps it out of the recent apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowWhenLocked exists from API 27; older releases get the same effect from the window
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered before the early return below, so the unregister in onDestroy always has a
        // matching registration.
        registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));

        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        WallpaperRecordManager manager = WallpaperRecordManager.getInstance();
        WallpaperRecord record = manager.getScreenPaper();
        // With no saved record the screen stays an empty frame and videoView stays null.
        if (record == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (manager.isVideo(record)) {
            videoView = new IjkVideoView(this);
            root.addView(videoView, params);
            videoView.setMute(true);
            videoView.setLooping(true);
            // Plays the stored file path; mute and looping are set before playback starts.
            videoView.playVideo(record.filePath);
        } else {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageURI(Uri.fromFile(new File(record.filePath)));
            root.addView(image, params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        if (videoView != null) {
            videoView.release();
        }
    }
}
