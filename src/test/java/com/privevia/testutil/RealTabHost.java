package com.privevia.testutil;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Runs the real TabHost, as a device does: Robolectric's own shadow keeps tabs aside and puts
 * their indicators on the host instead of its TabWidget. Use with {@link Spec}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The real TabSpec, whose indicator the real TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
