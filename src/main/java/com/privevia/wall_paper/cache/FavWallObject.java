/*
 * A serializable list of favorite wallpapers, stored whole in ObjectCache under KEY. Two entries
 * are the same only when both img and view_video are equal. Additions go to the front and skip
 * duplicates, so the newest favorite is first. The static helpers load the stored object, or start
 * from an empty one, make one change and write the whole object back.
 */
package com.privevia.wall_paper.cache;

import com.privevia.wall_paper.api.domain.WallPagerDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavWallObject implements Serializable {

    private List<WallPagerDO> wallList;
    public static final String KEY = "favorite_wall";

    public FavWallObject(){
        wallList = new ArrayList<>();
    }

    public List<WallPagerDO> getList() {
        return wallList;
    }

    /**
     * Both img and view_video of the argument must be non-null. Two items with the same img but
     * different view_video are kept as separate favorites. For example, {a, v1} and {a, v2} both
     * stay in the list.
     */
    public void add(WallPagerDO wpdo) {
        for (WallPagerDO wallPagerDO : wallList) {
            if (wpdo.img.equals(wallPagerDO.img) && wpdo.view_video.equals(wallPagerDO.view_video)) {
                return;
            }
        }
        wallList.add(0, wpdo);
    }

    public void remove(WallPagerDO wpdo) {
        WallPagerDO match = null;
        for (WallPagerDO wallPagerDO : wallList) {
            if (wpdo.img.equals(wallPagerDO.img) && wpdo.view_video.equals(wallPagerDO.view_video)) {
                match = wallPagerDO;
                break;
            }
        }
        // If nothing matched, remove(null) leaves the list as it is, since add never stores null.
        wallList.remove(match);
    }

    public boolean isFavorite(WallPagerDO wpdo){
        for (WallPagerDO wallPagerDO : wallList) {
            if(wpdo.img.equals(wallPagerDO.img)&&wpdo.view_video.equals(wallPagerDO.view_video)){
                return true;
            }
        }
        return false;
    }

    public static void addItem(WallPagerDO sd) {
        // The generic getObject gives an unchecked cast, which throws ClassCastException here if
        // the stored value is of another type.
        FavWallObject fwo = ObjectCache.getObject(FavWallObject.KEY);
        if (fwo == null) {
            fwo = new FavWallObject();
        }
        fwo.add(sd);
        ObjectCache.putObject(FavWallObject.KEY, fwo);
    }

    public static void removeItem(WallPagerDO sd) {
        FavWallObject fwo = ObjectCache.getObject(FavWallObject.KEY);
        if (fwo == null) {
            fwo = new FavWallObject();
        }
        fwo.remove(sd);
        // Stores the object even when no entry was removed.
        ObjectCache.putObject(FavWallObject.KEY, fwo);
    }

    public static FavWallObject getFavWallObject() {
        // The empty fallback is not written to the cache.
        FavWallObject fwo = ObjectCache.getObject(FavWallObject.KEY);
        if (fwo == null) {
            fwo = new FavWallObject();
        }
        return fwo;
    }

}
