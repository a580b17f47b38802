/*
 * Callback contract for an image load: loaded bitmap, error, or cache miss.
 */
package com.android.volley;

import android.graphics.Bitmap;

public interface ImageLoadedListener {

	public void onImageLoaded(Bitmap bitmap);
	public void onImageLoadError(VolleyError volleyError);
	public void onCacheMiss();
}
