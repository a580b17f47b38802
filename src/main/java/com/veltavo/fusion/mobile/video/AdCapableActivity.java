package com.veltavo.fusion.mobile.video;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.data.FreeWheel;
import com.veltavo.fusion.mobile.data.Sponsor;
import com.veltavo.fusion.mobile.media.ConnectivityReceiver;
import com.veltavo.fusion.mobile.media.Logger;

import java.util.List;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ICreativeRendition;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Base activity for managing FreeWheel advertisement playback.
 * 
 * <p>
 * This implementation requests a sponsor preroll using the FreeWheel and sponsor settings of the app and plays it in the display
 * container. If the settings are incomplete, the request fails or no preroll is available, the completion callback is invoked
 * immediately. HTML commercials are guarded by a saviour task so that users do not get stuck waiting on them.
 * </p>
 */
public class AdCapableActivity extends FragmentActivity {

	static final String TAG = "FreewheelAdCapableActivity";

	private static final String HTML_CONTENT_TYPE = "text/html_doc_lit_mobile";
	/**
	 * The FreeWheel ad manager.
	 */
	private IAdManager adManager = null;

	/**
	 * This context is required by FreeWheel for normal ad processing.
	 */
	IAdContext adContext = null;

	/**
	 * Wraps the various message types or commands that may be triggered during ad processing.
	 */
	IConstants constants = null;

	/**
	 * The container registered with the ad API as the display base for ad creatives.
	 */
	protected FrameLayout displayContainer;

	/**
	 * Callback run once ad processing has finished or failed. Note that this field's value may be null as there is no guarantee that ad
	 * processing has been initiated.
	 */
	Runnable onAdsComplete;

	/**
	 * The preroll slot being played, or null if there is none.
	 */
	private ISlot currentSlot;

	/**
	 * The FreeWheel settings of the app.
	 */
	private FreeWheel freeWheel;

	/**
	 * The current active sponsor.
	 */
	private Sponsor sponsor;

	/**
	 * Set while the activity is stopped so that slot end events do not continue to the content.
	 */
	boolean isStopped;

	/**
	 * Disposes of the ad context and continues to the content if an HTML commercial gets stuck.
	 */
	private Runnable saviourTask;

	/**
	 * Indicates whether the selected ad is an html commercial.
	 */
	private boolean isHtmlAd;

	/**
	 * A timeout value that is lowered on slow connections.
	 */
	private int timeoutSeconds = 1000;

	/**
	 * The handler that will perform the saviour task if the commercial gets stuck.
	 */
	private final Handler handler = new Handler();

	/**
	 * Instantiates a FreeWheel ad manager for use during ad processing and initiates the first ad request.
	 * 
	 * @param onAdsComplete
	 *            the completion callback where all ad processing will terminate.
	 */
	public void requestAds(Runnable onAdsComplete) {
		Logger.debug("FreewheelAdCapableActivity", "Loading AdManager");

		this.onAdsComplete = onAdsComplete;
		freeWheel = FusionApp.getSettings().getFreeWheel();
		sponsor = FusionApp.getSettings().getSponsor();

		Logger.debug("FreewheelAdCapableActivity", "fw: " + freeWheel);
		Logger.debug("FreewheelAdCapableActivity", "sponsor: " + sponsor);

		// Any missing setting, or a network id of 0, skips ads entirely. The callback then runs
		// synchronously on the caller's thread.
		if (freeWheel == null || freeWheel.networkId == 0 || freeWheel.serverUrl == null || freeWheel.playerProfile == null
				|| freeWheel.siteSection == null || sponsor == null || sponsor.adUnit == null || sponsor.videoId == null) {
			Logger.debug("FreewheelAdCapableActivity", "sponsor values missing");
			this.onAdsComplete.run();
			return;
		}

		adManager = AdManager.getInstance(getApplicationContext());
		adManager.setServer(freeWheel.serverUrl);
		adManager.setNetwork(freeWheel.networkId);

		saviourTask = new SaviourTask(this);

		if (!ConnectivityReceiver.isFastConnection(this)) {
			Logger.debug("FreewheelAdCapableActivity", "slow connection");
			// On slow connections the field is set to 5. The request below uses its own timeout of
			// 3.0.
			timeoutSeconds = 5;
		}

		submitAdRequest();
	}

	/**
	 * Returns an integer value from 0 to maximum signed integer.
	 * 
	 * @return an integer value between 0 and maximum signed integer.
	 */
	private int generateRandomId() {
		// The result lies in 0 to Integer.MAX_VALUE - 1, because Math.random is always below 1.
		return (int) Math.floor(Math.random() * Integer.MAX_VALUE);
	}

