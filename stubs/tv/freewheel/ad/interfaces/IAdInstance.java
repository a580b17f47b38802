/*
 * Plain stand-in for the FreeWheel ad SDK (the ad service is not rebuilt): an ad in a slot
 * (the stand-in returns no ads, so none exist).
 */
package tv.freewheel.ad.interfaces;

import java.util.ArrayList;

public interface IAdInstance {
    ArrayList<ICreativeRendition> getAllCreativeRenditions();

    ICreativeRendition getActiveCreativeRendition();

    void setActiveCreativeRendition(ICreativeRendition rendition);
}
