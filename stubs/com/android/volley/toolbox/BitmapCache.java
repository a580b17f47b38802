/*
 * Working replacement for the app's Volley image cache com.android.volley.toolbox.BitmapCache
 * (not in the served Volley): an ImageLoader.ImageCache over android.util.LruCache, bounded by the
 * bitmaps' sizes in bytes.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public BitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
