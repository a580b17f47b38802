/*
 * Holds the branding attached to Settings: menu screens, named colors kept as hex strings, and
 * icon URLs by name. Colors are read through getColor, which parses a name's hex string on first
 * use and keeps the int in a cache, so later calls skip parsing; names found in neither map give
 * black.
 */
package com.veltavo.fusion.mobile.data;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.veltavo.fusion.mobile.media.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Branding:
 * {
 * Schlüssel = Name des Icons
 * url = URL zum Icon
 * }
 * Farbengruppe:
 * {
 * Schlüssel = Zeichenfolge (Assoziiert für eine Farbe)
 * value = Farbe (hex) als Zeichenfolge
 * }
 * Menüeinträge:
 * {
 * path = Pfad als String
 * title = Titel
 * }
 */
public class Branding {
    private final static String TAG = Branding.class.getSimpleName();

    private final static int INITIAL_HASH_SIZE = 16;

    private List<Screen> screens;
    private Map<String, String> colors;
    public Map<String, String> icons;

    public int ts;

    /**
     * Parsed colors by name, filled only by getColor; the raw colors map is only read, never
     * changed.
     */
    private final Map<String, Integer> mColor = new HashMap<>(INITIAL_HASH_SIZE);
    private final Map<String, Bitmap> mIcons = new HashMap<>(INITIAL_HASH_SIZE);

    public Branding() {
    }

    /**
     * Checks the cache before the raw map, so each name is parsed once; e.g. "#FF0000" becomes
     * 0xFFFF0000 and is stored. A value Color.parseColor rejects throws and leaves the cache
     * unchanged.
     */
    public int getColor(String name) {
        int mResult = Color.BLACK;
        if (mColor.containsKey(name)) {
            mResult = mColor.get(name);
        } else if (colors.containsKey(name)) {
            mResult = Color.parseColor(colors.get(name));
            mColor.put(name, mResult);
        } else {
            Logger.debug(TAG, "getColor notfound");
        }
        return mResult;
    }

    public String getIconUrl(String name) {
        return icons.get(name);
    }

    public List<Screen> getMenu() {
        return screens;
    }

    @Override
    public String toString() {
        final StringBuilder mResult = new StringBuilder();
        mResult.append("Branding[");
        mResult.append("screens: " + screens);
        mResult.append(", colors[");
        if (colors != null) {
            for (final String mEntry : colors.keySet()) {
                mResult.append(mEntry + ": " +colors.get(mEntry)+", ");
            }
        }
        mResult.append("]");
        mResult.append("]");
        return mResult.toString();
    }
}
