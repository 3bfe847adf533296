/*
 * Stand-in for the TT ad SDK's feed ad: a native ad with a video. The video view plays when it
 * is attached to a window: loaded, started, and after its duration, complete.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTFeedAd extends TTNativeAd {
	public interface VideoAdListener {
		void onVideoLoad(TTFeedAd ad);

		void onVideoError(int errorCode, int extraCode);

		void onVideoAdStartPlay(TTFeedAd ad);

		void onVideoAdPaused(TTFeedAd ad);

		void onVideoAdContinuePlay(TTFeedAd ad);

		void onProgressUpdate(long current, long duration);

		void onVideoAdComplete(TTFeedAd ad);
	}

	private final View mAdView;
	private VideoAdListener mVideoListener;

	TTFeedAd(Context context, AdSlot slot, String title) {
		super(slot, title);
		mAdView = TTAdNative.titleView(context, title);
		mAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				play();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
	}

	public void setVideoAdListener(VideoAdListener listener) {
		mVideoListener = listener;
	}

	/**
	 * Always 15 s in this stub; the SDK gives the creative's own video length.
	 */
	public double getVideoDuration() {
		return TTAdNative.VIDEO_MS / 1000.0;
	}

	public View getAdView() {
		return mAdView;
	}

	private void play() {
		final VideoAdListener listener = mVideoListener;
		if (listener == null) {
			return;
		}
		TTAdNative.post(() -> {
			listener.onVideoLoad(this);
			listener.onVideoAdStartPlay(this);
		}, 0);
		TTAdNative.post(() -> {
			listener.onProgressUpdate(TTAdNative.VIDEO_MS, TTAdNative.VIDEO_MS);
			listener.onVideoAdComplete(this);
		}, TTAdNative.VIDEO_MS);
	}
}
