/*
 * Tests WxLogin against WxApiServer with Conscrypt off, so the JDK TLS setup made by WxApiStandIn
 * applies. setUp clears the WxLogin singleton, starts the server and registers a callback that
 * collects user infos and avatars in arrival order. tearDown restores the JVM settings. The
 * sign-in tests compare the request paths the server recorded with the values the callback
 * received.
 */
package com.privevia.wechat.auth;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privevia.wechat.WxApiStandIn;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import com.privevia.stubserver.WxApiServer;

/** Conscrypt off: the JDK TLS talks to the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WxLoginTest {
    private WxApiServer server;
    private final List<WxBasicUserInfo> infos = new ArrayList<>();
    private final List<Bitmap> avatars = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance gives each test a fresh WxLogin, so tokens and the callback
        // from an earlier test do not carry over.
        WxLogin.instance = null;
        server = WxApiStandIn.start();
        WxLogin.getInstance().setCallback(new WxLoginCallback() {
            @Override
            public void onUserInfo(WxBasicUserInfo info) {
                infos.add(info);
            }

            @Override
            public void onAvatarLoaded(Bitmap avatar) {
                avatars.add(avatar);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        WxApiStandIn.stop(server);
    }

    @Test
    public void registerAndLoginSendTheUserinfoRequest() {
        WxLogin.getInstance().register().login();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Rebuilds the WeChat auth request from the started activity's extras to read the scope it
        // asked for.
        assertEquals("snsapi_userinfo", new SendAuth.Req(sent.getExtras()).scope);
    }

    @Test
    public void aValidTokenFetchesUserInfoThenTheAvatar() throws Exception {
        WxApiStandIn.signIn("小明|1|Guangdong|Shenzhen|CN|ff8800");
        // The avatar is the last step of the chain, so once it arrives all four requests have been
        // made.
        WxApiStandIn.await(() -> !avatars.isEmpty());
        assertEquals(asList("/sns/oauth2/access_token", "/sns/auth", "/sns/userinfo", "/avatar/ff8800"),
                server.requests);
        WxBasicUserInfo info = infos.get(0);
        assertEquals("小明", info.getNickname());
        // The region joins province, city and country with |, in the order they were given to
        // signIn.
        assertEquals("Guangdong|Shenzhen|CN", info.getRegion());
        // Expects the union id to be the open id with its first character replaced by u; an open
        // id of oABC gives uABC.
        assertEquals("u" + WxLogin.getInstance().openId.substring(1), info.getUnionId());
        assertNotNull(avatars.get(0));

        // A body that names its charset comes already decoded: the nickname stays as it is.
        Field field = WxLogin.class.getDeclaredField("resultHandler");
        field.setAccessible(true);
        // Takes the private result handler so that a user-info result can be handed to it
        // directly, without any request.
        Handler handler = (Handler) field.get(WxLogin.getInstance());
        Message message = handler.obtainMessage(4);
        message.getData().putString("result", "{\"headimgurl\":\"\",\"nickname\":\"小明\",\"sex\":\"1\","
                + "\"province\":\"\",\"city\":\"\",\"country\":\"CN\",\"unionid\":\"u1\"}");
        handler.handleMessage(message);
        assertEquals("小明", infos.get(1).getNickname());
    }

    @Test
    public void anInvalidTokenIsRefreshedFirst() throws Exception {
        WxApiStandIn.signIn("Amy|2|Ontario|Toronto|CA");
        WxApiStandIn.await(() -> !avatars.isEmpty());
        WxLogin login = WxLogin.getInstance();
        String token = login.accessToken;
        // Clearing the recorded paths leaves only the requests made after the token is replaced.
        server.requests.clear();
        // Only the access token changes, to expired; open id, refresh token and scope stay the
        // same, and the check that follows triggers a refresh.
        login.setAuthResult(login.openId, "expired", login.refreshToken, login.scope);
        WxApiStandIn.await(() -> avatars.size() == 2);
        // No access_token request this time: the refresh token gets the new access token instead.
        assertEquals(asList("/sns/auth", "/sns/oauth2/refresh_token", "/sns/userinfo"), server.requests);
        assertTrue(!token.equals(login.accessToken));
        assertEquals("Amy", infos.get(1).getNickname());
        // Without the optional colour in the user string, no avatar request is made and the
        // callback receives null.
        assertNull(avatars.get(1));
    }
}
