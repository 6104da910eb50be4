// Stand-in for the WeChat sign-in API server (https://api.weixin.qq.com): a sign-in service, not
// rebuilt. It answers the token exchange, the token check, the refresh, the user info and the
// avatar from the requests' own values. The WeChat app that issues sign-in codes is not here either:
// a code is taken as the signed-in user's profile, URL-encoded "nickname|sex|province|city|country"
// with an optional "|rrggbb" avatar colour. The app keeps its https URLs: the JVM's https.proxyHost
// and https.proxyPort name this server's CONNECT proxy, which tunnels to its own HTTPS server, and
// the JVM must trust the certificate the server is started with.
package com.privevia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The sign-in API on this machine.
 */
public class WxApiServer {
    /** The host the app's URLs name; the proxy tunnels to no other. */
    public static final String HOST = "api.weixin.qq.com";

    /** The paths asked for, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String[]> users = new ConcurrentHashMap<>();
    private final HttpsServer https;
    private final ServerSocket proxy;

    /**
     * Starts the server with the key (and certificate for {@link #HOST}) in the key store.
     */
    public WxApiServer(KeyStore keyStore, char[] password) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(Executors.newCachedThreadPool());
        https.createContext("/", this::handle);
        https.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        thread(() -> {
            while (!proxy.isClosed()) {
                Socket client = proxy.accept();
                thread(() -> tunnel(client));
            }
        });
    }

    /** The port of the CONNECT proxy (https.proxyPort). */
    public int getProxyPort() {
        return proxy.getLocalPort();
    }

    public void stop() throws IOException {
        proxy.close();
        https.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> q = StubServer.parseQuery(ex.getRequestURI().getRawQuery());
        byte[] body;
        String type = "text/plain";
        try {
            if (path.startsWith("/avatar/")) {
                body = StubServer.png(new Color(Integer.parseInt(path.substring(8), 16)), 16, 16);
                type = "image/png";
            } else {
                body = answer(path, q).toString().getBytes("UTF-8");
            }
        } catch (JSONException | IllegalArgumentException e) {
            body = null;
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JSONObject answer(String path, Map<String, String> q) throws JSONException {
        String openId = q.get("openid");
        String token = q.get("access_token");
        switch (path) {
            case "/sns/oauth2/access_token": {
                String code = q.get("code");
                String[] profile = code == null ? new String[0] : code.split("\\|", -1);
                if (empty(q.get("appid")) || empty(q.get("secret")) || profile.length < 5
                        || !"authorization_code".equals(q.get("grant_type"))) {
                    return error(40029, "invalid code");
                }
                openId = "o" + UUID.nameUUIDFromBytes(code.getBytes()).toString().replace("-", "");
                users.put(openId, profile);
                String refresh = UUID.randomUUID().toString();
                refreshTokens.put(refresh, openId);
                return token(openId, refresh).put("unionid", "u" + openId.substring(1));
            }
            case "/sns/auth":
                return valid(token, openId) ? error(0, "ok") : error(40001, "invalid credential");
            case "/sns/oauth2/refresh_token": {
                String refresh = q.get("refresh_token");
                openId = refresh == null ? null : refreshTokens.get(refresh);
                if (openId == null || !"refresh_token".equals(q.get("grant_type"))) {
                    return error(40030, "invalid refresh_token");
                }
                return token(openId, refresh);
            }
            case "/sns/userinfo": {
                if (!valid(token, openId)) {
                    return error(40001, "invalid credential");
                }
                String[] p = users.get(openId);
                return new JSONObject().put("openid", openId).put("nickname", p[0]).put("sex", p[1])
                        .put("province", p[2]).put("city", p[3]).put("country", p[4])
                        .put("headimgurl", p.length > 5 && !p[5].isEmpty() ? "https://" + HOST + "/avatar/" + p[5] : "")
                        .put("privilege", new JSONArray()).put("unionid", "u" + openId.substring(1));
            }
            default:
                throw new IllegalArgumentException(path);
        }
    }

    /** A new access token for the user, answered with the refresh token. */
    private JSONObject token(String openId, String refresh) throws JSONException {
        String access = UUID.randomUUID().toString();
        accessTokens.put(access, openId);
        return new JSONObject().put("access_token", access).put("expires_in", 7200)
                .put("refresh_token", refresh).put("openid", openId).put("scope", "snsapi_userinfo");
    }

    private boolean valid(String token, String openId) {
        return token != null && openId != null && openId.equals(accessTokens.get(token));
    }

    private static JSONObject error(int code, String msg) throws JSONException {
        return new JSONObject().put("errcode", code).put("errmsg", msg);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Answers one CONNECT to {@link #HOST}:443 and pipes the bytes to and from the HTTPS server. */
    private void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int c = in.read();
            if (c < 0) {
                client.close();
                return;
            }
            head.append((char) c);
        }
        OutputStream out = client.getOutputStream();
        if (!head.toString().startsWith("CONNECT " + HOST + ":443 ")) {
            out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes());
            client.close();
            return;
        }
        Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
        out.flush();
        thread(() -> pipe(server.getInputStream(), out, client));
        pipe(in, server.getOutputStream(), server);
    }

    private static void pipe(InputStream from, OutputStream to, Socket toSocket) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = from.read(buf)) != -1; ) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        }
        try {
            toSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void thread(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (IOException ignored) {
                // the connection or the server closed
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
