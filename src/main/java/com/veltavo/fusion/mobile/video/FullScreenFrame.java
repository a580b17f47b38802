package com.veltavo.fusion.mobile.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Frame that holds the player while it is shown full screen. The player is attached and detached
 * without leaving the window, so its playback goes on while it moves between a feed cell and here.
 */
public class FullScreenFrame extends FrameLayout {

	public FullScreenFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the view filling this frame, and lays the frame out again until it has the landscape
	 * size of the display.
	 */
	public void attachView(View view) {
		// Index 0 puts the view first, and detachView reads it back from child 0.
		attachViewToParent(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		ViewTreeObserver observer = getViewTreeObserver();
		// min and max make the sizes independent of the current orientation: a 1080x1920 display
		// gives 1080 and 1920 either way.
		observer.addOnGlobalLayoutListener(new FrameSizeListener(this,
				Math.min(metrics.widthPixels, metrics.heightPixels), Math.max(metrics.widthPixels, metrics.heightPixels), observer));
		view.requestLayout();
		requestLayout();
	}

	/**
	 * Takes the attached view off this frame, still attached to the window, and returns it; null
	 * when there is none.
	 */
	public View detachView() {
		View view = getChildAt(0);
		if (view != null) {
			// Until the view is attached again or removed, it stays attached to the window but has
			// no parent.
			detachViewFromParent(view);
			requestLayout();
			invalidate();
		}
		return view;
	}
}
