/*
 * Plain stand-in for Google Analytics v3 (hits are not sent anywhere): the library logger's
 * level setting.
 */
package com.google.analytics.tracking.android;

public interface Logger {
    void setLogLevel(LogLevel level);

    enum LogLevel {
        VERBOSE, INFO, WARNING, ERROR
    }
}
