/*
 * Plain stand-in for the FreeWheel ad SDK (the ad service is not rebuilt): an ad context: the
 * request set-up, the request, its slots and the event listeners.
 */
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;

public interface IAdContext {
    IConstants getConstants();

    void setProfile(String playerProfile, String defaultTemporalSlotProfile, String defaultVideoPlayerSlotProfile,
                    String defaultSiteSectionSlotProfile);

    void setSiteSection(String customId, int pageViewRandom, int networkId, int idType, int fallbackId);

    void setVideoAsset(String customId, double duration, String location, boolean autoPlay, int viewRandom,
                       int networkId, int idType, int fallbackId);

    void setVideoAsset(String customId, double duration, String location, int autoPlayType, int viewRandom,
                       int networkId, int idType, int fallbackId, int durationType);

    void addTemporalSlot(String customId, String adUnit, double timePosition, String slotProfile, int cuePointSequence,
                         double maxDuration, String acceptPrimaryContentType, String acceptContentType,
                         double minDuration);

    void setActivity(Activity activity);

    void registerVideoDisplayBase(ViewGroup displayBase);

    void addEventListener(String eventType, IEventListener listener);

    void submitRequest(double timeoutSeconds);

    ArrayList<ISlot> getSlotsByTimePositionClass(int timePositionClass);

    ISlot getSlotByCustomId(String customId);

    void setActivityState(String state);

    void setVideoState(int state);

    void dispose();
}
