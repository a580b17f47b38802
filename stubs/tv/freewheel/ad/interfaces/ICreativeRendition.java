/*
 * Plain stand-in for the FreeWheel ad SDK (the ad service is not rebuilt): a creative rendition
 * of an ad (the stand-in returns no ads, so none exist).
 */
package tv.freewheel.ad.interfaces;

public interface ICreativeRendition {
    int getWidth();

    int getHeight();

    String getContentType();

    String getWrapperType();
}
