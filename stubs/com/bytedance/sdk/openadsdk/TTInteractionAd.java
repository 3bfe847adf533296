/*
 * Stand-in for the TT ad SDK's interstitial ad: showInteractionAd opens a dialog with the ad,
 * reports the show, and reports the dismissal when the dialog closes (its user closes it after a
 * while, or earlier with back).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class TTInteractionAd {
	public interface AdInteractionListener {
		void onAdClicked();

		void onAdShow();

		void onAdDismiss();
	}

	private final String mTitle;
	private AdInteractionListener mListener;

	TTInteractionAd(String title) {
		mTitle = title;
	}

	public void setAdInteractionListener(AdInteractionListener listener) {
		mListener = listener;
	}

	public int getInteractionType() {
		return TTAdNative.TYPE;
	}

	/** Only download-type ads report to it; stand-in ads open a landing page. */
	public void setDownloadListener(TTAppDownloadListener listener) {
	}

	public void showInteractionAd(Activity activity) {
		final AdInteractionListener listener = mListener;
		View view = TTAdNative.titleView(activity, mTitle);
		view.setOnClickListener(v -> listener.onAdClicked());
		final Dialog dialog = TTAdNative.showDialog(activity, view, false);
		dialog.setOnDismissListener(d -> listener.onAdDismiss());
		TTAdNative.post(listener::onAdShow, 0);
		// Closes itself after 5 s, unlike the SDK's interstitial, which stays until its user
		// closes it.
		TTAdNative.post(dialog::dismiss, TTAdNative.SHOW_MS);
	}
}
