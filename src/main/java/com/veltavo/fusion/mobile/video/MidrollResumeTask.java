package com.veltavo.fusion.mobile.video;

/**
 * Resumes playback of the main video content in this fragment.
 */
class MidrollResumeTask implements Runnable {
	
	/**
	 * Wraps the listener where this task will resume content.
	 */
	final SlotCompletedListener listener;

	/**
	 * Creates a new resume task wrapping the provided listener.
	 * 
	 * @param listener the listener where the video content will be resumed.
	 */
	MidrollResumeTask(SlotCompletedListener listener) {
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Resume depends on the fragment being paused when the midroll started. Toggling from any
		// other state would pause instead.
		listener.fragment.togglePlayPause();
		listener.fragment.setAdMode(false);
	}
}
