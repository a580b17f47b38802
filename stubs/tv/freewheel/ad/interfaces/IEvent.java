/*
 * Plain stand-in for the FreeWheel ad SDK (the ad service is not rebuilt): an ad context
 * event: its type and its info map.
 */
package tv.freewheel.ad.interfaces;

import java.util.HashMap;

public interface IEvent {
    String getType();

    HashMap<String, Object> getData();
}
