/*
 * Walks a view tree and collects wallpaper names from every RecyclerView whose adapter is a
 * BaseRecyclerAdapter, so screen tests can compare grids as plain name lists.
 */
package com.privevia.testutil;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.privevia.assemble.adapter.BaseRecyclerAdapter;
import com.privevia.wall_paper.api.domain.StaticPaperDO;
import com.privevia.wall_paper.api.domain.WallPagerDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the wallpaper grids a screen shows.
 */
public class Grids {

    /** The names of the wallpapers in every grid under view, in view order. */
    public static List<String> names(View view) {
        List<String> names = new ArrayList<>();
        // Other adapters are ignored and items of other types are skipped; a WallPagerDO gives its
        // tag and a StaticPaperDO its name.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof BaseRecyclerAdapter) {
            for (Object item : ((BaseRecyclerAdapter<?>) ((RecyclerView) view).getAdapter()).getData()) {
                if (item instanceof WallPagerDO || item instanceof StaticPaperDO) {
                    names.add(item instanceof WallPagerDO ? ((WallPagerDO) item).tag : ((StaticPaperDO) item).name);
                }
            }
        }
        // Children are read after the view's own items, so an outer grid's names come before those
        // of grids inside it; for a view that is not a group the loop does not run.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names.addAll(names(((ViewGroup) view).getChildAt(i)));
        }
        return names;
    }
}
