/*
 * Stand-in for the TT ad SDK's rewarded video ad: showRewardVideoAd plays it in a full-screen
 * dialog: shown, after the video time complete and the request's reward verified, then closed.
 * Closing it earlier (back) reports a skip and no reward before the close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class TTRewardVideoAd {
	public interface RewardAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onVideoError();

		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

		void onSkippedVideo();
	}

	private final String mTitle;
	private final String mRewardName;
	private final int mRewardAmount;
	private RewardAdInteractionListener mListener;

	TTRewardVideoAd(String title, String rewardName, int rewardAmount) {
		mTitle = title;
		mRewardName = rewardName;
		mRewardAmount = rewardAmount;
	}

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		mListener = listener;
	}

	/** Only download-type ads report to it; stand-in ads open a landing page. */
	public void setDownloadListener(TTAppDownloadListener listener) {
	}

	public void showRewardVideoAd(Activity activity) {
		final RewardAdInteractionListener listener = mListener;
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
				listener.onRewardVerify(true, mRewardAmount, mRewardName, 0, "");
				dialog.dismiss();
			}
		}, TTAdNative.VIDEO_MS);
	}
}
