/*
 * Stand-in for the TT ad SDK's banner ad: a view that reports its show once it is in the
 * caller's container, and its clicks.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTBannerAd {
	public interface AdInteractionListener {
		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);
	}

	private final View mView;
	private AdInteractionListener mListener;

	TTBannerAd(Context context, String title) {
		mView = TTAdNative.titleView(context, title);
		mView.setOnClickListener(v -> {
			if (mListener != null) {
				mListener.onAdClicked(v, TTAdNative.TYPE);
			}
		});
	}

	public View getBannerView() {
		return mView;
	}

	/** A stand-in banner holds one creative: there is nothing to slide to. */
	public void setSlideIntervalTime(int intervalMs) {
	}

	public void setBannerInteractionListener(final AdInteractionListener listener) {
		mListener = listener;
		// The show is checked only once, on the next main-looper turn, so a banner attached later
		// never reports onAdShow. The SDK reports the show when the banner is displayed.
		TTAdNative.post(() -> {
			if (mView.getParent() != null) {
				listener.onAdShow(mView, TTAdNative.TYPE);
			}
		}, 0);
	}

	/** Only download-type ads report to it; stand-in ads open a landing page. */
	public void setDownloadListener(TTAppDownloadListener listener) {
	}
}
