/*
 * Sets up the JVM for the WeChat API tests. start creates a key pair for WxApiServer.HOST with
 * keytool once per JVM, installs a default HTTPS socket factory that trusts only that certificate,
 * and points the https proxy properties at the server's CONNECT port. stop clears those properties
 * and puts the saved factory back, so every start needs a matching stop. signIn hands
 * WXEntryActivity a sign-in response, and await pumps the main looper while answers arrive on
 * other threads.
 */
package com.privevia.wechat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privevia.wall_paper.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.Robolectric;

import com.privevia.stubserver.WxApiServer;

/**
 * Runs the WeChat API stand-in for a test: the JVM's https goes through its CONNECT proxy and
 * trusts the certificate keytool makes for it.
 */
public final class WxApiStandIn {
    /**
     * Password for both the generated PKCS12 file and its key, passed to keytool and to
     * WxApiServer.
     */
    private static final char[] PASS = "standin".toCharArray();
    private static KeyStore keys;
    private static SSLSocketFactory saved;

    public static WxApiServer start() throws Exception {
        // The key store is kept in a static field, so keytool runs only on the first start in a
        // JVM and later starts reuse the same certificate.
        if (keys == null) {
            File f = File.createTempFile("wxapi", ".p12");
            // createTempFile leaves an empty file, which keytool refuses as a key store, so the
            // file is deleted and only its path is used.
            f.delete();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "api", "-keyalg", "EC", "-dname", "CN=" + WxApiServer.HOST,
                    "-ext", "SAN=dns:" + WxApiServer.HOST, "-validity", "2", "-storetype", "PKCS12",
                    "-keystore", f.getPath(), "-storepass", new String(PASS)).inheritIO().start().waitFor();
            keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(f)) {
                keys.load(in, PASS);
            }
            f.delete();
        }
        // An in-memory trust store holding just the generated certificate, so HTTPS through the
        // default factory accepts the server's certificate.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("api", keys.getCertificate("api"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trust);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(null, tmf.getTrustManagers(), null);
        // The previous default factory is kept so that stop can restore it.
        saved = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        WxApiServer server = new WxApiServer(keys, PASS);
        // The proxy properties are set after the server is built, so they carry the port it
        // actually listens on.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getProxyPort()));
        return server;
    }

    public static void stop(WxApiServer server) throws Exception {
        server.stop();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(saved);
    }

    /** WeChat hands WXEntryActivity a granted sign-in for the user "nickname|sex|province|city|country[|rrggbb]". */
    public static void signIn(String user) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        // The user description travels as the auth code, URL-encoded so the | separators and a
        // non-ASCII nickname fit in it.
        resp.code = URLEncoder.encode(user, "UTF-8");
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

    /** Runs the main looper until done holds; the answers come from other threads. */
    public static void await(Callable<Boolean> done) throws Exception {
        // Tries up to 1000 times with a 10 ms sleep, roughly ten seconds, and idles the main
        // looper each time so handlers posted by the worker threads run; the final assert fails
        // the test if done still does not hold.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
