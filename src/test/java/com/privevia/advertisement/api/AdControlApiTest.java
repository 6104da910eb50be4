/*
 * Checks how fetchAdControl turns the config rows served by StubServer into callbacks and into the
 * state saved in AdControlPrefs. Each fetch clears the shared calls list, waits until one callback
 * has recorded a string, and returns that first string. That string is either the row's
 * config_value followed by whether ads are then open, or "none". The test edits the server's
 * config array in place between fetches, and the later fetches see those edits.
 */
package com.privevia.advertisement.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privevia.advertisement.api.domain.AdControlDO;
import com.privevia.stubserver.StubServer;
import com.privevia.testutil.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad control fetched from the config API decides whether ads may show.
 */
@RunWith(RobolectricTestRunner.class)
public class AdControlApiTest {

    private StubServer server;
    private JSONArray rows;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.startAsProxy();
        rows = server.catalogue().getJSONArray("config");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String fetch() throws Exception {
        calls.clear();
        new AdControlApi().fetchAdControl(new AdControlApi.AdControlCallback() {
            @Override
            public void onControl(AdControlDO adControlDO) {
                // The pref is read inside the callback, so each recorded string also shows what
                // fetchAdControl saved for the row it delivered.
                calls.add(adControlDO.config_value + (AdControlPrefs.isAdControlOpen() ? " open" : " closed"));
            }

            @Override
            public void onNoControl() {
                calls.add("none");
            }
        });
        // Await runs the main looper's posted tasks, so the callback can fire on this thread; a
        // fetch that never calls back fails when the wait times out.
        Await.until(() -> !calls.isEmpty());
        return calls.get(0);
    }

    /**
     * Matches both channel official and key adControl. It throws AssertionError when no such row
     * is left, so a test that has lost the row fails instead of editing null.
     */
    private JSONObject officialRow() {
        for (Object row : rows) {
            if ("official".equals(((JSONObject) row).getString("config_channel"))
                    && "adControl".equals(((JSONObject) row).getString("config_key"))) {
                return (JSONObject) row;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void savesThisChannelsRowAndClearsItWithoutOne() throws Exception {
        assertEquals("1 open", fetch());
        officialRow().put("config_value", "false");
        // Of the values tried, "1" and "false" leave ads open, and only "0" closes them.
        assertEquals("false open", fetch());
        officialRow().put("config_value", "0");
        assertEquals("0 closed", fetch());
        assertFalse(AdControlPrefs.isAdControlOpen());

        // Only another channel's "0" row is left.
        JSONObject official = officialRow();
        // With this channel's row removed, onNoControl fires and the earlier closed state goes
        // back to open, even though another channel's "0" row is still served.
        rows.remove(official);
        assertEquals("none", fetch());
        assertTrue(AdControlPrefs.isAdControlOpen());

        rows.add(official);
        assertEquals("0 closed", fetch());
        // Copies the rows before clearing them so they can be put back; an empty config array also
        // ends in onNoControl.
        JSONArray all = new JSONArray(new ArrayList<>(rows));
        rows.clear();
        assertEquals("none", fetch());
        assertTrue(AdControlPrefs.isAdControlOpen());

        rows.addAll(all);
        assertEquals("0 closed", fetch());
        // With the server stopped the request fails, and that failure also ends in onNoControl and
        // reopens ads.
        server.stop();
        assertEquals("none", fetch());
        assertTrue(AdControlPrefs.isAdControlOpen());
    }
}
