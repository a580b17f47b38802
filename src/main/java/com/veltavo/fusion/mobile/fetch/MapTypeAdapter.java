package com.veltavo.fusion.mobile.fetch;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.veltavo.fusion.mobile.media.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads Map<String, String> fields: a JSON object whose values are strings; numbers and booleans
 * are kept as their text, null values and nested objects or arrays are skipped. An array in place
 * of the object (an empty map sent as []) gives an empty map.
 */
class MapTypeAdapter extends TypeAdapter<Map<String, String>> {
    private static final String TAG = MapTypeAdapter.class.getSimpleName();
    /**
     * Used only to put the request URL into the debug message when an array arrives.
     */
    final GsonRequest request;

    MapTypeAdapter(final GsonRequest request) {
        this.request = request;
    }

    @Override
    public void write(JsonWriter out, Map<String, String> value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        for (Map.Entry<String, String> entry : value.entrySet()) {
            // A null map value is written as JSON null by JsonWriter.value(String).
            out.name(entry.getKey()).value(entry.getValue());
        }
        out.endObject();
    }

    @Override
    public Map<String, String> read(JsonReader in) throws IOException {
        final JsonToken token = in.peek();
        // A JSON null gives a null map, not an empty one, so the field stays null.
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        final Map<String, String> result = new HashMap<>();
        if (token == JsonToken.BEGIN_ARRAY) {
            Logger.debug(TAG, "array instead of map in " + request.getUrl());
            // skipValue consumes the whole array, so the reader is left after it and the next
            // field parses normally.
            in.skipValue();
            return result;
        }
        in.beginObject();
        while (in.hasNext()) {
            final String name = in.nextName();
            switch (in.peek()) {
                case STRING:
                case NUMBER:
                    // Numbers keep their text: 10 becomes "10" and 1.50 becomes "1.50". On a
                    // duplicate key the later value replaces the earlier one.
                    result.put(name, in.nextString());
                    break;
                case BOOLEAN:
                    result.put(name, String.valueOf(in.nextBoolean()));
                    break;
                default:
                    // Null values, objects and arrays are consumed but add no key to the map.
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return result;
    }
}
