/*
 * Plain stand-in for Crashlytics' internal crash owner type `v`, which the first commit's N hands
 * a captured crash to: logs it.
 */
package com.crashlytics.android;

import android.util.Log;

import java.util.Date;

final class v {
    private v() {
    }

    static void access$3400(v owner, Date date, Thread thread, Throwable throwable) {
        Log.e("Crashlytics", "crash at " + date + " in thread " + (thread == null ? null : thread.getName()), throwable);
    }
}
