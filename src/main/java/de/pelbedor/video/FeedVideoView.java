package de.pelbedor.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.otto.Subscribe;
import com.veltavo.fusion.mobile.AppStrings;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.SettingsAccessor;
import com.veltavo.fusion.mobile.data.IFeedItem;
import com.veltavo.fusion.mobile.data.VideoItem;
import com.veltavo.fusion.mobile.events.ActivityEvent;
import com.veltavo.fusion.mobile.events.FailureEvent;
import com.veltavo.fusion.mobile.events.ConnectivityEvent;
import com.veltavo.fusion.mobile.events.VideoResponse;
import com.veltavo.fusion.mobile.fetch.GsonRequest;
import com.veltavo.fusion.mobile.media.DniUtils;
import com.veltavo.fusion.mobile.video.VideoFragment;

/**
 * The player of a feed cell: fetches the cell item's video from the channel's service and plays it
 * in the video layout.
 */
public class FeedVideoView extends VideoFragment implements Response.Listener<VideoItem>, Response.ErrorListener {

    /**
     * The item id is appended and the path resolved by DniUtils, e.g. id 42 gives video/42.
     */
    private static final String VIDEO_PATH = "video/";

    /**
     * The request for this player's video; only its VideoResponse is loaded.
     */
    private Request<?> request;

    public FeedVideoView(Context context) {
        super(context);
    }

    /**
     * Adds the player layout as the first child of parent, width wide (with zero or less, the
     * parent's width), with the FreeWheel settings for its ad request.
     */
    public View inflateInto(ViewGroup parent, int layout, int width) {
        loadFreeWheelSettings();
        return createView(parent, layout, width);
    }

    /**
     * Requests the item's video by its id; the answer comes back as a VideoResponse on the bus.
     */
    public void setItem(IFeedItem item) {
        // Registered before the request is queued, so the VideoResponse finds this player on the
        // bus.
        FusionApp.getEventBus().register(this);
        request = FusionApp.getRequestQueue().add(new GsonRequest<VideoItem>(VideoItem.class, Request.Method.GET,
                DniUtils.resolveUrl(VIDEO_PATH + item.getId()), null, this, this));
    }

    @Override
    public void onResponse(VideoItem video) {
        // Posted on the bus rather than loaded here; every registered player receives it, and
        // onVideoResponse keeps only its own.
        FusionApp.getEventBus().post(new VideoResponse(video, request));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        DniUtils.reportException(error);
        // Failures are shown in this player directly and never go on the bus.
        showError(new FailureEvent(SettingsAccessor.getLocalizedString(AppStrings.msgVideoUnavailable), error));
    }

    @Subscribe
    public void onVideoResponse(VideoResponse response) {
        // Compared by identity, since every player on the bus receives every VideoResponse.
        if (response.request == request) {
            loadVideoItem(response.video);
        }
    }

    // The bus finds subscribers on the registered class only, so the player's are declared here.
    @Subscribe
    @Override
    public void onPlayerEvent(ActivityEvent evt) {
        super.onPlayerEvent(evt);
    }

    @Subscribe
    @Override
    public void onConnectivityEvent(ConnectivityEvent evt) {
        super.onConnectivityEvent(evt);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        setCompletionListener(l);
    }

    /**
     * The view that moves into the full screen frame and back.
     */
    public View getVideoContainer() {
        return getRootView();
    }

    /**
     * Stops playback, keeping its position for a later resume, and drops the request and the bus.
     */
    public void release() {
        // setItem must have run first, or request is null. Cancelling in Volley stops a late
        // answer from reaching the destroyed player.
        request.cancel();
        FusionApp.getEventBus().unregister(this);
        onDestroy();
    }
}
