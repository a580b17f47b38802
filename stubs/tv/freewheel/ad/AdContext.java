/*
 * Plain stand-in for the FreeWheel ad SDK (the ad service is not rebuilt): an ad context. It logs
 * each call; a submitted request completes on the main thread, reported as successful to the
 * listeners of the request-complete event, and the answer has no slots.
 */
package tv.freewheel.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

class AdContext implements IAdContext {
    private final IConstants constants = new Constants();
    private final Map<String, List<IEventListener>> listeners = new HashMap<>();
    private boolean disposed;

    @Override
    public IConstants getConstants() {
        return constants;
    }

    @Override
    public void setProfile(String playerProfile, String defaultTemporalSlotProfile,
                           String defaultVideoPlayerSlotProfile, String defaultSiteSectionSlotProfile) {
        // Like every setter and set-up call in this stub, this only logs: nothing is stored, so no
        // later request depends on the profile, site section, video asset or temporal slots given.
        Log.i(AdManager.TAG, "setProfile " + playerProfile);
    }

    @Override
    public void setSiteSection(String customId, int pageViewRandom, int networkId, int idType, int fallbackId) {
        Log.i(AdManager.TAG, "setSiteSection " + customId);
    }

    @Override
    public void setVideoAsset(String customId, double duration, String location, boolean autoPlay, int viewRandom,
                              int networkId, int idType, int fallbackId) {
        Log.i(AdManager.TAG, "setVideoAsset " + customId + " duration " + duration);
    }

    @Override
    public void setVideoAsset(String customId, double duration, String location, int autoPlayType, int viewRandom,
                              int networkId, int idType, int fallbackId, int durationType) {
        Log.i(AdManager.TAG, "setVideoAsset " + customId + " duration " + duration);
    }

    @Override
    public void addTemporalSlot(String customId, String adUnit, double timePosition, String slotProfile,
                                int cuePointSequence, double maxDuration, String acceptPrimaryContentType,
                                String acceptContentType, double minDuration) {
        Log.i(AdManager.TAG, "addTemporalSlot " + customId + " " + adUnit + " at " + timePosition);
    }

    @Override
    public void setActivity(Activity activity) {
        Log.i(AdManager.TAG, "setActivity " + activity);
    }

    @Override
    public void registerVideoDisplayBase(ViewGroup displayBase) {
        Log.i(AdManager.TAG, "registerVideoDisplayBase " + displayBase);
    }

    @Override
    public void addEventListener(String eventType, IEventListener listener) {
        List<IEventListener> list = listeners.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventType, list);
        }
        list.add(listener);
    }

    @Override
    public void submitRequest(double timeoutSeconds) {
        // The timeout is only logged: success is posted at once, with no network call, unlike the
        // FreeWheel SDK, which sends the request to its ad server.
        Log.i(AdManager.TAG, "submitRequest, timeout " + timeoutSeconds);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                final HashMap<String, Object> data = new HashMap<>();
                data.put(constants.INFO_KEY_SUCCESS(), "true");
                Log.i(AdManager.TAG, "request complete, no slots");
                dispatch(new Event(constants.EVENT_REQUEST_COMPLETE(), data));
            }
        });
    }

    private void dispatch(IEvent event) {
        List<IEventListener> list = listeners.get(event.getType());
        if (list != null) {
            for (IEventListener listener : new ArrayList<>(list)) {
                listener.run(event);
            }
        }
    }

    @Override
    public ArrayList<ISlot> getSlotsByTimePositionClass(int timePositionClass) {
        // This gives an empty list for every time position class, where the SDK gives the slots
        // from the ad server's answer.
        return new ArrayList<>();
    }

    @Override
    public ISlot getSlotByCustomId(String customId) {
        // This gives null for every custom id, since this stub never creates slots.
        return null;
    }

    @Override
    public void setActivityState(String state) {
        Log.i(AdManager.TAG, "setActivityState " + state);
    }

    @Override
    public void setVideoState(int state) {
        Log.i(AdManager.TAG, "setVideoState " + state);
    }

    @Override
    public void dispose() {
        Log.i(AdManager.TAG, "dispose");
        disposed = true;
        listeners.clear();
    }

    private static class Event implements IEvent {
        private final String type;
        private final HashMap<String, Object> data;

        Event(String type, HashMap<String, Object> data) {
            this.type = type;
            this.data = data;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public HashMap<String, Object> getData() {
            return data;
        }
    }
}
