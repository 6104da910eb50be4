/*
 * Robolectric tests of SetWallPaperDialogActivity, opened with a StaticPaperDO or WallPagerDO
 * extra. A set button downloads the file into StoragePaths.WALLPAPER_DIR unless the file is
 * already there or the path is local. The file is then recorded through WallpaperRecordManager and
 * the DONE alert shows. Each set button holds its own progress bar. A static desktop sets the
 * system bitmap, while a video desktop first goes through the live wallpaper picker and is then
 * played by VideoWallpaperService. setUp nulls the manager's instance and starts StubServer as
 * proxy.
 */
package com.privevia.wall_paper.business.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;

import com.privevia.stubserver.StubServer;
import com.privevia.testutil.Await;
import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.api.domain.WallPagerDO;
import com.privevia.wall_paper.base.StoragePaths;
import com.privevia.wall_paper.business.wallpaper.apply.WallpaperRecordManager;
import com.privevia.wall_paper.business.wallpaper.service.VideoWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Setting a video or a static wallpaper as desktop or lock screen, downloaded from the server
 * stand-in unless it is cached or local.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SetWallPaperDialogActivityTest {

    /**
     * This is the alert text a successful set must show; tests wait until the showing alert
     * carries it.
     */
    private static final String DONE = "设置壁纸成功";

    @Before
    public void setUp() throws Exception {
        // The manager keeps the database of the application it was first made in.
        Field f = WallpaperRecordManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Requests for the cdn.example URLs are answered from StubServer's catalogue; the retry
        // test edits that catalogue to make a file appear.
        StubServer.startAsProxy();
    }

    /**
     * setup() runs the activity through resume, so the buttons can be clicked on return.
     */
    private static SetWallPaperDialogActivity open(Parcelable paper) {
        return Robolectric.buildActivity(SetWallPaperDialogActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SetWallPaperDialogActivity.class)
                .putExtra("extra_wallpaperdo", paper)).setup().get();
    }

    /**
     * Only down_url is set. Its last segment becomes the file name, since the asserts expect the
     * record path WALLPAPER_DIR/name.
     */
    private static StaticPaperDO image(String name) {
        StaticPaperDO paper = new StaticPaperDO();
        paper.down_url = "http://cdn.example/media/" + name;
        return paper;
    }

    /**
     * This deletes any copy left earlier, so the test itself decides whether the file is cached.
     * It returns the path the record is expected to hold.
     */
    private static File uncached(String name) {
        File file = new File(StoragePaths.WALLPAPER_DIR, name);
        file.delete();
        return file;
    }

    /**
     * The lookup is scoped to the button, because each set button contains its own view with id
     * progressBar.
     */
    private static int progress(Activity a, int button) {
        return ((ProgressBar) a.findViewById(button).findViewById(R.id.progressBar)).getProgress();
    }

    private static String shown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // This returns null when there is no alert or the latest one is no longer showing, which
        // lets Await poll on it.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle runs work that the positive button posted, such as finishing the activity or
        // starting a retry.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String desk() {
        // This throws NullPointerException when no desk record exists.
        return WallpaperRecordManager.getInstance().getDeskPaper().filePath;
    }

    private static String lock() {
        return WallpaperRecordManager.getInstance().getScreenPaper().filePath;
    }

    @Test
    public void staticDesktopDownloadsAndSetsTheSystemWallpaperACachedFileIsUsedAsItIs() throws Exception {
        // The file is uncached here, so the set has to download it. Only the desktop bar reaches
        // 100; the lock-screen bar stays at 0.
        File file = uncached("lake.png");
        SetWallPaperDialogActivity activity = open(image("lake.png"));
        activity.findViewById(R.id.btn_set_desktop).performClick();
        Await.until(() -> shown() != null);
        assertEquals(DONE, shown());
        assertEquals(100, progress(activity, R.id.btn_set_desktop));
        assertEquals(0, progress(activity, R.id.btn_set_screenlock));
        assertEquals(file.getAbsolutePath(), desk());
        assertEquals("1", WallpaperRecordManager.getInstance().getDeskPaper().fileType);
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Confirming the success alert finishes the activity.
        confirm();
        assertTrue(activity.isFinishing());

        // Not on the server: only the cached copy can succeed.
        File offline = uncached("offline.png");
        // Because the file now exists, there is no Await: the success alert is expected to be
        // showing as soon as the click returns.
        offline.createNewFile();
        open(image("offline.png")).findViewById(R.id.btn_set_screenlock).performClick();
        assertEquals(DONE, shown());
        assertEquals(offline.getAbsolutePath(), lock());

        // A cached file that is no image: the desktop is not set, and the user is told.
        uncached("broken.png").createNewFile();
        // This flag stays off for the rest of the test, so the empty file fails to decode and the
        // set fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device decodes
        open(image("broken.png")).findViewById(R.id.btn_set_desktop).performClick();
        assertEquals("设置壁纸失败", ShadowToast.getTextOfLatestToast());

        WallPagerDO video = new WallPagerDO();
        // The path is kept with its "..", and lock() must equal it exactly as written.
        video.view_video = StoragePaths.WALLPAPER_DIR + "/../mine.mp4"; // a local path
        new File(video.view_video).createNewFile();
        activity = open(video);
        activity.findViewById(R.id.btn_set_screenlock).performClick();
        assertEquals(DONE, shown());
        assertEquals(video.view_video, lock());
        // A lock-screen video starts no live wallpaper picker, unlike the desktop video test.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void videoDesktopIgnoresCloseWhileDownloadingAndTheLivePickerPlaysIt() throws Exception {
        File file = uncached("hills.mp4");
        WallPagerDO video = new WallPagerDO();
        video.view_video = "http://cdn.example/media/hills.mp4";
        SetWallPaperDialogActivity activity = open(video);
        activity.findViewById(R.id.btn_set_desktop).performClick();
        // Only the first answer: part of the file has come.
        while (progress(activity, R.id.btn_set_desktop) == 0) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        int part = progress(activity, R.id.btn_set_desktop);
        assertTrue(part > 0 && part < 100);
        // Both back and the close icon are tried mid-download, and neither finishes the activity.
        activity.onBackPressed();
        activity.findViewById(R.id.iv_close).performClick();
        assertFalse(activity.isFinishing());

        // This waits for the picker to be started for a result; peek leaves the intent queued for
        // getNextStartedActivity.
        Await.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(activity, VideoWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(file.getAbsolutePath(), desk());
        // No success alert shows before the picker returns, and RESULT_OK from it is what brings
        // DONE.
        assertNull(shown());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        assertEquals(DONE, shown());

        // The live wallpaper loops it muted, pausing while hidden; a broadcast sets the sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(desk()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] played = new MediaPlayer[1];
        // A one-slot array holds the player because the lambda can only capture an effectively
        // final variable.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> played[0] = p);
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        // A SurfaceView's holder gives the engine a surface for its create callbacks.
        SurfaceHolder holder = new SurfaceView(activity).getHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        ShadowMediaPlayer player = shadowOf(played[0]);
        assertEquals(DataSource.toDataSource(desk()), player.getDataSource());
        assertTrue(played[0].isLooping());
        assertEquals(0f, player.getLeftVolume(), 0f);
        engine.onVisibilityChanged(false);
        assertEquals(State.PAUSED, player.getState());
        engine.onVisibilityChanged(true);
        assertEquals(State.STARTED, player.getState());
        // The assert expects action 258 to give volume 1 and 257 to give 0. This order makes both
        // changes visible, since the volume starts at 0.
        for (int action : new int[] {258, 257}) {
            activity.sendBroadcast(new Intent("com.dingmouren.videowallpager").putExtra("action", action));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(action == 258 ? 1f : 0f, player.getLeftVolume(), 0f);
        }
        engine.onDestroy();
    }

    @Test
    public void aFailedDownloadOffersARetryThatTriesAgain() throws Exception {
        // late.png is not yet in the catalogue, so the first download fails and the failure alert
        // shows.
        File file = uncached("late.png");
        open(image("late.png")).findViewById(R.id.btn_set_screenlock).performClick();
        Await.until(() -> shown() != null);
        assertEquals("壁纸下载失败，请检查网络后重试", shown());

        // This adds an entry under "media", keyed by host and path without the scheme, so the
        // retry can find late.png.
        StubServer.startAsProxy().catalogue().getJSONObject("media").put("cdn.example/media/late.png", "#123456");
        Thread.sleep(1000); // taps within a second of the last are dropped
        // The failure alert's positive button is the retry; the wait then lasts until DONE shows.
        confirm();
        Await.until(() -> DONE.equals(shown()));
        assertEquals(file.getAbsolutePath(), lock());
    }
}
