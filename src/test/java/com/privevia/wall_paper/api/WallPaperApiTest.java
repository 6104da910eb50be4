/*
 * Fetches wallpaper list files from StubServer through WallPaperApi and checks the parsed
 * WallPagerDO and StaticPaperDO objects. Each fetch is given the full URL of one page, with the
 * page number put in place of %s. One callback stores the list in result or sets failed, and each
 * wait runs the main looper until one of them changes. Two video URL shapes on different hosts are
 * read, plus one static list.
 */
package com.privevia.wall_paper.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privevia.stubserver.StubServer;
import com.privevia.testutil.Await;
import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.api.domain.WallPagerDO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The encrypted list files, paged per URL, read into domain objects.
 */
@RunWith(RobolectricTestRunner.class)
public class WallPaperApiTest {

    /**
     * Pages 1 and 2 of this list exist; page 3 makes the fetch fail.
     */
    private static final String RES_SHAPE =
            "http://cdn.example/AppData/CallerShow_V2/json_encrypt/fengjing/fengjing%s.json";
    /**
     * A second video list on another host; its pages parse into WallPagerDO just as the first
     * shape's do.
     */
    private static final String RESULT_SHAPE =
            "http://appdata.example/AppData/CallerShow_V2/json_encrypt/mengchong/mengchong%s.json";
    private static final String STATIC =
            "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/wuyu/wuyu%s.json";

    private StubServer server;
    /**
     * Both fields are shared by every fetch; failed stays set once any fetch has failed.
     */
    private List<?> result;
    private boolean failed;

    @Before
    public void setUp() {
        server = StubServer.startAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private final WallPaperApi.WallPaperCallback<Object> callback =
            new WallPaperApi.WallPaperCallback<Object>() {
                @Override
                public void onSuccess(List<Object> list) {
                    result = list;
                }

                @Override
                public void onFailure() {
                    failed = true;
                }
            };

    @SuppressWarnings("unchecked")
    private <T> List<T> videos(String format, int page) throws Exception {
        result = null;
        new WallPaperApi().fetchVideoWallPapers(String.format(format, page), callback);
        Await.until(() -> result != null || failed);
        return (List<T>) result;
    }

    @Test
    public void readsBothVideoShapesPageByPage() throws Exception {
        // Page 1 has two items; the first is Lake, with its video and image urls, and is not an
        // ad.
        List<WallPagerDO> page1 = videos(RES_SHAPE, 1);
        assertEquals(2, page1.size());
        assertEquals("Lake", page1.get(0).tag);
        assertEquals("http://cdn.example/media/lake.mp4", page1.get(0).view_video);
        assertEquals("http://cdn.example/media/lake.png", page1.get(0).img);
        // isAd() is checked for the first shape and the is_ad field for the second.
        assertFalse(page1.get(0).isAd());
        List<WallPagerDO> page2 = videos(RES_SHAPE, 2);
        assertEquals("Sea", page2.get(0).tag);
        assertTrue(page2.get(0).isAd());

        List<WallPagerDO> renamed = videos(RESULT_SHAPE, 1);
        assertEquals(2, renamed.size());
        assertEquals("Cat", renamed.get(0).tag);
        assertEquals("http://appdata.example/media/cat.mp4", renamed.get(0).view_video);
        assertEquals("http://appdata.example/media/cat.png", renamed.get(0).img);
        assertFalse(renamed.get(0).is_ad);
        assertTrue(((WallPagerDO) videos(RESULT_SHAPE, 2).get(0)).is_ad);

        // There is no page 3, so result stays null and failed is set.
        assertNull(videos(RES_SHAPE, 3));
        assertTrue(failed);
    }

    @Test
    public void readsStaticListsAndFailsWithoutServer() throws Exception {
        new WallPaperApi().fetchStaticWallPapers(String.format(STATIC, 1), callback);
        Await.until(() -> result != null);
        StaticPaperDO first = (StaticPaperDO) result.get(0);
        StaticPaperDO second = (StaticPaperDO) result.get(1);
        assertEquals(2, result.size());
        assertEquals("101", first.id);
        assertEquals("Words", first.name);
        assertEquals("http://cdn.example/media/words.png", first.down_url);
        // time stays the text from the file and downs is read as the int 12.
        assertEquals("2019-05-01", first.time);
        assertEquals(12, first.downs);
        assertFalse(first.is_ad);
        assertTrue(second.is_ad);

        // With the server stopped, the same URL ends in onFailure and result stays null.
        server.stop();
        result = null;
        new WallPaperApi().fetchStaticWallPapers(String.format(STATIC, 1), callback);
        Await.until(() -> failed);
        assertNull(result);
    }
}
