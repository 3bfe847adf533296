/*
 * Stand-in for the TT ad SDK's rewarded video ad: showRewardVideoAd plays it in a full-screen
 * dialog: shown, after the video time complete and the request's reward verified, then closed.
 * Closing it earlier (back) reports a skip and no reward before the close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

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
		final RewardAdInteractionListener l = mListener;
		// The reward is always verified here. The SDK's onRewardVerify can report false.
		TTAdNative.playVideo(activity, mTitle, l::onAdShow, l::onAdVideoBarClick, () -> {
			l.onVideoComplete();
			l.onRewardVerify(true, mRewardAmount, mRewardName, 0, "");
		}, l::onSkippedVideo, l::onAdClose);
	}
}
