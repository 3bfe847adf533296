/*
 * Stand-in for the TT ad SDK's full-screen video ad: showFullScreenVideoAd plays it in a
 * full-screen dialog: shown, after the video time complete, then closed. Closing it earlier
 * (back) reports a skip before the close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
	public interface FullScreenVideoAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onSkippedVideo();
	}

	private final String mTitle;
	private FullScreenVideoAdInteractionListener mListener;

	TTFullScreenVideoAd(String title) {
		mTitle = title;
	}

	public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
		mListener = listener;
	}

	public void showFullScreenVideoAd(Activity activity) {
		final FullScreenVideoAdInteractionListener l = mListener;
		TTAdNative.playVideo(activity, mTitle, l::onAdShow, l::onAdVideoBarClick, l::onVideoComplete,
				l::onSkippedVideo, l::onAdClose);
	}
}
