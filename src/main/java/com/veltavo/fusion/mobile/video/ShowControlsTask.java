package com.veltavo.fusion.mobile.video;

/**
 * Shows the controls for 5000 ms when posted. This is the same duration the touch listener uses.
 */
class ShowControlsTask implements Runnable {

	/**
	 * Wraps the fragment to be managed by this task.
	 */
	final VideoFragment fragment;

	/**
	 * Constructs a new show controls task wrapping the specified video fragment.
	 * 
	 * @param fragment the video fragment to manage.
	 */
	ShowControlsTask(VideoFragment fragment) {
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		fragment.showControls(VideoFragment.CONTROLS_TIMEOUT_MS);
	}
}
