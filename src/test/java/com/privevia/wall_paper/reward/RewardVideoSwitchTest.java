/*
 * Checks that the RewardVideoSwitch flags take their values from the app config that
 * AppConfigFetcher loads through a StubServer. The StubServer runs as a proxy for the length of
 * the test.
 */
package com.privevia.wall_paper.reward;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privevia.biz_base.appconfig.AppConfigFetcher;
import com.privevia.biz_base.appconfig.AppConfigHelper;
import com.privevia.stubserver.StubServer;
import com.privevia.testutil.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reward video switches follow the app config fetched at the start.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoSwitchTest {

    @Test
    public void switchesReadTheFetchedConfigOnlyOneIsOn() throws Exception {
        StubServer server = StubServer.startAsProxy();
        try {
            // Before any fetch, the browser-exit flag reads as off.
            assertFalse(RewardVideoSwitch.isBrowserExitRewardEnabled());
            new AppConfigFetcher().fetch();
            // Polls until the browser-exit key shows up in AppConfigHelper, so the flags are read
            // only after the config has been stored.
            Await.until(() -> AppConfigHelper.getString("reward_video_browser_exit") != null);
            // The stand-in's config: exit "1", net change "0", background "true".
            assertTrue(RewardVideoSwitch.isBrowserExitRewardEnabled());
            assertFalse(RewardVideoSwitch.isNetChangeRewardEnabled());
            assertFalse(RewardVideoSwitch.isBackgroundRewardEnabled());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the proxy running for
            // later tests.
            server.stop();
        }
    }
}
