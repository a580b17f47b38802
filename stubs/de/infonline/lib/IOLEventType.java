/*
 * Plain stand-in for the INFOnline measurement library (IOL; the measurement service is not
 * rebuilt): the event types the app logs.
 */
package de.infonline.lib;

public enum IOLEventType {
    ViewAppeared, VideoPlay, VideoPause, VideoStop
}
