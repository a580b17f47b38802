/*
 * An ImageView that keeps the Context it was built with, so that setoriginalImage can load the
 * platform fade-in animation whenever a new bitmap is shown.
 */
package de.pelbedor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class BlurryImageView extends ImageView {

    private Context context;

    public BlurryImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public BlurryImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public BlurryImageView(Context context) {
        this(context, null);
        this.context = context;
    }

    public void setoriginalImage(Bitmap toSetImage) {
        setImageBitmap(toSetImage);

        // The fade-in is attached rather than started, so it runs when the view is next drawn, and
        // each call replaces the previous animation.
        this.setAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
    }

}
