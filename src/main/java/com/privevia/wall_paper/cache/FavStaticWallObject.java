/*
 * A serializable list of favorite static wallpapers, stored whole in ObjectCache under KEY. Two
 * papers count as the same when their down_url strings are equal. Additions go to the front and
 * skip duplicates, so the most recently added favorite comes first. Each static helper reads the
 * stored object, or starts from a new empty one, applies one change and writes the whole object
 * back, so callers never touch the cache directly.
 */
package com.privevia.wall_paper.cache;

import com.privevia.wall_paper.api.domain.StaticPaperDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavStaticWallObject implements Serializable {

    private List<StaticPaperDO> staticWallList;
    public static final String KEY = "favorite_static_wall";

    public FavStaticWallObject(){
        staticWallList = new ArrayList<>();
    }

    public List<StaticPaperDO> getList() {
        return staticWallList;
    }

    /**
     * down_url of the argument must be non-null. For example, favoriting X, then Y, then X again
     * gives [Y, X], because the second X is skipped.
     */
    public void add(StaticPaperDO paper) {
        for (StaticPaperDO staticPaperDO : staticWallList) {
            if (paper.down_url.equals(staticPaperDO.down_url)) {
                return;
            }
        }
        staticWallList.add(0, paper);
    }

    public void remove(StaticPaperDO paper) {
        StaticPaperDO match = null;
        for (StaticPaperDO staticPaperDO : staticWallList) {
            if (paper.down_url.equals(staticPaperDO.down_url)) {
                match = staticPaperDO;
                break;
            }
        }
        // With no match, remove(null) finds nothing to remove, since add never stores null.
        staticWallList.remove(match);
    }

    public boolean isFavorite(StaticPaperDO paper){
        for (StaticPaperDO staticPaperDO : staticWallList) {
            if(paper.down_url.equals(staticPaperDO.down_url)){
                return true;
            }
        }
        return false;
    }

    public static void addItem(StaticPaperDO sd) {
        // The unchecked generic cast throws ClassCastException here if another type was stored
        // under this key.
        FavStaticWallObject fwo = ObjectCache.getObject(FavStaticWallObject.KEY);
        if (fwo == null) {
            fwo = new FavStaticWallObject();
        }
        fwo.add(sd);
        ObjectCache.putObject(FavStaticWallObject.KEY, fwo);
    }

    /**
     * Even when nothing is stored yet, this writes an empty object under KEY after the remove
     * changes nothing.
     */
    public static void removeItem(StaticPaperDO sd) {
        FavStaticWallObject fwo = ObjectCache.getObject(FavStaticWallObject.KEY);
        if (fwo == null) {
            fwo = new FavStaticWallObject();
        }
        fwo.remove(sd);
        ObjectCache.putObject(FavStaticWallObject.KEY, fwo);
    }

    public static FavStaticWallObject getFavStaticWallObject() {
        // A new empty object returned here is not stored, so changes made to it directly are lost
        // unless the caller writes it back.
        FavStaticWallObject fwo = ObjectCache.getObject(FavStaticWallObject.KEY);
        if (fwo == null) {
            fwo = new FavStaticWallObject();
        }
        return fwo;
    }

}
