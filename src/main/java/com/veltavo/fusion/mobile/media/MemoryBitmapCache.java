package com.veltavo.fusion.mobile.media;

import android.graphics.Bitmap;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;

/**
 * A plain unbounded HashMap with no eviction, so entries stay until remove or clear is called. It
 * is not synchronized.
 */
public class MemoryBitmapCache {
    private static final String TAG = MemoryBitmapCache.class.getSimpleName();
    private static final int INITIAL_CAPACITY = 16;

    private final HashMap<String, Bitmap> bitmaps = new HashMap<>(INITIAL_CAPACITY);

    /**
     * Clears the cache.
     */
    public MemoryBitmapCache clear() {
        // Every operation catches and reports its exception instead of throwing, so callers never
        // see a failure from this cache.
        try {
            bitmaps.clear();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return this;
    }

    /**
     * Inserts a bitmap into the cache.
     */
    public MemoryBitmapCache put(String key, Bitmap bitmap) {
        try {
            // An existing entry under the same key is replaced; HashMap accepts a null key and a
            // null bitmap.
            bitmaps.put(key, bitmap);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return this;
    }

    /**
     * Retrieves a bitmap from the cache given the key.
     *
     * @param key key of the bitmap
     *
     * @return a bitmap, or null if not found
     */
    public Bitmap get(String key) {
        Bitmap result = null;
        try {
            // A null result means either no entry or an entry stored as null; the two cannot be
            // told apart.
            result = bitmaps.get(key);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return result;
    }

    /**
     * Removes a bitmap from the cache.
     */
    public MemoryBitmapCache remove(String key) {
        try {
            bitmaps.remove(key);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return this;
    }
}
