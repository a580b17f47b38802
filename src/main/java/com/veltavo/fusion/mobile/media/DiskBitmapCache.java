package com.veltavo.fusion.mobile.media;

import android.graphics.Bitmap;

import com.crashlytics.android.Crashlytics;

import cz.fhucho.android.util.SimpleDiskCache;

/**
 * Disk cache for bitmaps.
 */
public class DiskBitmapCache {

    private static final String TAG = DiskBitmapCache.class.getSimpleName();
    private static final String CACHE_DIR_NAME = "icons";
    private static final long MAX_SIZE_BYTES = 10 * 1024 * 1024; // 10MB
    private static final String TIMESTAMP_KEY = "_timestamp";

    /**
     * Null whenever opening failed; every method checks for this and then does nothing or returns
     * its default.
     */
    private SimpleDiskCache diskCache;

    public DiskBitmapCache() {
        diskCache = openCache();
    }

    private SimpleDiskCache openCache() {
        SimpleDiskCache cache = null;
        try {
            // The cache lives in the "icons" subdirectory and is capped at 10 MB (10 * 1024 * 1024
            // = 10485760 bytes).
            cache = SimpleDiskCache.open(DniUtils.getCacheFile(CACHE_DIR_NAME), 0, MAX_SIZE_BYTES);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return cache;
    }

    /**
     * Clears the cache.
     */
    public DiskBitmapCache clear() {
        if (diskCache != null) {
            try {
                // Deleting closes the store, so a new cache must be opened afterwards; the reopen
                // runs even when the delete threw.
                diskCache.delete();
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        diskCache = openCache();
        return this;
    }

    /**
     * Puts a bitmap into the cache.
     *
     * @param key The unique key associated with the bitmap
     * @param bitmap The bitmap to store
     */
    public DiskBitmapCache putBitmap(String key, Bitmap bitmap) {
        if (diskCache != null) {
            try {
                diskCache.put(key, bitmap);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        return this;
    }

    /**
     * Retrieves a bitmap from the cache given the key.
     *
     * @param key key of the bitmap
     */
    public Bitmap getBitmap(String key) {
        Bitmap result = null;
        if (diskCache != null) {
            try {
                SimpleDiskCache.BitmapEntry entry = diskCache.getBitmap(key);
                if (entry != null) {
                    result = entry.getBitmap();
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        return result;
    }

    /**
     * @param key key of item to check for
     *
     * @return true if in cache
     */
    public boolean contains(String key) {
        if (diskCache != null) {
            try {
                return diskCache.contains(key);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        return false;
    }

    /**
     * Write a timestamp into the cache.
     */
    public DiskBitmapCache setTimestamp(int timestamp) {
        if (diskCache != null) {
            try {
                // The timestamp shares the key space with bitmaps, so no bitmap may use the key
                // "_timestamp".
                diskCache.put(TIMESTAMP_KEY, String.valueOf(timestamp));
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        return this;
    }

    /**
     * Retrieve the timestamp of the cache.
     *
     * @return timestamp or -1 if one doesn't exist
     */
    public int getTimestamp() {
        // -1 also comes back when the cache could not be opened or the read failed.
        int result = -1;
        if (diskCache != null) {
            try {
                SimpleDiskCache.StringEntry entry = diskCache.getString(TIMESTAMP_KEY);
                if (entry != null) {
                    String stringResult = entry.getString();
                    if (stringResult != null && stringResult.length() > 0) {
                        // Text that is not a number throws here, the exception is reported, and -1
                        // is returned.
                        result = Integer.valueOf(stringResult);
                    }
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        return result;
    }
}
