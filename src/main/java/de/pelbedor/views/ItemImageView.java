package de.pelbedor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.volley.ImageLoadedListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.data.ICloudinaryImage;
import com.veltavo.fusion.mobile.media.CloudinaryUrlBuilder;
import com.veltavo.fusion.mobile.media.DniUtils;

/**
 * Network image view that builds its URL from a cloudinary image sized to the view and forwards
 * load callbacks to an optional listener.
 */
public class ItemImageView extends NetworkImageView implements ImageLoadedListener, ImageLoader.ImageListener {

    protected ICloudinaryImage cloudinaryImage;
    protected ImageLoadedListener loadedListener;
    /**
     * Guards against requesting the same image twice; cleared only by setImage and set after each
     * request.
     */
    protected boolean imageRequested = false;
    /**
     * This view's own share of the image request, through which it hears how the load went.
     */
    private ImageLoader.ImageContainer loadContainer;

    public ItemImageView(Context context) {
        super(context, null);
    }

    public ItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ItemImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @return the cache key built from the image url and the current width and height
     */
    public String getCacheKey() {
        // Width and height are part of the key, so the same URL at another size is cached
        // separately.
        return "#W" + getWidth() + "#H" + getHeight() + "#S" + getScaleType().ordinal() + getImageURL();
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        if(loadedListener != null) {
            loadedListener.onImageLoaded(bitmap);
        }
    }

    @Override
    public void onImageLoadError(VolleyError error) {
        // Errors are reported even when no listener is set.
        DniUtils.reportException(error);
        if(loadedListener != null) {
            loadedListener.onImageLoadError(error);
        }
    }

    @Override
    public void onCacheMiss() {
        if(loadedListener != null) {
            loadedListener.onCacheMiss();
        }
    }

    /**
     * A bitmap, from the cache or loaded, counts as loaded; an empty immediate answer is a cache
     * miss.
     */
    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            onImageLoaded(response.getBitmap());
        } else if (isImmediate) {
            onCacheMiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onImageLoadError(error);
    }

    /**
     * The joined request is given up with the view, as NetworkImageView gives up its own.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (loadContainer != null) {
            loadContainer.cancelRequest();
            loadContainer = null;
        }
        super.onDetachedFromWindow();
    }

    public void setLoadedListener(ImageLoadedListener listener) {
        loadedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A zero width cannot size the request, so loading waits for a layout that yields a real
        // width.
        if (changed && !imageRequested && getWidth() != 0) {
            loadImageForSize(getWidth(), getHeight());
        }
    }

    protected void loadImageForSize(int width, int height) {
        // If the builder has no image, the URL is used without size or transformations.
        CloudinaryUrlBuilder builder = FusionApp.getCloudinary().setImage(cloudinaryImage);

        if (builder.hasImage()) {
            builder.setSize(width, height);
            builder.applyTransformations();
        }

        setImageUrl(builder.getUrl(), FusionApp.getImageLoader());
        // NetworkImageView tells nobody how its load went, so this view joins its request (same
        // URL, scale type and size, a wrapped side counting as 0) to hear it.
        if (loadContainer != null) {
            loadContainer.cancelRequest();
        }
        if (!TextUtils.isEmpty(getImageURL())) {
            final ViewGroup.LayoutParams params = getLayoutParams();
            final boolean wrapWidth = params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT;
            final boolean wrapHeight = params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT;
            loadContainer = FusionApp.getImageLoader().get(getImageURL(), this, wrapWidth ? 0 : width,
                    wrapHeight ? 0 : height, getScaleType());
        }

        imageRequested = true;
    }

    /**
     * Only stores the image and re-arms loading; no request starts until the next sized layout or
     * measure, or an explicit loadImageForSize.
     */
    public void setImage(ICloudinaryImage image) {
        imageRequested = false;
        cloudinaryImage = image;
    }

}
