/*
 * Plain stand-in for the FreeWheel ad SDK (the ad service is not rebuilt): an ad slot (the
 * stand-in returns no slots, so none exist). Times are in seconds.
 */
package tv.freewheel.ad.interfaces;

import java.util.ArrayList;

public interface ISlot {
    int getTimePositionClass();

    double getTimePosition();

    double getTotalDuration();

    double getPlayheadTime();

    ArrayList<IAdInstance> getAdInstances();

    void play();

    void pause();

    void resume();

    void stop();
}
