/*
 * Stand-in for the TT ad SDK's splash ad. Once its view is in the caller's container it reports
 * the show, and after the splash time it reports the time over (unless removed first, e.g. after
 * a click).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
	public interface AdInteractionListener {
		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);

		void onAdSkip();

		void onAdTimeOver();
	}

	private final View mView;
	private AdInteractionListener mListener;

	TTSplashAd(Context context, String title) {
		mView = TTAdNative.titleView(context, title);
		mView.setOnClickListener(v -> {
			if (mListener != null) {
				mListener.onAdClicked(v, TTAdNative.TYPE);
			}
		});
	}

	public View getSplashView() {
		return mView;
	}

	public void setSplashInteractionListener(final AdInteractionListener listener) {
		mListener = listener;
		// There is no skip button here, so onAdSkip never comes, unlike the SDK.
		TTAdNative.post(() -> {
			if (mView.getParent() == null) {
				return;
			}
			listener.onAdShow(mView, TTAdNative.TYPE);
			TTAdNative.post(() -> {
				if (mView.getParent() != null) {
					listener.onAdTimeOver();
				}
			}, TTAdNative.SPLASH_MS);
		}, 0);
	}
}
