/*
 * Keeps app-wide objects in static fields: the application context, event bus, Volley request
 * queue, bitmap caches, service base URL, fetch timeouts and the settings loader. init must run
 * before any getter. Most getters throw IllegalStateException while their field is still null.
 * Settings come from the SettingsLoader, whose request chain posts its results on the bus built
 * here. The Cloudinary URL builder is created lazily from the settings passed on the first call
 * that needs it.
 */
package com.veltavo.fusion.mobile;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.activeandroid.ActiveAndroid;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BitmapCache;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.veltavo.fusion.mobile.data.CloudinarySettings;
import com.veltavo.fusion.mobile.data.Settings;
import com.veltavo.fusion.mobile.media.CloudinaryUrlBuilder;
import com.veltavo.fusion.mobile.media.DiskBitmapCache;
import com.veltavo.fusion.mobile.media.Logger;
import com.veltavo.fusion.mobile.media.MemoryBitmapCache;
import com.squareup.otto.Bus;

/**
 * Singleton class for initializing and accessing global objects
 */
public final class FusionApp {
	private static final String baseUrlKey = "base_url";
	private static final String fetchTimeoutKey = "fetch_timeout";
	private static final String contentFetchTimeoutKey = "content_fetch_timeout";
	private static final String maxAgeKey = "max_age";
	/**
	 * Fetch timeout in minutes, held as a string: SettingsLoader multiplies it by 1000 * 60, so
	 * 1440 gives a settings cache lifetime of 86,400,000 ms, or 24 hours.
	 */
	private static final String defaultFetchTimeout = "1440";
	private static final String defaultContentFetchTimeout = "60";
	/**
	 * Set once by init; later init calls return this same object.
	 */
	private static FusionApp instance;
	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;
	private static BitmapCache bitmapCache;
	private static MemoryBitmapCache iconL1Cache;
	private static DiskBitmapCache iconCache;
	private static Bus eventBus;
	private static Context appContext;
	private static SettingsLoader settingsLoader;
	private static String baseUrl;
	private static String fetchTimeout;
	private static String contentFetchTimeout;
	private static CloudinaryUrlBuilder cloudinary;
	private static Pair<Integer, Integer>  screenSize;

	private final static String tag = FusionApp.class.getSimpleName();

	private FusionApp(Application app) {
		Logger.debug(tag, "init");
		// Must be assigned first, because getContext below reads it to reach the ActivityManager.
		appContext = app;
		eventBus = new Bus();
		ActiveAndroid.initialize(app);

		// Instantiate the RequestQueue
		requestQueue = Volley.newRequestQueue(appContext);

		// Max up to 1/4 (or 1/6 if on a low end device) of available RAM for cached
		// bitmaps. Images will be saved into this cache as they are loaded
		final int MegaByte = 1048576;
		final ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = activityManager.getMemoryClass();
		// Example: a memClass of 64 gives 64 * 1048576 / 6 = 11,184,810 as cacheSize, and a
		// memClass of 128 gives 128 * 1048576 / 4 = 33,554,432.
		int cacheSize = memClass <= 64 ? memClass * MegaByte / 6 : memClass * MegaByte / 4;

		bitmapCache = new BitmapCache(cacheSize);
		imageLoader = new ImageLoader(requestQueue, bitmapCache);

		// Instantiate bitmap caches for branding icons
		iconL1Cache = new MemoryBitmapCache();
		iconCache = new DiskBitmapCache();

		// A base_url system property, when set, replaces the built-in service URL from AppStrings.
		baseUrl = System.getProperty(baseUrlKey, AppStrings.baseUrl);
		// These must be set before SettingsLoader is created. Its static cacheTtlMillis calls
		// getFetchTimeout while the class initializes, and parsing a null string would throw
		// NumberFormatException.
		fetchTimeout = defaultFetchTimeout;
		contentFetchTimeout = defaultContentFetchTimeout;

		// Created last, so the request queue, bus and timeouts it relies on already exist.
		settingsLoader = new SettingsLoader();
	}

	/**
	 * Only the first call builds the instance; later calls ignore their argument and return that
	 * instance.
	 */
	public static FusionApp init(Application app) {
		if (instance == null) {
			instance = new FusionApp(app);
		}

		return instance;
	}

	public static Context getContext() {
		return appContext;
	}

	/**
	 * Delegates to SettingsLoader.fetchSettings. True means a request was queued or one is already
	 * running; false means the cached settings are still fresh and a SettingsEvent(2) was posted.
	 */
	public static boolean fetchSettings() {
		Logger.debug(tag, "fetchSettings");
		if (settingsLoader != null) {
			return settingsLoader.fetchSettings();
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	/* Getters */
	public static String getBaseUrl() {
		return baseUrl;
	}

	public static int getFetchTimeout() {
		// Parses the string on every call; the value is the default string set in the constructor.
		return Integer.parseInt(fetchTimeout);
	}

	public static int getContentFetchTimeout() { return Integer.parseInt(contentFetchTimeout); }

	public static RequestQueue getRequestQueue() {
		if (requestQueue != null) {
			return requestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	public static ImageLoader getImageLoader() {
		if (imageLoader != null) {
			return imageLoader;
		} else {
			throw new IllegalStateException("ImageLoader not initialized");
		}
	}

	public static BitmapCache getBitmapCache() {
		if (bitmapCache != null) {
			return bitmapCache;
		} else {
			throw new IllegalStateException("BitmapCache not initialized");
		}
	}

	public static MemoryBitmapCache getIconL1Cache() {
		if (iconL1Cache != null) {
			return iconL1Cache;
		} else {
			throw new IllegalStateException("IconL1Cache not initialized");
		}
	}

	public static DiskBitmapCache getIconCache() {
		if (iconCache != null) {
			return iconCache;
		} else {
			throw new IllegalStateException("IconCache not initialized");
		}
	}

	public static Bus getEventBus() {
		if (eventBus != null) {
			return eventBus;
		} else {
			throw new IllegalStateException("Event Bus not initialized.");
		}
	}

	/**
	 * Returns the last fetched Settings object.
	 */
	public static Settings getSettings() {
		// Throws until the first load completes. A failed refresh leaves the earlier cached
		// settings in place, because resetState clears only the pending ones.
		if (settingsLoader != null && settingsLoader.getSettings() != null) {
			return settingsLoader.getSettings();
		} else {
			throw new IllegalStateException("Settings not initialized.");
		}
	}

	public static CloudinaryUrlBuilder getCloudinary() {
		return createCloudinary(getSettings().getCloudinarySettings());
	}

	/**
	 * Builds the builder once; later calls return that instance and ignore their argument, so
	 * settings fetched afterwards do not change it. Any constructor failure is rethrown as
	 * IllegalStateException with the cause attached.
	 */
	public static CloudinaryUrlBuilder createCloudinary(CloudinarySettings cloudinarySettings) {
		if (cloudinary == null) {
			try {
				cloudinary = new CloudinaryUrlBuilder(cloudinarySettings);
			} catch (Exception e) {
				throw new IllegalStateException("Cloudinary can not be initialized.", e);
			}
		}
		return cloudinary;
	}

	public static Pair<Integer, Integer> getScreenSize() {
		// Until setScreenSize runs, callers get a new (0, 0) pair instead of null.
		return screenSize != null ? screenSize : new Pair<>(0, 0);
	}

	public static void setScreenSize(final Pair<Integer, Integer> size) {
		screenSize = size;
	}
}
