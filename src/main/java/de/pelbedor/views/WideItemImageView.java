/*
 * Sizes the item image to a 16:9 box from the offered width, and starts the image request during
 * measuring, before layout runs.
 */
package de.pelbedor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.volley.ImageLoadedListener;

/**
 * Item image view with a 16:9 aspect ratio.
 */
public class WideItemImageView extends ItemImageView implements ImageLoadedListener {

    private static final double WIDE_ASPECT_RATIO = 16.0 / 9.0;

    public WideItemImageView(Context context) {
        super(context, null);
    }

    public WideItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public WideItemImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int pixelWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 1080 gives 1080 / 1.777… = 607.5, which truncates to 607.
        final int pixelHeight = (int)(View.MeasureSpec.getSize(widthMeasureSpec) / WIDE_ASPECT_RATIO);
        setMeasuredDimension(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(pixelHeight, View.MeasureSpec.EXACTLY));

        // Load the image once a width is known and no request is pending.
        if (pixelWidth != 0 && !imageRequested) {
            // loadImageForSize sets imageRequested, so later measure and layout passes skip
            // reloading until setImage clears the flag.
            loadImageForSize(pixelWidth, pixelHeight);
        }
    }
}
