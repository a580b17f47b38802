/*
 * Checks which URL CloudinaryUrlBuilder gives for a 200×100 image with a crop=fill transformation.
 * With cloud settings and a non-empty image id, it is a Cloudinary upload URL. Otherwise it is the
 * fallback, made absolute against FusionApp.getBaseUrl() when relative, or null when empty.
 */
package com.veltavo.fusion.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.veltavo.fusion.mobile.FusionApp;
import com.veltavo.fusion.mobile.data.CloudinarySettings;
import com.veltavo.fusion.mobile.data.ICloudinaryImage;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Image URLs: Cloudinary ones when a cloud name is set and the item has an image, else the fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudinaryUrlBuilderTest {

	private static ICloudinaryImage image(final String cloudinary, final String fallback) {
		return new ICloudinaryImage() {
			public String getCloudinaryImage() {
				return cloudinary;
			}

			public Map<String, String> getImageTransformation() {
				return Collections.singletonMap("crop", "fill");
			}

			public String getFallbackImage() {
				return fallback;
			}
		};
	}

	/**
	 * Every case goes through the same chain: image, then size, then transformations, then the
	 * URL.
	 */
	private static String url(CloudinarySettings settings, ICloudinaryImage image) {
		return new CloudinaryUrlBuilder(settings).setImage(image).setSize(200, 100).applyTransformations().getUrl();
	}

	@Test
	public void withACloudNameTheImageIdGetsSizeAndTransformations() {
		CloudinarySettings demo = new CloudinarySettings("demo");
		// From a full Cloudinary URL only the last path part, "sample", is kept. The version part
		// is dropped, and c_fill, h_100 and w_200 are joined in that order.
		assertEquals("http://res.cloudinary.com/demo/image/upload/c_fill,h_100,w_200/sample",
				url(demo, image("http://res.cloudinary.com/demo/image/upload/v1/sample", "images/a.png")));
		assertEquals("http://res.cloudinary.com/demo/image/upload/c_fill,h_100,w_200/pic",
				url(demo, image("pic", null)));
		// An empty id counts as no image, so the absolute fallback is returned as it is.
		assertEquals("http://cdn.example/a.png", url(demo, image("", "http://cdn.example/a.png")));
	}

	@Test
	public void withoutACloudNameTheFallbackIsUsed() {
		assertEquals("http://cdn.example/a.png", url(null, image("sample", "http://cdn.example/a.png")));
		assertEquals(FusionApp.getBaseUrl() + "images/a.png", url(null, image("sample", "images/a.png")));
		// An empty fallback gives null, not the base URL.
		assertNull(url(null, image("sample", "")));
	}
}
