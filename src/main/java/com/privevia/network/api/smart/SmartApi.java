package com.privevia.network.api.smart;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.privevia.network.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's APIs: sends a request on a worker thread and answers on the main thread,
 * either with the body text ({@link #request}) or with the body parsed from JSON ({@link #execute}).
 */
public class SmartApi {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Sends the request; the callback gets the body text, or the cause of a failure. */
    public void request(final HttpRequest request, final SmartCallback<String> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(callback, get(request), null);
                } catch (Exception e) {
                    deliver(callback, null, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** Sends the request; the callback gets the body parsed as T, or the cause of a failure. */
    public <T> void execute(final HttpRequest request, final TypeReference<T> type,
            final SmartCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T result = JSON.parseObject(get(request), type);
                    if (result == null) {
                        throw new IllegalStateException("empty response");
                    }
                    deliver(callback, result, null);
                } catch (Exception e) {
                    deliver(callback, null, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static <T> void deliver(final SmartCallback<T> callback, final T result,
            final String error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail(error);
                }
            }
        });
    }

    private static String get(HttpRequest request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
