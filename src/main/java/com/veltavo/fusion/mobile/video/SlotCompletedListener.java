package com.veltavo.fusion.mobile.video;


import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

import com.veltavo.fusion.mobile.media.Logger;

/**
 * This listener interface defines actions to take when an in-video slot has completed.
 * 
 * <p>
 * A slot is completed when all of the slot's ads have finished playing. This implementation will trigger a resume of the main video
 * content if necessary.
 * </p>
 */
class SlotCompletedListener implements IEventListener {

	/**
	 * Wraps the fragment that will be resumed on completion.
	 */
	final VideoFragment fragment;

	/**
	 * Creates a new slot completion listener that will operate on the provided fragment.
	 * 
	 * <p>Calling this constructor will not register the listener with the FreeWheel ad context.</p>
	 * 
	 * @param fragment the video fragment that will be resumed upon slot completion.
	 */
	SlotCompletedListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see tv.freewheel.ad.interfaces.IEventListener#run(tv.freewheel.ad.interfaces.IEvent)
	 */
	@Override
	public void run(IEvent event) {
		// While the fragment is paused, completion events are ignored, and neither the midroll
		// poll nor the next slot is started.
		if (!fragment.wasPaused) {
			fragment.currentSlot = null;
			// Restarts the midroll poll that stopped when this slot began playing.
			fragment.handler.sendEmptyMessage(VideoFragment.MSG_CHECK_MIDROLLS);
			String slotCustomId = (String) event.getData().get(fragment.adConstants.INFO_KEY_CUSTOM_ID());
			// The slot is looked up by the custom id carried in the event data. If the id or the
			// slot is missing, the calls below throw.
			ISlot slot = fragment.adContext.getSlotByCustomId(slotCustomId);

			if (slot.getTimePositionClass() == fragment.adConstants.TIME_POSITION_CLASS_PREROLL()) {

				Logger.debug("VideoFragment", "Completed playing preroll slot: " + slotCustomId);
				fragment.playNextPreroll();

			} else if (slot.getTimePositionClass() == fragment.adConstants.TIME_POSITION_CLASS_MIDROLL()) {

				Logger.debug("VideoFragment", "Completed playing midroll slot: " + slotCustomId);
				// Posted rather than run inline, so the resume happens on the handler's looper
				// after this callback returns.
				fragment.handler.post(new MidrollResumeTask(this));

			} else if (slot.getTimePositionClass() == fragment.adConstants.TIME_POSITION_CLASS_POSTROLL()) {

				Logger.debug("VideoFragment", "Completed playing postroll slot: " + slotCustomId);
				fragment.playNextPostroll();

			}
		}
	}
}
