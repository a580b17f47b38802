/*
 * Plain stand-in for the FreeWheel ad SDK (the ad service is not rebuilt): the ad manager. Its
 * contexts complete every submitted request as successful, with no ad slots, so content plays.
 */
package tv.freewheel.ad;

import android.content.Context;
import android.util.Log;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;

public class AdManager implements IAdManager {
    static final String TAG = "FreeWheel";

    private static AdManager instance;

    private AdManager() {
    }

    public static synchronized IAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    @Override
    public void setServer(String serverUrl) {
        Log.i(TAG, "setServer " + serverUrl);
    }

    @Override
    public void setNetwork(int networkId) {
        Log.i(TAG, "setNetwork " + networkId);
    }

    @Override
    public IAdContext newContext() {
        return new AdContext();
    }
}