	/**
	 * Creates the ad context, configures the sponsor preroll request, registers a listener for its completion and submits it to the
	 * FreeWheel API.
	 */
	private void submitAdRequest() {
		tv.freewheel.utils.Logger.setLogLevel(6);
		adContext = adManager.newContext();
		constants = adContext.getConstants();

		adContext.setProfile(freeWheel.playerProfile, null, null, null);

		// Each request passes a fresh random value for the site section id argument.
		adContext.setSiteSection(freeWheel.siteSection, generateRandomId(), 0, constants.ID_TYPE_CUSTOM(), 0);

		adContext.setVideoAsset(sponsor.videoId, 100.0, null, true, 0, 0, 0, 0);
		// Only this one preroll slot is requested, at time position 0.
		adContext.addTemporalSlot("SPONSOR_PREROLL", sponsor.adUnit, 0.0, null, 0, 0.0, null, null, 0.0);

		adContext.setActivity(this);
		adContext.registerVideoDisplayBase(displayContainer);
		// The listener must be registered before submitRequest, or the completion event could be
		// missed.
		adContext.addEventListener(constants.EVENT_REQUEST_COMPLETE(), new AdRequestListener(this));
		adContext.submitRequest(VideoFragment.AD_REQUEST_TIMEOUT_SECONDS);
	}

	/**
	 * Called by the ad request listener once the request completed successfully.
	 * 
	 * <p>
	 * Takes the first preroll slot, selects the rendition of its first ad that best fits the display container, registers a slot end
	 * listener and posts playback of the slot using {@link #playSlot()} to the main thread.
	 * </p>
	 * 
	 * @see #playSlot()
	 */
	void playPrerollSlots() {
		ICreativeRendition selectedRendition = null;

		// Two selections are made together. The preferred one is the tightest rendition that fits
		// inside the container; the fallback is the closest by size distance.
		int leastScore = Integer.MAX_VALUE;
		int bestDistance = Integer.MAX_VALUE;
		ICreativeRendition nearestRendition = null;

		Logger.debug("FreewheelAdCapableActivity", "Playing preroll slots");
		List<ISlot> slots = adContext.getSlotsByTimePositionClass(constants.TIME_POSITION_CLASS_PREROLL());

		if (slots.size() > 0) {
			Logger.debug("FreewheelAdCapableActivity", "slots: " + slots.size());
			currentSlot = slots.get(0);
			if (currentSlot.getAdInstances() != null && currentSlot.getAdInstances().size() > 0) {
				Logger.debug("FreewheelAdCapableActivity", "ads: " + currentSlot.getAdInstances().size());
				IAdInstance ad = currentSlot.getAdInstances().get(0);
				if (ad != null) {
					for (ICreativeRendition rend : ad.getAllCreativeRenditions()) {
						Logger.debug("FreewheelAdCapableActivity", "rend: " + rend.getWidth() + "x" + rend.getHeight());
						int k = getFitScore(rend);
						// A score of -1 means the rendition is too large, and it is skipped. On a
						// tie, the first rendition with that score wins.
						if (k >= 0 && k < leastScore) {
							leastScore = k;
							selectedRendition = rend;
						}
						int d = getSizeDistance(rend);
						if (d < bestDistance) {
							bestDistance = d;
							nearestRendition = rend;
						}
					}

					if (selectedRendition == null) {
						selectedRendition = nearestRendition;
					}

					if (selectedRendition != null) {
						ad.setActiveCreativeRendition(selectedRendition);
					} else {
						// If no rendition was found at all, the ad keeps its current active
						// rendition. That rendition is what gets logged and checked.
						selectedRendition = ad.getActiveCreativeRendition();
					}
					Logger.debug("FreewheelAdCapableActivity",
							"Selected rendition " + selectedRendition.getWidth() + " " + selectedRendition.getHeight() + " "
							+ selectedRendition.getContentType() + " " + selectedRendition.getWrapperType());
					if (HTML_CONTENT_TYPE.equals(selectedRendition.getContentType())) {
						isHtmlAd = true;
					} else {
						isHtmlAd = false;
					}
				}

			} else {
				Logger.debug("FreewheelAdCapableActivity", "ads: 0");
			}
		} else {
			Logger.debug("FreewheelAdCapableActivity", "slots: 0");
		}

		// Registered even when no slot or ad was found. In that case playSlot skips straight to
		// content.
		adContext.addEventListener(constants.EVENT_SLOT_ENDED(), new SlotEndedListener(this));
		// Playback is posted to the main looper, since this method runs from an ad event callback.
		new Handler(getMainLooper()).post(new PrerollStartTask(this));
	}

