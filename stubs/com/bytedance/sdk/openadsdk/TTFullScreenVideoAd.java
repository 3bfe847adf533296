/*
 * Stand-in for the TT ad SDK's full-screen video ad: showFullScreenVideoAd plays it in a
 * full-screen dialog: shown, after the video time complete, then closed. Closing it earlier
 * (back) reports a skip before the close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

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
		final FullScreenVideoAdInteractionListener listener = mListener;
		final boolean[] completed = {false};
		View view = TTAdNative.titleView(activity, mTitle);
		view.setOnClickListener(v -> listener.onAdVideoBarClick());
		final Dialog dialog = TTAdNative.showDialog(activity, view, true);
		dialog.setOnDismissListener(d -> {
			if (!completed[0]) {
				listener.onSkippedVideo();
			}
			listener.onAdClose();
		});
		TTAdNative.post(listener::onAdShow, 0);
		TTAdNative.post(() -> {
			if (dialog.isShowing()) {
				completed[0] = true;
				listener.onVideoComplete();
				dialog.dismiss();
			}
		}, TTAdNative.VIDEO_MS);
	}
}
