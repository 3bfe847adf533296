/*
 * Stand-in for the TT ad SDK's ad loader. A load answers on the main looper, as the real SDK
 * does: onError when the request has no code id or TTAdSdk.failNextLoads is set, otherwise with
 * the ads made from the AdSlot (count, sizes, reward). Ad views are plain TextViews with the
 * ad's title; the helpers below are shared by the ad classes.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads here come from no network: each load checks its slot and posts its answer to the main
 * looper, so the listener is never called inside the load call. Counts, titles and times come from
 * the AdSlot and the fixed values above, not from a server.
 */
public class TTAdNative {
	static final int TYPE = TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
	static final long VIDEO_MS = 15000;
	static final long SPLASH_MS = 5000;
	/** How long an interstitial stays before its user closes it. */
	static final long SHOW_MS = 5000;

	interface ErrorListener {
		void onError(int code, String message);
	}

	public interface SplashAdListener extends ErrorListener {
		void onTimeout();

		void onSplashAdLoad(TTSplashAd ad);
	}

	public interface BannerAdListener extends ErrorListener {
		void onBannerAdLoad(TTBannerAd ad);
	}

	public interface NativeAdListener extends ErrorListener {
		void onNativeAdLoad(List<TTNativeAd> ads);
	}

	public interface NativeExpressAdListener extends ErrorListener {
		void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
	}

	public interface InteractionAdListener extends ErrorListener {
		void onInteractionAdLoad(TTInteractionAd ad);
	}

	public interface FullScreenVideoAdListener extends ErrorListener {
		void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

		void onFullScreenVideoCached();
	}

	public interface RewardVideoAdListener extends ErrorListener {
		void onRewardVideoAdLoad(TTRewardVideoAd ad);

		void onRewardVideoCached();
	}

	public interface FeedAdListener extends ErrorListener {
		void onFeedAdLoad(List<TTFeedAd> ads);
	}

	private final Context mContext;
	private final TTAdManager mManager;

	TTAdNative(Context context, TTAdManager manager) {
		mContext = context;
		mManager = manager;
	}

	/** The answer comes at once, well within timeoutMs, so onTimeout is never due. */
	public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeoutMs) {
		answer(slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(mContext, title(slot, 0))));
	}

	public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
		answer(slot, listener, () -> listener.onBannerAdLoad(new TTBannerAd(mContext, title(slot, 0))));
	}

	public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
		answer(slot, listener, () -> {
			List<TTNativeAd> ads = new ArrayList<>();
			for (int i = 0; i < slot.adCount; i++) {
				ads.add(new TTNativeAd(slot, title(slot, i)));
			}
			listener.onNativeAdLoad(ads);
		});
	}

	public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
		answer(slot, listener, () -> {
			List<TTFeedAd> ads = new ArrayList<>();
			for (int i = 0; i < slot.adCount; i++) {
				ads.add(new TTFeedAd(mContext, slot, title(slot, i)));
			}
			listener.onFeedAdLoad(ads);
		});
	}

	public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
		loadExpress(slot, listener);
	}

	public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
		loadExpress(slot, listener);
	}

	public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
		loadExpress(slot, listener);
	}

	public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
		answer(slot, listener, () -> listener.onInteractionAdLoad(new TTInteractionAd(title(slot, 0))));
	}

	public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
		answer(slot, listener, () -> {
			listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(title(slot, 0)));
			listener.onFullScreenVideoCached();
		});
	}

	public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
		answer(slot, listener, () -> {
			listener.onRewardVideoAdLoad(new TTRewardVideoAd(title(slot, 0), slot.rewardName, slot.rewardAmount));
			listener.onRewardVideoCached();
		});
	}

	private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
		answer(slot, listener, () -> {
			List<TTNativeExpressAd> ads = new ArrayList<>();
			for (int i = 0; i < slot.adCount; i++) {
				ads.add(new TTNativeExpressAd(mContext, slot, title(slot, i)));
			}
			listener.onNativeExpressAdLoad(ads);
		});
	}

	private void answer(AdSlot slot, final ErrorListener listener, final Runnable loaded) {
		final int code;
		final String message;
		// A pending forced failure wins over an empty code id and is used up first, so with
		// failNextLoads at 2 the next two loads fail with 20001 whatever their slot.
		if (TTAdSdk.failNextLoads > 0) {
			TTAdSdk.failNextLoads--;
			code = 20001;
			message = "no ad to fill";
		} else if (TextUtils.isEmpty(slot.codeId)) {
			code = 40004;
			message = "code id is empty";
		} else {
			code = 0;
			message = null;
		}
		if (mManager.debug) {
			Log.d("TTAdSdk", mManager.appId + " load " + slot.codeId + (code == 0 ? "" : ": " + message));
		}
		post(() -> {
			if (code == 0) {
				loaded.run();
			} else {
				listener.onError(code, message);
			}
		}, 0);
	}

	static String title(AdSlot slot, int index) {
		return "TT ad " + slot.codeId + (slot.adCount > 1 ? " #" + (index + 1) : "");
	}

	static void post(Runnable r, long delayMs) {
		new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
	}

	static TextView titleView(Context context, String title) {
		TextView view = new TextView(context);
		view.setText(title);
		return view;
	}

	static Dialog showDialog(Activity activity, View content, boolean fullScreen) {
		Dialog dialog = fullScreen
				? new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
				: new Dialog(activity);
		dialog.setContentView(content);
		dialog.show();
		return dialog;
	}

	/**
	 * Plays a video ad in a full-screen dialog: shown, after the video time complete, then closed.
	 * Closing it earlier (back) reports a skip before the close.
	 */
	static void playVideo(Activity activity, String title, Runnable onShow, Runnable onBarClick,
			final Runnable onComplete, final Runnable onSkipped, final Runnable onClose) {
		final boolean[] completed = {false};
		View view = titleView(activity, title);
		view.setOnClickListener(v -> onBarClick.run());
		final Dialog dialog = showDialog(activity, view, true);
		dialog.setOnDismissListener(d -> {
			if (!completed[0]) {
				onSkipped.run();
			}
			onClose.run();
		});
		post(onShow, 0);
		// The video always ends after a fixed 15 seconds, not after a real video's length; if back
		// already closed the dialog, this does nothing.
		post(() -> {
			if (dialog.isShowing()) {
				completed[0] = true;
				onComplete.run();
				dialog.dismiss();
			}
		}, VIDEO_MS);
	}
}
