/*
 * Downloads a URL into a file on a pooled worker thread and reports back on the main thread.
 * download hands the work to fetch, which streams the body into the file, posting progress after
 * each chunk and one final progress with done set. download then posts onSuccess, or deletes the
 * file and posts onFailure if fetch threw. All posts go through the same main-thread Handler, so
 * the callback sees every progress call before onSuccess.
 */
package com.privevia.network.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a URL into a file on a worker thread, telling progress, success and failure on the
 * main thread. A failed download leaves no file behind.
 */
public class DownloadManager {

    /**
     * One shared instance, so all downloads share one thread pool and one main-thread Handler.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final File file, final DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, file, callback);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    // Removes a partly written file; the result of the delete is not checked.
                    file.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private void fetch(String url, File file, final DownloadCallback callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            // Any code but 200, redirects included, ends the download as a failure before the file
            // is opened.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // This is -1 when the server sends no Content-Length, and it is passed to onProgress
            // as is.
            final long total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long current = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    current += n;
                    // Copied into a final local because the posted Runnable runs later, after
                    // current has moved on; chunks of 8192 and 1808 bytes post 8192 and then
                    // 10000.
                    final long now = current;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(now, total, false);
                        }
                    });
                }
                final long size = current;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(size, total, true);
                    }
                });
            }
        } finally {
            conn.disconnect();
        }
    }
}