	/**
	 * Gets a score representing the fit of the display container against the provided rendition.
	 * 
	 * <p>
	 * A fit score is the maximum of the difference between the width elements and the difference between the height elements or -1 if
	 * the rendition is larger than the container. The score can be 0 if a very close fitting display is found.
	 * </p>
	 * 
	 * @param rendition
	 *            the rendition to compare.
	 * @return the associated fit score, -1 if the rendition is larger than the container or a non-negative integer value otherwise;
	 *         smaller scores mean nearer fit.
	 */
	private int getFitScore(ICreativeRendition rendition) {
		int deltaWidth = displayContainer.getWidth() - rendition.getWidth();
		int deltaHeight = displayContainer.getHeight() - rendition.getHeight();
		if (deltaWidth >= 0 && deltaHeight >= 0) {
			// For example, a 1280x720 container and a 640x360 rendition score max(640, 360) = 640.
			return Math.max(deltaWidth, deltaHeight);
		}
		return -1;
	}

	/**
	 * Returns an integer representing the distance (in pixels) of the player dimensions from a specified rendition.
	 * 
	 * <p>
	 * The distance is the larger of the absolute difference between the rendition width and the container width and the absolute
	 * difference between the rendition height and the container height.
	 * </p>
	 * 
	 * @param rendition
	 *            the component to check against the dimension of the specified view.
	 * @return the resulting size distance as discussed above.
	 */
	private int getSizeDistance(ICreativeRendition rendition) {
		int deltaWidth = displayContainer.getWidth() - rendition.getWidth();
		int deltaHeight = displayContainer.getHeight() - rendition.getHeight();
		// Unlike the fit score, this accepts oversized renditions. A 1920x1080 rendition against
		// 1280x720 gives 640.
		return Math.max(Math.abs(deltaWidth), Math.abs(deltaHeight));
	}

	/**
	 * Plays the current slot if it exists and its total duration is greater than 0 seconds, after giving the display container a black
	 * background. For HTML commercials the saviour task is scheduled to run 3 seconds after the slot should have ended.
	 * 
	 * <p>
	 * If the slot duration is 0 seconds, it is assumed that there are no available ad recordings and control is passed to the current
	 * content immediately.
	 * </p>
	 */
	void playSlot() {
		if (currentSlot != null && currentSlot.getTotalDuration() > 0) {
			displayContainer.setBackgroundColor(Color.BLACK);
			currentSlot.play();
			if (isHtmlAd) {
				// Duration is in seconds. A 15 s slot schedules the saviour after 15000 + 3000 =
				// 18000 ms.
				int millis = (int) (currentSlot.getTotalDuration() * 1000f) + 3000;
				Logger.debug("FreewheelAdCapableActivity", "Scheduling saviour task for future:" + millis);
				handler.postDelayed(saviourTask, millis);
			}
		} else {
			skipToContent();
		}
	}

	/**
	 * Posts the completion callback to the handler so that the main content is played.
	 */
	void skipToContent() {
		// Posted rather than run, so the callback runs after the current event handling finishes.
		handler.post(onAdsComplete);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adContext != null) {
			if (currentSlot != null) {
				currentSlot.resume();
				if (isHtmlAd) {
					double remaining = currentSlot.getTotalDuration() - currentSlot.getPlayheadTime();
					Logger.debug("FreewheelAdCapableActivity", "Time remining for ad:" + remaining);
					// No 3 s margin is added on resume, so the saviour can fire as soon as the
					// remaining time passes.
					handler.postDelayed(saviourTask, (int) (remaining * 1000f));
				}
			}
			adContext.setActivityState(constants.ACTIVITY_STATE_RESUME());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug("FreewheelAdCapableActivity", "Removing saviour task");
		// The saviour is removed on pause and scheduled again in onResume, so it never fires while
		// the activity is in the background.
		handler.removeCallbacks(saviourTask);
		if (adContext != null) {
			if (currentSlot != null) {
				currentSlot.pause();
			}
			adContext.setActivityState(constants.ACTIVITY_STATE_PAUSE());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (adContext != null) {
			adContext.setActivityState(constants.ACTIVITY_STATE_START());
			if (currentSlot != null) {
				// Clears the stop flag before replaying, so the end of the replayed slot continues
				// to content.
				isStopped = false;
				currentSlot.play();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (adContext != null) {
			adContext.setActivityState(constants.ACTIVITY_STATE_STOP());
			if (currentSlot != null) {
				// Set before stop(), so a slot end event raised by stopping is ignored by
				// SlotEndedListener.
				isStopped = true;
				currentSlot.stop();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (adContext != null) {
			adContext.setActivityState(constants.ACTIVITY_STATE_RESTART());
		}
	}

	@Override
	protected void onDestroy() {
		if (adContext != null) {
			adContext.setActivityState(constants.ACTIVITY_STATE_DESTROY());
			adContext.dispose();
		}
		super.onDestroy();
	}
}
