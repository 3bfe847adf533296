/*
 * Stand-in for the TT ad SDK's creative image: the size the request accepted. Stand-in ads are
 * served without a network, so there is no image URL and the image is not valid to load.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {
	private final int mWidth;
	private final int mHeight;
	private final String mImageUrl;

	TTImage(int width, int height, String imageUrl) {
		mWidth = width;
		mHeight = height;
		mImageUrl = imageUrl;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public int getWidth() {
		return mWidth;
	}

	public boolean isValid() {
		return mImageUrl != null && mWidth > 0 && mHeight > 0;
	}
}
