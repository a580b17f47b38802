package com.veltavo.fusion.mobile.media;

import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;
import com.veltavo.fusion.mobile.data.CloudinarySettings;
import com.veltavo.fusion.mobile.data.ICloudinaryImage;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a cloudinary URL for any ICloudinaryImage.
 */
public class CloudinaryUrlBuilder {

    private static final String TAG = CloudinaryUrlBuilder.class.getSimpleName();

    private Cloudinary cloudinary;
    private ICloudinaryImage image;
    private Transformation transformation;

    /**
     * With null settings no Cloudinary instance is created, so getUrl always falls back to the
     * fallback image.
     */
    public CloudinaryUrlBuilder(CloudinarySettings settings) {
        applySettings(settings);
    }

    private void applySettings(CloudinarySettings settings) {
        if (settings != null) {
            initCloudinary(settings.cloudName);
        }
    }

    private void initCloudinary(String cloudName) {
        Map config = new HashMap();
        config.put("cloud_name", cloudName);
        cloudinary = new Cloudinary(config);
    }

    /**
     * Needs setImage to have been called first, otherwise image is null and this throws.
     */
    public boolean hasImage() {
        String cloudinaryImage = image.getCloudinaryImage();
        return cloudinaryImage != null && !cloudinaryImage.isEmpty();
    }

    /**
     * Specify the image to use, after calling this method transformations can be used to tailor the final image.
     * 
     * @param image image source
     * @return this
     */
    public CloudinaryUrlBuilder setImage(ICloudinaryImage image) {
        // Each call resets the transformation, so setSize and applyTransformations must come after
        // setImage.
        this.image = image;

        // initialize Transformation
        this.transformation = new Transformation();

        return this;
    }

    /**
     * Sets the image size.
     * @param width image width
     * @param height image height
     * @return this
     */
    public CloudinaryUrlBuilder setSize(int width, int height) {
        // Throws if setImage has not been called, because transformation is still null.
        transformation.width(width).height(height);
        return this;
    }

    /**
     * Applies the transformations specified in the image.
     * @return this
     */
    public CloudinaryUrlBuilder applyTransformations() {
        Map<String, String> imageTransformations = image.getImageTransformation();

        if (imageTransformations != null && !imageTransformations.isEmpty()) {
            for (Map.Entry<String, String> entry : imageTransformations.entrySet()) {
                // Parameters are applied in map iteration order, and a key here overrides the same
                // parameter set earlier.
                transformation.param(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * Generates url for previously specified parameters.
     * @return url
     */
    public String getUrl() {
        String result;

        // if we are all good with settings, and image was set
        if (cloudinary != null && hasImage()) {
            String cloudinaryImage = image.getCloudinaryImage();
            // case of full cloudinary url
            if (cloudinaryImage.startsWith("http") && !cloudinaryImage.endsWith("/")) {
                // take only the image id after the last slash
                String imageId = cloudinaryImage.substring(cloudinaryImage.lastIndexOf('/') + 1);

                if (!(imageId == null || imageId.isEmpty())) {
                    result = cloudinary.url().transformation(transformation).generate(imageId);
                    Logger.debug(TAG, "url: " + result);
                    return result;
                }
            }
            // Reached for a plain public id, for a URL ending in '/', or for any value that does
            // not start with http.
            result = cloudinary.url().transformation(transformation).generate(cloudinaryImage);
            Logger.debug(TAG, "url: " + result);
        } else {
            // otherwise use the fallback image
            result = image.getFallbackImage();

            // An empty or null fallback leads to a null return, so callers must handle null.
            if (result != null && !result.isEmpty()) {
                if(result.startsWith("http"))
                    Logger.debug(TAG, "url: " + result);
                else {
                    // A relative fallback path gets the app base URL put in front.
                    result = DniUtils.resolveUrl(result);
                    Logger.debug(TAG, "url: " + result);
                }
            } else {
                Logger.debug(TAG, "url: null");
                result = null;
            }
        }

        return result;
    }
}
