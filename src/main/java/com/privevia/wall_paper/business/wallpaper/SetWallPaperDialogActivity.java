/*
 * Shows a bottom-docked, dialog-styled screen that sets one passed-in wallpaper, video or static,
 * as either the desktop or the lock-screen wallpaper. Both launch overloads store the item under
 * one extra key, and loadFromIntent sorts it into wallPaper or staticPaper by runtime type;
 * prepareWallPaper then takes the branch for whichever field is non-null. Each button writes its
 * target into setToScreenLock before starting, and that flag later picks the progress bar, the
 * record's paperType and whether the wallpaper is applied. A file is reused from the wallpaper
 * directory or a local path, or else downloaded; then a WallpaperRecord is saved and either
 * applied or success is shown at once.
 */
package com.privevia.wall_paper.business.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.privevia.assemble.utils.FileUtil;
import com.privevia.assemble.util.Logger;
import com.privevia.assemble.util.ToastUtil;
import com.privevia.assemble.views.dialog.CommonDialog;
import com.privevia.network.download.DownloadCallback;
import com.privevia.network.download.DownloadManager;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.api.domain.WallPagerDO;
import com.privevia.wall_paper.base.StoragePaths;
import com.privevia.wall_paper.business.home.views.ProgressButton;
import com.privevia.wall_paper.business.wallpaper.apply.WallpaperRecordManager;
import com.privevia.wall_paper.business.wallpaper.apply.WallpaperSetter;
import com.privevia.wall_paper.database.entity.WallpaperRecord;

import java.io.File;

public class SetWallPaperDialogActivity extends Activity {

    /**
     * Static, so one value is shared by every instance; launch raises it before the activity
     * exists, onCreate and onResume raise it again, and onStop clears it.
     */
    private static boolean isDialogShowing;
    private Handler handler = new Handler();

    private WallPagerDO wallPaper;// 入参bean
    private StaticPaperDO staticPaper;
    /**
     * Written by each button's click before any work starts, then read by updateProgress, both
     * apply methods and the retry dialog, so one click's target steers the whole flow, including a
     * retry.
     */
    private boolean setToScreenLock = false; // 设置为锁屏背景

    public static void launch(Context context, WallPagerDO domain) {

        Intent starter = new Intent(context, SetWallPaperDialogActivity.class);
        // The extra key is the same as in the other overload, so the receiver can only tell the
        // two item types apart with instanceof checks.
        starter.putExtra("extra_wallpaperdo", (Parcelable) domain);
        context.startActivity(starter);
        // startActivity only queues the launch, so the flag is raised before onCreate has run.
        isDialogShowing = true;
    }

    public static void launch(Context context, StaticPaperDO domain) {

        Intent starter = new Intent(context, SetWallPaperDialogActivity.class);
        starter.putExtra("extra_wallpaperdo", (Parcelable) domain);
        context.startActivity(starter);
        isDialogShowing = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wall_paper_dialog);

        loadFromIntent(getIntent());
        bindViews();
        // Needs the window that setContentView created; it turns the window into a full-width,
        // content-height sheet pinned to the bottom edge.
        setupWindow();
        // Touches outside the window do not close it, so only the close button or back can leave,
        // and both are blocked during a download.
        setFinishOnTouchOutside(false);

