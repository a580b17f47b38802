/*
 * Plain stand-in for the FreeWheel ad SDK (the ad service is not rebuilt): its logger; records
 * the level it is given.
 */
package tv.freewheel.utils;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void setLogLevel(int level) {
        // Only logs the level here, unlike FreeWheel, which applies it.
        Log.i("FreeWheel", "setLogLevel " + level);
    }
}
