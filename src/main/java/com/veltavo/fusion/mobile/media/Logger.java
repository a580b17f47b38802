/*
 * Gates android.util.Log calls behind a constant level, so call sites need no checks of their own.
 * Each error, warn, info, debug and verbose method logs only when level is at least the Log
 * priority constant it tests, while the wtf methods call Log.wtf with no check.
 */
package com.veltavo.fusion.mobile.media;

import android.util.Log;

/**
 * Utility to reduce writing conditional code to have {@link android.util.Log} only log
 * above a certain level, (the level is determined by setting the specified constant).
 */
public final class Logger {

    /**
     * Off is -1, below every Log priority, so while level holds this value no gated check passes.
     */
    public static final int LEVEL_OFF = -1;
    /**
     * The other levels reuse the android.util.Log priority values, so they compare directly with
     * the constants tested in the methods below.
     */
    public static final int LEVEL_ASSERT = Log.ASSERT;
    public static final int LEVEL_ERROR = Log.ERROR;
    public static final int LEVEL_WARN = Log.WARN;
    public static final int LEVEL_INFO = Log.INFO;
    public static final int LEVEL_DEBUG = Log.DEBUG;
    public static final int LEVEL_VERBOSE = Log.VERBOSE;

    // current logging level; LEVEL_OFF leaves only the wtf calls active
    private static final int level = LEVEL_OFF;

    private Logger() {}

    /**
     * These skip the level check, so they still reach Log.wtf when logging is off.
     */
    public static void wtf(String tag, String msg) {
        Log.wtf(tag, msg);
    }

    public static void wtf(String tag, Throwable tr) {Log.wtf(tag, tr);}

    public static void wtf(String tag, String msg, Throwable tr) {Log.wtf(tag, msg, tr);}

    public static void error(String tag, String msg) {
        // A larger level value enables this branch; for example LEVEL_ASSERT (7) passes because 7
        // is at least ERROR (6).
        if (level >= Log.ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (level >= Log.ERROR) {
            Log.e(tag, msg, throwable);
        }
    }

    public static void warn(String tag, String msg) {
        if (level >= Log.WARN) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, Throwable tr) {
        if (level >= Log.WARN) {
            Log.w(tag, tr);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (level >= Log.WARN) {
            Log.w(tag, msg, tr);
        }
    }

    public static void info(String tag, String msg) {
        if (level >= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (level >= Log.INFO) {
            Log.i(tag, msg, tr);
        }
    }

    public static void debug(String tag, String msg) {
        if (level >= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (level >= Log.DEBUG) {
            Log.d(tag, msg, tr);
        }
    }

    public static void verbose(String tag, String msg) {
        if (level >= Log.VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (level >= Log.DEBUG) {
            Log.v(tag, msg, tr);
        }
    }
}
