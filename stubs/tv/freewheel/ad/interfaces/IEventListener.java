/*
 * Plain stand-in for the FreeWheel ad SDK (the ad service is not rebuilt): a listener of ad
 * context events.
 */
package tv.freewheel.ad.interfaces;

public interface IEventListener {
    void run(IEvent event);
}