        isDialogShowing = true;

    }

    /**
     * If the extra is missing or of another type, both fields stay null and every later button
     * click does nothing in prepareWallPaper.
     */
    private void loadFromIntent(Intent intent) {
        Parcelable paper = intent.getParcelableExtra("extra_wallpaperdo");
        if (paper instanceof WallPagerDO) {
            wallPaper = (WallPagerDO) paper;
        } else if (paper instanceof StaticPaperDO) {
            staticPaper = (StaticPaperDO) paper;
        }

        if (wallPaper == null && staticPaper == null) {
            return;
        }

    }

    private ProgressButton desktopButton;
    private ProgressButton screenLockButton;

    private void bindViews() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is ignored while a download reports partial progress (1 to 99).
                if (isDownloading()) {
                    return;
                }
                finish();
                // Must come right after finish so the slide-down exit animation replaces the
                // default one.
                overridePendingTransition(R.anim.bottom_silent, R.anim.from_top_to_bottom);

            }
        });
        screenLockButton = findViewById(R.id.btn_set_screenlock);
        screenLockButton.setText("设置为锁屏壁纸");
        screenLockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToScreenLock = true;
                trySetWallPaper();

            }
        });
        desktopButton = findViewById(R.id.btn_set_desktop);
        desktopButton.setText("设置为桌面壁纸");

        desktopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToScreenLock = false;
                trySetWallPaper();


            }
        });


    }

    /**
     * Drops any click within 1000 ms of the last accepted one, e.g. clicks at 5000 and 5600 ms:
     * the second is dropped and does not move lastClickTime, so a click at 6100 ms (1100 ms later)
     * goes through; with lastClickTime starting at 0 the first click always passes.
     */
    private void trySetWallPaper() {
        long nowDate = System.currentTimeMillis();
        if (nowDate - lastClickTime < 1000) {
            return;
        }
        lastClickTime = nowDate;
        prepareWallPaper();
    }

    private long lastClickTime;

    /**
     * Download progress in percent, shared by both buttons; download callbacks write it, and
     * isDownloading reads it to block closing.
     */
    private int progress;

    private void prepareWallPaper() {
        // 动态壁纸
        if (wallPaper != null) {
            String fileUrl = wallPaper.view_video;
            String fileName = FileUtil.getFileNameFromUrl(fileUrl);
            // Lookup order: a cached copy in the wallpaper directory under the URL's file name,
            // then the URL string used as a local path, then a download saved under that same
            // cached name, so the next attempt hits the first check.
            if (FileUtil.exists(StoragePaths.WALLPAPER_DIR, fileName)) {
                // 缓存文件
                File file = new File(StoragePaths.WALLPAPER_DIR, fileName);
                Logger.d("已存在视频壁纸");
                applyVideoFile(file);

            } else if (FileUtil.exists(fileUrl)) {
                File file = new File(fileUrl);
                Logger.d("已存在视频壁纸");
                applyVideoFile(file);
            } else {

                // 下载文件
                downloadFile(fileUrl, FileUtil.getFile(StoragePaths.WALLPAPER_DIR, fileName)
                        , new DownloadCallback() {
                            @Override
                            public void onFailure(Exception e) {
                                ToastUtil.showShort("下载壁纸失败");
                                // Resetting to 0 makes isDownloading false again, so close and
                                // back work while the failure dialog is up, and updateProgress
                                // clears the bar on the button that started.
                                progress = 0;
                                updateProgress();
                                showDownloadFailedDialog();
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 下载完成
                                applyVideoFile(file);
                            }


                            @Override
                            public void onProgress(long current, long total, boolean done) {
                                // The float division keeps fractions: 2,500,000 of 10,000,000
                                // bytes gives 0.25 × 100 = 25; integer division would give 0 until
                                // the download finished.
                                progress = (int) ((current / (float) total) * 100);
                                updateProgress();
                            }
                        });


            }
        }
        // 静态壁纸
        else if (staticPaper != null) {
            String fileUrl = staticPaper.down_url;
            String fileName = FileUtil.getFileNameFromUrl(fileUrl);

            if (FileUtil.exists(StoragePaths.WALLPAPER_DIR, fileName)) {
                File file = new File(StoragePaths.WALLPAPER_DIR, fileName);
                Logger.d("已存在静态壁纸");
                applyStaticFile(file);


            } else if (FileUtil.exists(fileUrl)) {
                File file = new File(fileUrl);
                Logger.d("已存在静态壁纸");
                applyStaticFile(file);

            } else {
                // 下载文件
                downloadFile(fileUrl, FileUtil.getFile(StoragePaths.WALLPAPER_DIR, fileName)
                        , new DownloadCallback() {
                            @Override
                            public void onFailure(Exception e) {
                                ToastUtil.showShort("下载壁纸失败");
                                progress = 0;
                                updateProgress();
                                showDownloadFailedDialog();
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 下载完成
                                applyStaticFile(file);
                            }

                            @Override
                            public void onProgress(long current, long total, boolean done) {
                                progress = (int) ((current / (float) total) * 100);
                                updateProgress();
                            }
                        });

            }
        }

    }

    /**
     * The record is saved whichever target was chosen, but for the lock screen nothing is applied
     * here and success is shown straight away. fileType "2" marks video and is what applyRecord
     * branches on; wallPaper is non-null because only the video branch calls this.
     */
    private void applyVideoFile(File file) {
        // 记录并设置
        WallpaperRecord record = new WallpaperRecord();
        record.filePath = file.getAbsolutePath();
        record.fileType = "2";
        record.paperType = setToScreenLock ? "type_screen_paper" : "type_desk_paper";
        record.title = wallPaper.tag;
        WallpaperRecordManager.getInstance().saveRecord(record);

        if (setToScreenLock) {
            showSuccessDialog();
        } else {
            applyRecord(record);
        }
    }

    private void applyStaticFile(File file) {
        WallpaperRecord record = new WallpaperRecord();
        record.filePath = file.getAbsolutePath();
        // "1" marks a static file; applyRecord treats every value other than "2" as static.
        record.fileType = "1";

        record.paperType = setToScreenLock ? "type_screen_paper" : "type_desk_paper";
        record.title = staticPaper.name;
        WallpaperRecordManager.getInstance().saveRecord(record);

        if (setToScreenLock) {
            showSuccessDialog();
        } else {
            applyRecord(record);
        }
    }

    /**
     * The video path hands off to the setter with request code 33, and success is shown later in
     * onActivityResult. The static path sets the wallpaper directly and shows success at once, or
     * a failure toast when the file cannot be set.
     */
    private void applyRecord(WallpaperRecord record) {
        if ("2".equals(record.fileType)) {
            // The request code 33 must match the check in onActivityResult, or success is never
            // shown for video.
            WallpaperSetter.startVideoWallpaper(this, 33, record.filePath);
        } else if (WallpaperSetter.setWallpaperFromFile(record.filePath)) {
            showSuccessDialog();
        } else {
            ToastUtil.showShort("设置壁纸失败");
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK reply to request 33 shows success; any other result leaves this screen
        // open with no message.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            showSuccessDialog();
        }
    }

    private void showSuccessDialog() {
        // Confirming the success dialog both dismisses it and finishes this activity.
        new CommonDialog.Builder(this)
                .setMessage("设置壁纸成功")
                .setCancelable(true)
                .setIcon(
                        R.drawable.img_pop_complete
                )
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })

                .create().show();
    }

    /**
     * Only the button matching setToScreenLock gets the progress, so the bar appears on the button
     * that started the download.
     */
    void updateProgress() {
        int p = progress;
        if (setToScreenLock) {
            screenLockButton.setProgress(p);
        } else {
            desktopButton.setProgress(p);
        }
    }

    boolean isDownloading() {
        // True only for 1 to 99, so closing is allowed both before a download reports progress and
        // once it reaches 100.
        return progress > 0 && progress < 100;
    }

    void downloadFile(String url, File localFile, DownloadCallback callback) {
        // Hands the transfer to the shared DownloadManager; the result comes back only through the
        // callback's onProgress, onSuccess and onFailure.
        DownloadManager.getInstance().download(url, localFile, callback);
    }

    private void showDownloadFailedDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage("壁纸下载失败，请检查网络后重试")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (setToScreenLock) {
                            // Retrying re-clicks the same button, so it goes through
                            // trySetWallPaper again and is subject to its one-second debounce.
                            screenLockButton.performClick();
                        } else {
                            desktopButton.performClick();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the close button: back is ignored while isDownloading is true.
        if (isDownloading()) {
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.bottom_silent, R.anim.from_top_to_bottom);
    }


    void setupWindow() {
        Window window = getWindow();
        // Zeroing the decor view's padding lets the content reach the screen edges at full width.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDialogShowing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isDialogShowing = false;
    }
}
