/*
 * Plain stand-in for the FreeWheel ad SDK (the ad service is not rebuilt): the values of its
 * constants.
 */
package tv.freewheel.ad;

import tv.freewheel.ad.interfaces.IConstants;

class Constants implements IConstants {
    @Override
    public String EVENT_REQUEST_COMPLETE() {
        return "requestComplete";
    }

    @Override
    public String EVENT_SLOT_STARTED() {
        return "slotStarted";
    }

    @Override
    public String EVENT_SLOT_ENDED() {
        return "slotEnded";
    }

    @Override
    public String INFO_KEY_SUCCESS() {
        return "success";
    }

    @Override
    public String INFO_KEY_CUSTOM_ID() {
        return "customId";
    }

    @Override
    public int TIME_POSITION_CLASS_PREROLL() {
        return 1;
    }

    @Override
    public int TIME_POSITION_CLASS_MIDROLL() {
        return 2;
    }

    @Override
    public int TIME_POSITION_CLASS_POSTROLL() {
        return 3;
    }

    @Override
    public int ID_TYPE_CUSTOM() {
        return 0;
    }

    @Override
    public int VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED() {
        return 1;
    }

    @Override
    public int VIDEO_ASSET_DURATION_TYPE_EXACT() {
        return 0;
    }

    @Override
    public int VIDEO_STATE_PLAYING() {
        return 1;
    }

    @Override
    public int VIDEO_STATE_PAUSED() {
        return 2;
    }

    @Override
    public int VIDEO_STATE_STOPPED() {
        return 3;
    }

    @Override
    public String ACTIVITY_STATE_START() {
        return "start";
    }

    @Override
    public String ACTIVITY_STATE_RESTART() {
        return "restart";
    }

    @Override
    public String ACTIVITY_STATE_RESUME() {
        return "resume";
    }

    @Override
    public String ACTIVITY_STATE_PAUSE() {
        return "pause";
    }

    @Override
    public String ACTIVITY_STATE_STOP() {
        return "stop";
    }

    @Override
    public String ACTIVITY_STATE_DESTROY() {
        return "destroy";
    }
}
