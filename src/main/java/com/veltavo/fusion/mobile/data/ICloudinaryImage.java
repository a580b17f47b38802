/*
 * Image contract: a Cloudinary image, named transformations and a fallback image.
 */
package com.veltavo.fusion.mobile.data;

import java.util.Map;

public interface ICloudinaryImage {
    String getCloudinaryImage();

    Map<String, String> getImageTransformation();

    String getFallbackImage();
}
