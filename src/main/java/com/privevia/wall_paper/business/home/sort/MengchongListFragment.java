/*
 * Wallpaper list that passes its parent one URL format with a %s slot.
 */
package com.privevia.wall_paper.business.home.sort;

import com.privevia.wall_paper.business.wallpaper.dynamic.WallpaperListFragment;

public class MengchongListFragment extends WallpaperListFragment {

    String urlFormat = "http://appdata.example/AppData/CallerShow_V2/json_encrypt/mengchong/mengchong%s.json";

    public MengchongListFragment(){
        super();
        // urlFormat is initialized before this line runs, right after super().
        setUrlFormat(urlFormat);
    }
}
