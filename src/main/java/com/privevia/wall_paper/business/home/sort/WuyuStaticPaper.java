/*
 * Fixes a StaticPaperFragment to the same category pattern as staticUrls[1] in SortFragment,
 * setting it in the constructor so it is in place before the fragment is shown.
 */
package com.privevia.wall_paper.business.home.sort;

import com.privevia.wall_paper.business.staticpaper.fragment.StaticPaperFragment;

public class WuyuStaticPaper extends StaticPaperFragment {

    String sourceUrl = "http://cdn.example/AppData/WallPaper/json_encrypt/static_paper/wuyu/wuyu%s.json";

    /**
     * The field initializer runs before this body, so sourceUrl already holds the pattern when
     * setUrlFormat is called.
     */
    public WuyuStaticPaper() {
        setUrlFormat(sourceUrl);
    }
}
