/*
 * Aliases app resource ids under the permission package's own names, grouped as drawables, layouts
 * and view ids, so the guide code refers to them without the app's R.
 */
package com.taltazo.permission;

import com.privevia.wall_paper.R;

/**
 * Resource ids of the permission guide. The guide's resources merge into the app, so the ids point
 * at the app's R.
 */
public final class Resources {
    /**
     * Only a holder of nested constants; never instantiated.
     */
    private Resources() {
    }

    /** Guide images, each the background of the guide layout of the same name. */
    public static final class DrawableIds {
        /**
         * Each field copies the app's id of the same name, so renaming a resource in the app needs
         * the matching field renamed here.
         */
        public static final int default_permission_tutorial_01 = R.drawable.default_permission_tutorial_01;
        public static final int permission_back_use_cpu_vivo_4_4_step_2 =
                R.drawable.permission_back_use_cpu_vivo_4_4_step_2;
        public static final int permission_short_cut_3_step_3 = R.drawable.permission_short_cut_3_step_3;
        public static final int vivo_autoboot_permission_v1_2 = R.drawable.vivo_autoboot_permission_v1_2;
        public static final int vivo_trust_permission_v1_3 = R.drawable.vivo_trust_permission_v1_3;
        public static final int vivo_white_list_permission_v1_3 = R.drawable.vivo_white_list_permission_v1_3;
        public static final int vivo_white_list_permission_4 = R.drawable.vivo_white_list_permission_4;
        public static final int zte_autoboot_permission_v6 = R.drawable.zte_autoboot_permission_v6;
        public static final int zte_autoboot_permission_v7 = R.drawable.zte_autoboot_permission_v7;
        public static final int zte_background_permission = R.drawable.zte_background_permission;
        public static final int zte_trust_permission_v6_2 = R.drawable.zte_trust_permission_v6_2;
        public static final int zte_whitelist_permission = R.drawable.zte_whitelist_permission;
    }

    /** The fix screen and the guide layouts. */
    public static final class LayoutIds {
        /**
         * Content view of PermissionAccessActivity, which must contain ll_grants, txt_all_granted
         * and ll_guides.
         */
        public static final int permission_access_activity = R.layout.permission_access_activity;
        /**
         * Inflated straight into ll_guides for makers other than vivo and ZTE; it must contain
         * img_icon and txt_name.
         */
        public static final int default_permission_tutorial_01 = R.layout.default_permission_tutorial_01;
        public static final int permission_back_use_cpu_vivo_4_4_step_2 =
                R.layout.permission_back_use_cpu_vivo_4_4_step_2;
        public static final int permission_short_cut_3_step_3 = R.layout.permission_short_cut_3_step_3;
        public static final int vivo_autoboot_permission_v1_2 = R.layout.vivo_autoboot_permission_v1_2;
        public static final int vivo_trust_permission_v1_3 = R.layout.vivo_trust_permission_v1_3;
        public static final int vivo_white_list_permission_v1_3 = R.layout.vivo_white_list_permission_v1_3;
        public static final int zte_autoboot_permission_v6 = R.layout.zte_autoboot_permission_v6;
        public static final int zte_autoboot_permission_v7 = R.layout.zte_autoboot_permission_v7;
        public static final int zte_background_permission = R.layout.zte_background_permission;
        public static final int zte_trust_permission_v6_2 = R.layout.zte_trust_permission_v6_2;
        public static final int zte_whitelist_permission = R.layout.zte_whitelist_permission;
    }

    /** Views the fix screen and the guide layouts look up. */
    public static final class ViewIds {
        /**
         * img_icon and txt_name are filled with PermissionInfo's app icon and name in the default
         * tutorial.
         */
        public static final int img_icon = R.id.img_icon;
        public static final int txt_name = R.id.txt_name;
        /**
         * Holds one row per missing grant, rebuilt on each resume.
         */
        public static final int ll_grants = R.id.ll_grants;
        /**
         * Shown only when ll_grants ends up empty.
         */
        public static final int txt_all_granted = R.id.txt_all_granted;
        /**
         * Receives the guide steps in order, or the default tutorial.
         */
        public static final int ll_guides = R.id.ll_guides;
    }
}
