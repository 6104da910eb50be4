/*
 * Robolectric tests of the three favourite stores. Static addItem and removeItem change the stored
 * list, and a fresh get call reads it back for the getList and isFavorite checks. As asserted, a
 * new item goes to the front, while a repeat leaves both the list and the stored copy unchanged.
 * The asserted sizes assume each store starts empty.
 */
package com.privevia.wall_paper.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privevia.wall_paper.api.domain.CallShowDO;
import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.api.domain.WallPagerDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The favourites, each kept whole in the serial cache and read back anew on each call.
 */
@RunWith(RobolectricTestRunner.class)
public class FavObjectsTest {

    /**
     * Video favourites are matched on img and view_video together, so the test sets only those two
     * fields.
     */
    private static WallPagerDO wall(String img, String video) {
        WallPagerDO w = new WallPagerDO();
        w.img = img;
        w.view_video = video;
        return w;
    }

    @Test
    public void videoFavouritesMatchOnImageAndVideo() {
        FavWallObject.addItem(wall("a.png", "a.mp4"));
        FavWallObject.addItem(wall("a.png", "b.mp4"));
        // This repeats the first item: the size stays 2 and the later b.mp4 sits first.
        FavWallObject.addItem(wall("a.png", "a.mp4"));
        FavWallObject read = FavWallObject.getFavWallObject();
        assertEquals(2, read.getList().size());
        assertEquals("b.mp4", read.getList().get(0).view_video);
        assertTrue(read.isFavorite(wall("a.png", "a.mp4")));
        // A different img with the same video is not a favourite.
        assertFalse(read.isFavorite(wall("b.png", "a.mp4")));

        FavWallObject.removeItem(wall("a.png", "b.mp4"));
        // Removing an item that is not stored changes nothing and throws nothing.
        FavWallObject.removeItem(wall("x.png", "x.mp4"));
        read = FavWallObject.getFavWallObject();
        assertEquals(1, read.getList().size());
        assertEquals("a.mp4", read.getList().get(0).view_video);
    }

    @Test
    public void staticAndCallFavouritesMatchOnTheirUrl() {
        StaticPaperDO s1 = new StaticPaperDO();
        s1.down_url = "1.png";
        StaticPaperDO s2 = new StaticPaperDO();
        s2.down_url = "2.png";
        s2.name = "first";
        FavStaticWallObject.addItem(s1);
        FavStaticWallObject.addItem(s2);
        // The same object is added again with a changed name. The stored copy keeps "first", so
        // the repeat is not written over.
        s2.name = "again";
        FavStaticWallObject.addItem(s2);
        FavStaticWallObject statics = FavStaticWallObject.getFavStaticWallObject();
        assertEquals(2, statics.getList().size());
        assertEquals("first", statics.getList().get(0).name);
        FavStaticWallObject.removeItem(s1);
        assertFalse(FavStaticWallObject.getFavStaticWallObject().isFavorite(s1));
        assertTrue(FavStaticWallObject.getFavStaticWallObject().isFavorite(s2));

        CallShowDO c1 = new CallShowDO();
        c1.url_video = "1.mp4";
        CallShowDO c2 = new CallShowDO();
        c2.url_video = "2.mp4";
        FavCallObject.addItem(c1);
        FavCallObject.addItem(c2);
        // c1 repeated keeps 2 entries with 2.mp4 first, the same order rule as the other stores.
        FavCallObject.addItem(c1);
        assertEquals("2.mp4", FavCallObject.getFavCallObject().getList().get(0).url_video);
        assertEquals(2, FavCallObject.getFavCallObject().getList().size());
        FavCallObject.removeItem(c2);
        assertFalse(FavCallObject.getFavCallObject().isFavorite(c2));
        assertTrue(FavCallObject.getFavCallObject().isFavorite(c1));
    }
}
