/*
 * Stand-in for the TT ad SDK's native (self-rendered) ad: title and one image of the requested
 * size. registerViewForInteraction wires the caller's views to the listener and reports the show
 * once the caller's ad container is placed in a parent.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
	public interface AdInteractionListener {
		void onAdClicked(View view, TTNativeAd ad);

		void onAdCreativeClick(View view, TTNativeAd ad);

		void onAdShow(TTNativeAd ad);
	}

	private final String mTitle;
	private final String mDescription;
	private final List<TTImage> mImages;

	TTNativeAd(AdSlot slot, String title) {
		mTitle = title;
		mDescription = slot.imgWidth + "x" + slot.imgHeight + " creative";
		mImages = Collections.singletonList(new TTImage(slot.imgWidth, slot.imgHeight, null));
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public List<TTImage> getImageList() {
		return mImages;
	}

	public TTImage getIcon() {
		return mImages.get(0);
	}

	public int getInteractionType() {
		return TTAdNative.TYPE;
	}

	/** Only download-type ads report to it; stand-in ads open a landing page. */
	public void setDownloadListener(TTAppDownloadListener listener) {
	}

	public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
			AdInteractionListener listener) {
		registerViewForInteraction(container, clickViews, creativeViews, null, listener);
	}

	public void registerViewForInteraction(final ViewGroup container, List<View> clickViews, List<View> creativeViews,
			View dislikeView, final AdInteractionListener listener) {
		for (View view : clickViews) {
			view.setOnClickListener(v -> listener.onAdClicked(v, this));
		}
		for (View view : creativeViews) {
			view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
		}
		if (dislikeView != null) {
			dislikeView.setOnClickListener(v -> container.setVisibility(View.GONE));
		}
		TTAdNative.post(() -> {
			if (container.getParent() != null) {
				listener.onAdShow(this);
			}
		}, 0);
	}
}
