/*
 * Background task that fills the memory and disk icon caches from one branding's map of icon id to
 * URL template, then reports on the main thread. It uses the disk cache when its stored timestamp
 * equals cacheVersion and every icon is on disk. Otherwise it clears both caches, queues one
 * Volley image request per icon and blocks on each in turn. The timestamp is set only after every
 * icon is stored. Run it with exactly one Branding.
 */
package com.veltavo.fusion.mobile.media;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Pair;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.data.Branding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Used to fetch and cache the branding icons. Plays within the Volley abstraction.
 * <p/>
 * The icons are cached in two layers:
 * <p/>
 * {@link com.veltavo.fusion.mobile.media.MemoryBitmapCache} and
 * {@link com.veltavo.fusion.mobile.media.DiskBitmapCache}.
 */
public class IconLoader extends AsyncTask<Branding, Void, Integer> {
    private static final int SUCCESS = 0;
    private static final int FAILURE = -1;
    private static final String TAG = IconLoader.class.getSimpleName();
    private final IconLoadCallback callback;
    private final int cacheVersion;

    public IconLoader(final IconLoadCallback callback, final int cacheVersion) {
        this.callback = callback;
        this.cacheVersion = cacheVersion;
    }

    @Override
    protected Integer doInBackground(Branding... brandings) {
        Logger.debug(TAG, "doInBackground");
        Long startTime = System.currentTimeMillis();

        if (brandings == null || brandings.length != 1) {
            Logger.debug(TAG, "Invalid arguments");
            return FAILURE;
        }

        final Map<String, String> icons = brandings[0].icons;
        final MemoryBitmapCache l1 = FusionApp.getIconL1Cache();
        // The memory cache is emptied first, so afterwards it holds only this branding's icons.
        l1.clear();
        final DiskBitmapCache l2 = FusionApp.getIconCache();

        // check disk cache
        if (l2.getTimestamp() == cacheVersion) {
            Logger.debug("CACHE", "icon disk cache valid");

            int count = 0;
            for (final String id : icons.keySet()) {
                final Bitmap bmp = l2.getBitmap(id);
                if (bmp != null) {
                    Logger.debug("CACHE", "icon disk cache read, adding to l1: " + id);
                    l1.put(id, bmp);
                    count++;
                }
            }

            // success, we got the data
            if (count == icons.size()) {
                Logger.debug("CACHE", "disk cache read all icons, took: " + (System.currentTimeMillis() - startTime));
                return SUCCESS;
            }
        }

        l1.clear();
        l2.clear();
        Logger.debug("CACHE", "icon disk cache not valid, clear l1 & l2");

        // fetch all the icons using Volley
        final List<Pair<String, RequestFuture<Bitmap>>> futures = new ArrayList<>(icons.size());
        for (final String id : icons.keySet()) {
            // The resolved URL is used as a format string with the density bucket as its argument,
            // so a template can embed the bucket.
            fetchIcon(String.format(DniUtils.resolveUrl(icons.get(id)), DniUtils.getDensityBucket()), id, futures);
        }

        // wait for all the requests to finish
        int remaining = futures.size();
        for (final Pair<String, RequestFuture<Bitmap>> pair : futures) {
            final String id = pair.first;
            final RequestFuture<Bitmap> future = pair.second;
            try {
                // Blocks this worker thread until the request completes. A failed request surfaces
                // as an exception and a null bitmap fails at getWidth; either way the task ends
                // with FAILURE and the timestamp is not updated.
                final Bitmap bmp = future.get();
                Logger.debug(TAG, "fetched: " + id + " " + bmp.getWidth() + "x" + bmp.getHeight());
                l1.put(id, bmp);
                l2.putBitmap(id, bmp);
                Logger.debug("CACHE", "icon cache, adding to l1 & l2: " + id);
                remaining--;
            } catch (Exception e) {
                Crashlytics.logException(e);
                return FAILURE;
            }
        }

        Logger.debug("CACHE", "icon cache filled, took: " + (System.currentTimeMillis() - startTime));
        if (remaining == 0) {
            l2.setTimestamp(cacheVersion);
            return SUCCESS;
        }

        return FAILURE;
    }

    private void fetchIcon(String url, String id, List<Pair<String, RequestFuture<Bitmap>>> futures) {
        Logger.debug(TAG, "fetch: " + id + " " + url);
        final RequestFuture<Bitmap> future = RequestFuture.newFuture();
        // The future serves as both listener and error listener; a max width and height of 0 keep
        // the decoded size, and RGB_565 stores no alpha.
        final Request<Bitmap> request = new ImageRequest(url, future, 0, 0, Bitmap.Config.RGB_565, future);
        // Tagging with this loader lets its requests be cancelled together through the queue's
        // cancelAll.
        request.setTag(this);
        // Linking the request lets cancelling the future cancel the request.
        future.setRequest(request);
        FusionApp.getRequestQueue().add(request);
        futures.add(new Pair<>(id, future));
    }

    @Override
    protected void onPostExecute(Integer result) {
        Logger.debug(TAG, "onPostExecute " + result);
        if (result == SUCCESS) {
            callback.onLoadSuccess();
        } else {
            callback.onLoadFailure();
        }
    }
}
