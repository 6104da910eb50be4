package com.privevia.wechat.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privevia.assemble.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests on a worker thread. Each answer goes to the handler as a message whose what is the
 * caller's: a text body under "result", an image's bytes under "imgdata".
 */
public class HttpManager {

    /**
     * Sends the body under "result", read in the charset the response names, else in HTTP's
     * default ISO-8859-1 (one char a byte). A request that fails sends nothing.
     */
    public static void httpGet(final Handler handler, final String url, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    byte[] body = read(conn);
                    Message msg = handler.obtainMessage(what);
                    Bundle data = new Bundle();
                    data.putString("result", new String(body, charsetOf(conn.getContentType())));
                    msg.setData(data);
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    Logger.error("GET " + url + " failed: " + e);
                }
            }
        }).start();
    }

    /**
     * Sends the image's bytes under "imgdata"; when the download fails the message goes without
     * them.
     */
    public static void downloadImage(final Handler handler, final String url, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage(what);
                Bundle data = new Bundle();
                try {
                    data.putByteArray("imgdata", read((HttpURLConnection) new URL(url).openConnection()));
                } catch (IOException e) {
                    Logger.error("image " + url + " failed: " + e);
                }
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }).start();
    }

    private static byte[] read(HttpURLConnection conn) throws IOException {
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "ISO-8859-1";
    }
}
