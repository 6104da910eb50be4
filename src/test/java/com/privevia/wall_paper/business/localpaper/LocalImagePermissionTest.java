package com.privevia.wall_paper.business.localpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images.ImageColumns;
import android.support.v7.widget.RecyclerView;

import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.LocalImageDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The local picture screens ask for storage through PermissionUtil and BaseActivity's helper:
 * answered at once when held, otherwise after the user's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalImagePermissionTest {

    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Two pictures in the MediaStore. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ImageColumns._ID, ImageColumns.TITLE,
                    ImageColumns.DISPLAY_NAME, ImageColumns.MIME_TYPE, ImageColumns.DATA, ImageColumns.SIZE});
            c.addRow(new Object[]{1, "a", "a.jpg", "image/jpeg", "/sdcard/a.jpg", 10});
            c.addRow(new Object[]{2, "b", "b.jpg", "image/jpeg", "/sdcard/b.jpg", 20});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView grid(LocalImageActivity activity) {
        return activity.findViewById(R.id.layout_recyclerview);
    }

    @Test
    public void heldStorageListsTheMediaStoreAtOnceAndAClickOpensTheDetail() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Media.class));

        LocalImageActivity activity = Robolectric.buildActivity(LocalImageActivity.class).setup().get();
        idle();
        RecyclerView grid = grid(activity);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(1).findViewById(R.id.iv_localimage).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        LocalImageDO image = detail.getParcelableExtra("extra_local_image");
        assertEquals("/sdcard/b.jpg", image.imagePath);
    }

    @Test
    public void deniedStorageLeavesTheListEmptyAndSaysSo() {
        LocalImageActivity activity = Robolectric.buildActivity(LocalImageActivity.class).setup().get();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);

        activity.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("请打开存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void grantedAfterAskingTheDetailSetsThePictureAsWallpaper() {
        ArrayList<LocalImageDO> images = new ArrayList<>();
        LocalImageDO image = new LocalImageDO();
        image.title = "a";
        image.imagePath = "/sdcard/a.jpg";
        images.add(image);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalImageDetailActivity.class)
                .putParcelableArrayListExtra("extra_local_image_list", images)
                .putExtra("extra_local_image", image);
        LocalImageDetailActivity activity =
                Robolectric.buildActivity(LocalImageDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // Only the system's prompt has started so far.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivity().getAction());

        activity.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.privevia.wall_paper.business.wallpaper.SetWallPaperDialogActivity",
                set.getComponent().getClassName());
    }
}
