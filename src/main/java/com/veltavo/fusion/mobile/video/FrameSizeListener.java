/*
 * Re-lays out a full screen frame on each global layout pass until the frame reaches its target
 * height and width, then unregisters itself.
 */
package com.veltavo.fusion.mobile.video;

import android.view.ViewTreeObserver;

class FrameSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final FullScreenFrame frame;
	final int targetHeight;
	final int targetWidth;
	final ViewTreeObserver observer;

	FrameSizeListener(FullScreenFrame frame, int targetHeight, int targetWidth, ViewTreeObserver observer) {
		this.frame = frame;
		this.targetHeight = targetHeight;
		this.targetWidth = targetWidth;
		this.observer = observer;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
	 */
	@Override
	public void onGlobalLayout() {
		// Only an exact match in both dimensions ends the loop; otherwise forceLayout and
		// invalidate cause another pass.
		if (frame.getHeight() == targetHeight && frame.getWidth() == targetWidth) {
			observer.removeGlobalOnLayoutListener(this);
		} else {
			frame.forceLayout();
			frame.invalidate();
		}
	}
}
