/*
 * Drives SettingsLoader through its outcomes against the channel data files and checks the event
 * each fetch posts. Recorder logs events in order: 0 for a first load, 1 for a changed one, 2 for
 * an unchanged one, -1 for a failure. Each case keeps the original init.json and branding.json and
 * writes them back afterwards, so rewrites do not leak into later cases. load starts a fetch and
 * waits for one more event. reload first zeroes lastFetchTime so the cache counts as expired.
 */
package com.veltavo.fusion.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;
import com.veltavo.fusion.mobile.events.EmptyEvent;
import com.veltavo.fusion.mobile.events.SettingsEvent;
import com.veltavo.fusion.standin.TestChannel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SettingsLoader against the stand-in service, its data changed per case and restored after.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoaderTest {
    /**
     * One day in milliseconds, the cache lifetime these cases probe.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static File data;

    @BeforeClass
    public static void startService() {
        TestChannel.server();
        data = TestChannel.data();
    }

    /** What the loader posted: a SettingsEvent's type, or -1 for an EmptyEvent. */
    public static class Recorder {
        /**
         * Written by the bus on the main looper and read by await after idling.
         */
        final List<Integer> events = new ArrayList<>();

        @Subscribe
        public void onSettings(SettingsEvent event) {
            events.add(event.getType());
        }

        @Subscribe
        public void onFailure(EmptyEvent event) {
            events.add(-1);
        }
    }

    private final Recorder recorder = new Recorder();
    private String init;
    private String branding;

    @Before
    public void register() throws Exception {
        init = read("conf/init.json");
        branding = read("branding.json");
        FusionApp.getEventBus().register(recorder);
    }

    @After
    public void unregister() throws Exception {
        FusionApp.getEventBus().unregister(recorder);
        write("conf/init.json", init);
        write("branding.json", branding);
    }

    @Test
    public void statesFollowTimestamps() throws Exception {
        SettingsLoader loader = new SettingsLoader();
        // init's ts is 1, so the first load reports timestamp 1 for the settings and the
        // localization.
        assertEquals("first load", 0, load(loader));
        assertEquals(1, loader.getSettings().getTs());
        assertEquals(1, loader.getSettings().getLocalization().ts);
        assertEquals("nothing changed", 2, reload(loader));

        // Raising ts from 1 to 7 turns the next reload into a change (1), and the reload after
        // that is unchanged again (2).
        write("conf/init.json", init.replace("\"ts\": 1", "\"ts\": 7"));
        assertEquals("settings ts changed", 1, reload(loader));
        assertEquals(7, loader.getSettings().getTs());
        assertEquals(2, reload(loader));
        // A branding timestamp alone also counts as a change.
        write("branding.json", branding.replace("\"ts\": 1", "\"ts\": 8"));
        assertEquals("branding ts changed", 1, reload(loader));
    }

    @Test
    public void cachedSettingsLiveOneDay() throws Exception {
        SettingsLoader loader = new SettingsLoader();
        assertEquals(0, load(loader));
        Field lastFetch = SettingsLoader.class.getDeclaredField("lastFetchTime");
        lastFetch.setAccessible(true);

        // One minute short of a day old: fetchSettings returns false. The second event is read
        // without waiting, so the announcement arrives within the call.
        lastFetch.setLong(loader, System.currentTimeMillis() - DAY_MILLIS + 60000);
        assertFalse("still valid: no fetch", loader.fetchSettings());
        assertEquals("valid cache is only announced", Integer.valueOf(2), recorder.events.get(1));

        // One millisecond past a day: a real fetch runs, and the unchanged data gives 2. Exactly
        // three events show nothing else was posted.
        lastFetch.setLong(loader, System.currentTimeMillis() - DAY_MILLIS - 1);
        assertTrue("expired: fetched again", loader.fetchSettings());
        assertEquals(2, await(3));
        assertEquals(3, recorder.events.size());
    }

    @Test
    public void aFetchWhileOneIsInFlightQueuesNoSecondRequest() throws Exception {
        SettingsLoader loader = new SettingsLoader();
        assertTrue(loader.fetchSettings());
        // A second call while the first is in flight also returns true.
        assertTrue("in progress", loader.fetchSettings());
        final int[] queued = {0};
        // The filter counts requests tagged with this loader and always returns false, so nothing
        // is cancelled; exactly one request is queued.
        FusionApp.getRequestQueue().cancelAll(request -> request.getTag() == loader && ++queued[0] < 0);
        assertEquals(1, queued[0]);
        assertEquals(0, await(1));
    }

    @Test
    public void invalidResponsesFailTheLoad() throws Exception {
        // Each change alone must fail the load: a zero timestamp, an empty branding URL, a removed
        // localization URL, and branding with no screens.
        String[][] cases = {
                {"conf/init.json", init.replace("\"ts\": 1", "\"ts\": 0")},
                {"conf/init.json", init.replace("\"app_branding_url\": \"branding/\"", "\"app_branding_url\": \"\"")},
                {"conf/init.json", init.replace("\"app_localization_url\": \"localization\",", "")},
                {"branding.json", "{\"screens\": [], \"colors\": {}, \"ts\": 1}"},
        };
        for (String[] change : cases) {
            write(change[0], change[1]);
            SettingsLoader loader = new SettingsLoader();
            assertEquals(change[1], -1, load(loader));
            assertNull(loader.getSettings());
            // Both files are restored before the retry, so only the loader's state is under check.
            write("conf/init.json", init);
            write("branding.json", branding);
            // The same loader reports 0, not 1 or 2, so a failure keeps no earlier state.
            assertEquals("after a failure the next load is a first load", 0, load(loader));
            assertNotNull(loader.getSettings());
        }
    }

    private int load(SettingsLoader loader) throws Exception {
        int count = recorder.events.size();
        // fetchSettings must start a request; a cached answer would return false here.
        assertTrue(loader.fetchSettings());
        return await(count + 1);
    }

    private int reload(SettingsLoader loader) throws Exception {
        Field lastFetch = SettingsLoader.class.getDeclaredField("lastFetchTime");
        lastFetch.setAccessible(true);
        lastFetch.setLong(loader, 0L);
        return load(loader);
    }

    private int await(int count) throws InterruptedException {
        // Idles the main looper until count events have arrived, failing after 10 s, then returns
        // the count-th event.
        for (long end = System.currentTimeMillis() + 10000; recorder.events.size() < count; Thread.sleep(20)) {
            assertTrue("settings event in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder.events.get(count - 1);
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void write(String name, String text) throws Exception {
        Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
