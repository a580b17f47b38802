package com.veltavo.fusion.mobile.media;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.veltavo.fusion.mobile.FusionApp;

import app.res.BoolRes;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Basic util methods.
 */
public final class DniUtils {

    private DniUtils() {

    }

    /**
     * Closes the specified closeable quietly.
     *
     * @param closeable the closeable to close
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Logger.warn(TAG, "Error while closing closeable.");
        }
    }

    /**
     * Resolves a url into a qualified one by prefixing the base url if the url does not start with http.
     */
    public static String resolveUrl(String url) {
        // Throws when url is null. Any value starting with "http" is left as is, so "https" passes
        // through too.
        if (!url.startsWith("http")) {
            url = FusionApp.getBaseUrl() + url;
        }
        return url;
    }

    /**
     * Parses the locale string into Locale object
     */
    public static Locale parseLocale(String locale) {
        final Locale result;
        if (locale == null) {
            result = null;
        } else {
            // Splits on the first two underscores. Example: "en_US_POSIX" gives language "en",
            // country "US" and variant "POSIX"; "en" gives language only.
            locale = locale.trim();
            int delimiter = locale.indexOf('_');
            if (delimiter == -1) {
                result = new Locale(locale, "");
            } else {
                final String language = locale.substring(0, delimiter);

                int previousDelimiter = delimiter;
                delimiter = locale.indexOf('_', delimiter + 1);
                if (delimiter == -1) {
                    result = new Locale(language, locale.substring(previousDelimiter + 1));
                } else {
                    final String country = locale.substring(previousDelimiter + 1, delimiter);
                    // Everything after the second underscore, further underscores included, goes
                    // into the variant.
                    final String variant = locale.substring(delimiter + 1);
                    result = new Locale(language, country, variant);
                }
            }
        }
        return result;
    }

    /**
     * @return true if the device is configured as a tablet.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(BoolRes.isTablet);
    }

    /**
     * Recursively searches a ViewGroup for descendant Views with a specific tag.
     * @param viewGroup root view
     * @param tag value of View tag attribute to find
     * @return List of Views that match the tag name
     */
    public static List<View> findViewsByTag(ViewGroup viewGroup, String tag) {
        List<View> views = new ArrayList<>();
        int childCount = viewGroup.getChildCount();

        // Depth first, so a child's matching descendants are added before the child itself.
        for (int i = 0; i < childCount; i++) {
            View v = viewGroup.getChildAt(i);

            if (v instanceof ViewGroup) {
                views.addAll(findViewsByTag((ViewGroup) v, tag));
            }

            Object object = v.getTag();
            // Matches only when the tag equals the String passed in; tags of other types never
            // match.
            if (object != null && object.equals(tag)) {
                views.add(v);
            }
        }
        return views;
    }

    public static File getCacheFile(String path) {
        File result = null;

        try {
            // External cache is used when it is mounted or not removable; getExternalCacheDir may
            // return null, and that throws here, is reported, and makes this method return null.
            String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable() ?
                    FusionApp.getContext().getExternalCacheDir().getPath() :
                    FusionApp.getContext().getCacheDir().getPath();

            // The directory is not created here; the caller's cache library is relied on to create
            // it.
            result = new File(cachePath + File.separator + path);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return result;
    }

    /**
     * Computed once and cached for the whole process; there is no synchronization, so concurrent
     * first calls may each compute it.
     */
    private static String densityBucket;

    /**
     * Returns the device's screen density bucket
     *
     * @return mdpi, hdpi, xhdpi or xxhdpi
     */
    public static String getDensityBucket() {
        if (densityBucket == null) {
            int densityDpi = FusionApp.getContext().getResources().getDisplayMetrics().densityDpi;

            // Thresholds include the upper bound: 160 dpi or less is mdpi, up to 240 is hdpi, up
            // to 320 is xhdpi, and anything above, such as 480, is xxhdpi.
            if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
                densityBucket = "mdpi";
            } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
                densityBucket = "hdpi";
            } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
                densityBucket = "xhdpi";
            } else {
                densityBucket = "xxhdpi";
            }

            Logger.debug(TAG, "dpi: " + densityBucket);
        }
        return densityBucket;
    }

    public static void reportException(Exception e) {
        if (e instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) e;
            // Custom keys are set before logging so they are attached to this report; the request
            // URL is set by GsonRequest.deliverError.
            if (volleyError.networkResponse != null) {
                Crashlytics.setInt("response_status", volleyError.networkResponse.statusCode);
                if (volleyError.networkResponse.headers != null) {
                    Crashlytics.setString("response_headers", volleyError.networkResponse.headers.toString());
                }
                if (volleyError.networkResponse.data != null) {
                    // The body is decoded with the platform default charset.
                    Crashlytics.setString("response_body", new String(volleyError.networkResponse.data));
                }
            }
        }
        Crashlytics.logException(e);
    }

    public static final String TAG = "DNI_Utils";
    /**
     * 60 * 1000 = 60000 ms, one minute.
     */
    public static final int DEFAULT_TIMEOUT_MS = 60 * 1000;
    public static final int SECONDS_PER_MINUTE = 60;
}
