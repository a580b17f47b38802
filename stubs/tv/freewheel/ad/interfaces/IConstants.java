/*
 * Plain stand-in for the FreeWheel ad SDK (the ad service is not rebuilt): the constants of
 * event types, info keys, slot time position classes, id types and activity states.
 */
package tv.freewheel.ad.interfaces;

public interface IConstants {
    String EVENT_REQUEST_COMPLETE();

    String EVENT_SLOT_STARTED();

    String EVENT_SLOT_ENDED();

    String INFO_KEY_SUCCESS();

    String INFO_KEY_CUSTOM_ID();

    int TIME_POSITION_CLASS_PREROLL();

    int TIME_POSITION_CLASS_MIDROLL();

    int TIME_POSITION_CLASS_POSTROLL();

    int ID_TYPE_CUSTOM();

    int VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED();

    int VIDEO_ASSET_DURATION_TYPE_EXACT();

    int VIDEO_STATE_PLAYING();

    int VIDEO_STATE_PAUSED();

    int VIDEO_STATE_STOPPED();

    String ACTIVITY_STATE_START();

    String ACTIVITY_STATE_RESTART();

    String ACTIVITY_STATE_RESUME();

    String ACTIVITY_STATE_PAUSE();

    String ACTIVITY_STATE_STOP();

    String ACTIVITY_STATE_DESTROY();
}
