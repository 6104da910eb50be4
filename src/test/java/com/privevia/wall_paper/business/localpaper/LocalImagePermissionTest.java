/*
 * Checks LocalImageActivity and LocalImageDetailActivity around the storage permission pair. Media
 * answers every query with the same two image rows, and registering it under the media authority
 * makes the screen's MediaStore query read them. When storage is already held, the grid fills
 * right after setup. When it is not, the test feeds onRequestPermissionsResult itself with the
 * request code the activity used. It then checks either the toast and an empty list, or the setter
 * screen being started.
 */
package com.privevia.wall_paper.business.localpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.provider.MediaStore.Images.ImageColumns.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.privevia.wall_paper.R;
import com.privevia.wall_paper.api.domain.LocalImageDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Storage asked for by the local picture screens: answered at once when held, else on reply. */
@RunWith(RobolectricTestRunner.class)
public class LocalImagePermissionTest {

    /**
     * Order matters: assertArrayEquals compares the requested array element by element.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Two pictures in the MediaStore. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{_ID, TITLE, DISPLAY_NAME, MIME_TYPE, DATA, SIZE});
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

    @Test
    public void heldListsTheMediaStoreAtOnceAndAClickOpensTheDetail() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Binds the media authority to Media, so content resolver queries on MediaStore URIs
        // return its rows.
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Media.class));

        ActivityController<LocalImageActivity> controller = Robolectric.buildActivity(LocalImageActivity.class).setup();
        LocalImageActivity activity = controller.get();
        // Idling lets the posted MediaStore load reach the adapter before the count is read.
        idle();
        RecyclerView grid = activity.findViewById(R.id.layout_recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Measuring and laying out at 480×800 turns the adapter's items into child views; child 1
        // is b.jpg, as the path below confirms.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(1).findViewById(R.id.iv_localimage).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        LocalImageDO image = detail.getParcelableExtra("extra_local_image");
        assertEquals("/sdcard/b.jpg", image.imagePath);

        // Recreated, e.g. on rotation: only the restored fragment's grid is shown.
        assertEquals(1, ((ViewGroup) controller.recreate().get().findViewById(R.id.fl_local_image)).getChildCount());
    }

    @Test
    public void deniedLeavesTheListEmptyAndSaysSo() {
        // Storage is not granted here, so setup asks for it and the list stays unloaded.
        LocalImageActivity activity = Robolectric.buildActivity(LocalImageActivity.class).setup().get();
        idle();
        // The activity's own request; its requestCode is reused so the reply is matched to it.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);

        // One denied entry out of the two is enough for the toast and the empty list.
        activity.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("请打开存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.layout_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void grantedOnReplyTheDetailOpensTheSetter() {
        ArrayList<LocalImageDO> images = new ArrayList<>();
        LocalImageDO image = new LocalImageDO();
        image.imagePath = "/sdcard/a.jpg";
        images.add(image);
        // The detail gets a one-image list and that same image as the one shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalImageDetailActivity.class)
                .putParcelableArrayListExtra("extra_local_image_list", images)
                .putExtra("extra_local_image", image);
        LocalImageDetailActivity activity =
                Robolectric.buildActivity(LocalImageDetailActivity.class, intent).setup().get();
        // Advances the main looper clock by 300 ms, so posts delayed within that window run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Without storage, the set button asks for it instead of starting the setter.
        activity.findViewById(R.id.btn_set_wallpaper).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // Only the system's prompt has started so far.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // Both granted: the setter starts from the reply alone, with no second tap.
        activity.onRequestPermissionsResult(asked.requestCode, STORAGE, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.privevia.wall_paper.business.wallpaper.SetWallPaperDialogActivity",
                set.getComponent().getClassName());
        // The same downward drag LocalVideoTest uses; on the background it finishes the detail.
        LocalVideoTest.swipe(activity.findViewById(R.id.iv_background));
        assertTrue(activity.isFinishing());
    }
}
