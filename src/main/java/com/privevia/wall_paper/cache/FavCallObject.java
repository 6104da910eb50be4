/*
 * A serializable list of favorite call-show items, stored whole in ObjectCache under KEY. Two
 * items count as the same when their url_video strings are equal. add puts new items at the front
 * and skips duplicates, so the list runs newest first. The static helpers load the stored object,
 * or a new empty one when nothing is stored, change it and write the whole object back.
 */
package com.privevia.wall_paper.cache;

import com.privevia.wall_paper.api.domain.CallShowDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavCallObject implements Serializable {

    private List<CallShowDO> callList;
    public static final String KEY = "favorite_call";

    public FavCallObject(){
        callList = new ArrayList<>();
    }

    public List<CallShowDO> getList() {
        return callList;
    }

    /**
     * equals is called on the argument's url_video, so it must be non-null. For example, adding A
     * then B gives [B, A], and adding A again leaves the list unchanged.
     */
    public void add(CallShowDO callShow) {
        for (CallShowDO item : callList) {
            if (callShow.url_video.equals(item.url_video)) {
                return;
            }
        }
        callList.add(0, callShow);
    }

    public void remove(CallShowDO callShow) {
        CallShowDO match = null;
        for (CallShowDO item : callList) {
            if (callShow.url_video.equals(item.url_video)) {
                match = item;
                break;
            }
        }
        // When nothing matched, match is null. add never stores null, so remove(null) changes
        // nothing.
        callList.remove(match);
    }

    public boolean isFavorite(CallShowDO callShow){
        for (CallShowDO item : callList) {
            if(callShow.url_video.equals(item.url_video)){
                return true;
            }
        }
        return false;
    }

    public static void addItem(CallShowDO sd) {
        // getObject is generic, so this cast is unchecked; a different type stored under KEY
        // throws ClassCastException at this assignment.
        FavCallObject fwo = ObjectCache.getObject(FavCallObject.KEY);
        if (fwo == null) {
            fwo = new FavCallObject();
        }
        fwo.add(sd);
        // Writes back even when add changed nothing, and the result of putObject is ignored.
        ObjectCache.putObject(FavCallObject.KEY, fwo);
    }

    public static void removeItem(CallShowDO sd) {
        FavCallObject fwo = ObjectCache.getObject(FavCallObject.KEY);
        if (fwo == null) {
            fwo = new FavCallObject();
        }
        fwo.remove(sd);
        ObjectCache.putObject(FavCallObject.KEY, fwo);
    }

    /**
     * Returns a new empty object when nothing is stored, but does not store it.
     */
    public static FavCallObject getFavCallObject() {
        FavCallObject fwo = ObjectCache.getObject(FavCallObject.KEY);
        if (fwo == null) {
            fwo = new FavCallObject();
        }
        return fwo;
    }

}
