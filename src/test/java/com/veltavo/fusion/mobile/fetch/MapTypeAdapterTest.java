/*
 * Runs JSON through GsonRequest.parseNetworkResponse, without any network, to pin down how
 * Map<String, String> fields are filled. Strings, numbers and booleans become their text, while
 * nested objects, arrays and null values are left out. An empty JSON array gives an empty map, and
 * a null field stays null. The parse helper decodes every case and fails the test unless Volley
 * reports success.
 */
package com.veltavo.fusion.mobile.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.veltavo.fusion.mobile.data.Branding;
import com.veltavo.fusion.mobile.data.EpisodeItem;
import com.veltavo.fusion.mobile.data.Localization;
import com.veltavo.fusion.standin.TestChannel;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Map<String, String> fields as GsonRequest decodes them.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTypeAdapterTest {

    /**
     * Called for its side effect only; the returned server is not kept.
     */
    @BeforeClass
    public static void startService() {
        // Nothing is fetched here; the Application of this class binds FusionApp to the stand-in.
        TestChannel.server();
    }

    @Test
    public void objectsOfStringValues() {
        // Six kinds of value sit in one object, and only the three scalar ones may survive.
        Localization localization = parse(Localization.class,
                "{\"strings\": {\"a\": \"x\", \"n\": 5, \"b\": true, \"z\": null, \"o\": {\"k\": \"v\"}, \"l\": [1]}, \"ts\": 3}");
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "x");
        // The number 5 comes back as the text "5"; the keys "z", "o" and "l" must be absent from
        // the map.
        expected.put("n", "5");
        expected.put("b", "true");
        assertEquals(expected, localization.strings);
        assertEquals(3, localization.ts);

        // Both maps are read from hyphenated keys, and the id is taken from the nested
        // additional-info object.
        EpisodeItem item = parse(EpisodeItem.class, "{\"episode-additional-info\": {\"episode-brightcove-id\": \"v1011\"},"
                + " \"episode-cloudinary-image-transformations\": {\"width\": 320}}");
        assertEquals("v1011", item.getId());
        assertEquals("320", item.getImageTransformation().get("width"));
    }

    @Test
    public void emptyArrayAndNull() {
        Branding branding = parse(Branding.class, "{\"icons\": [], \"ts\": 2}");
        assertEquals(Collections.emptyMap(), branding.icons);
        assertNull(parse(Localization.class, "{\"strings\": null, \"ts\": 1}").strings);
    }

    /**
     * The request is never queued, so the URL and the null arguments are only constructor inputs.
     */
    private static <T> T parse(Class<T> type, String json) {
        GsonRequest<T> request = new GsonRequest<>(type, Request.Method.GET, "http://127.0.0.1/test", null, null, null);
        com.android.volley.Response<T> response = request.parseNetworkResponse(new NetworkResponse(
                json.getBytes(StandardCharsets.UTF_8), Collections.singletonMap("Content-Type", "application/json; charset=utf-8")));
        assertTrue(response.isSuccess());
        return response.result;
    }
}
