/*
 * Downloads a file from StubServer through DownloadManager's singleton, recording each progress
 * callback as current/total with " done" on the finished one. It then downloads a path the server
 * does not have. The first download must land at the given target with 20000 bytes and more than
 * one progress event, ending with 20000/20000 done. The missing file must end in onFailure and
 * leave no file behind.
 */
package com.privevia.network.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privevia.stubserver.StubServer;
import com.privevia.testutil.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper files are downloaded with progress, as SetWallPaperDialogActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private final List<String> events = new ArrayList<>();
    private File done;
    private Exception error;

    /**
     * One callback serves both downloads and done is never reset, so the second wait looks only at
     * error.
     */
    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onFailure(Exception e) {
            error = e;
        }

        @Override
        public void onSuccess(File file) {
            done = file;
        }

        @Override
        public void onProgress(long current, long total, boolean finished) {
            events.add(current + "/" + total + (finished ? " done" : ""));
        }
    };

    @Test
    public void downloadsWithProgressAndFailsOnAMissingFile() throws Exception {
        StubServer server = StubServer.startAsProxy();
        try {
            File dir = RuntimeEnvironment.getApplication().getCacheDir();
            File target = new File(dir, "lake.mp4");
            DownloadManager.getInstance().download("http://cdn.example/media/lake.mp4", target, callback);
            // Await runs the main looper until either outcome field is set.
            Await.until(() -> done != null || error != null);
            assertNull(error);
            assertEquals(target, done);
            assertEquals(20000, target.length());
            assertTrue(events.size() > 1);
            assertEquals("20000/20000 done", events.get(events.size() - 1));

            File missing = new File(dir, "none.mp4");
            DownloadManager.getInstance().download("http://cdn.example/media/none.mp4", missing, callback);
            Await.until(() -> error != null);
            // A failed download must not leave a partial file at its target.
            assertFalse(missing.exists());
        } finally {
            server.stop();
        }
    }
}
