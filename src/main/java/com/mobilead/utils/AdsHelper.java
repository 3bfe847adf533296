/*
 * Bridges the game's ad calls to ADManager through one shared AdsHelper. Every ADManager call
 * passes mActivity, so initSDK must run before the show, close and version calls. Reward,
 * interstitial and banner results go back through Helper.callbackLua as 1 or 0, while the embedded
 * ad only logs its failures. Banner and embedded ads are drawn into FrameLayouts that addContainer
 * lays over the activity's content at the bottom edge. Each container is made on first use and
 * kept until initSDK clears it.
 */
package com.mobilead.utils;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvelix.sdk.ADManager;
import com.renvelix.sdk.interfaces.BannerAdListener;
import com.renvelix.sdk.interfaces.EmbeddedAdListener;
import com.renvelix.sdk.interfaces.InitListener;
import com.renvelix.sdk.interfaces.InteractionAdListener;
import com.renvelix.sdk.interfaces.RewardAdListener;

import org.cocos2dx.platform.Helper;

/**
 * Hands Helper's OPPO-tag ad calls to the ad SDK (ADManager). Answers go to Lua through
 * Helper.callbackLua, which uses the handler id Helper keeps: 1 = done/rewarded, 0 = no ad/failed.
 * The "BannerHB" pair is ADManager's embedded (half-screen banner) ad; the plain banner has no
 * close call in ADManager, so closeBannerAD empties the banner container.
 */
public class AdsHelper {
	private static final String TAG = "AdsHelper";
	/**
	 * Created on the first getInstance call and shared after that.
	 */
	private static AdsHelper instance;
	private Activity mActivity;
	/**
	 * Made by the first showBannerAD and reused by later calls; it is null before that and again
	 * after initSDK.
	 */
	private FrameLayout mBannerContainer;
	/**
	 * Made by the first preLoadBannerHBAD, half the screen tall, and reused by later calls.
	 */
	private FrameLayout mEmbeddedContainer;

	public static AdsHelper getInstance() {
		if (instance == null) {
			instance = new AdsHelper();
		}
		return instance;
	}

	public void initSDK(Activity activity) {
		mActivity = activity;
		// A new activity needs its own containers: the old ones sit in the old activity's views.
		mBannerContainer = null;
		mEmbeddedContainer = null;
		// The init result is only logged, so nothing reaches Lua. Show calls are not held back
		// until initSuccess.
		ADManager.getInstance(activity).init(String.valueOf(Helper.getAdTJAppId()),
				String.valueOf(Helper.getProjectId()), new InitListener() {
			@Override
			public void initSuccess() {
				Log.d(TAG, "ad sdk initSuccess");
			}

			@Override
			public void initFail(String message) {
				Log.e(TAG, "ad sdk initFail: " + message);
			}
		});
	}

	public void showRewardVideoAD(int handler) {
		ADManager.getInstance(mActivity).showRewardVideoAD(mActivity, new RewardAdListener() {
			@Override
			public void onError(int code, String message) {
				Helper.callbackLua(0);
			}

			@Override
			public void onNoAD(int code, String message) {
				Helper.callbackLua(0);
			}

			@Override
			public void onRewardVideoAdLoad() {
			}

			@Override
			public void onRewardVideoCached() {
			}

			@Override
			public void onRewardVideoAdShow() {
			}

			@Override
			public void onRewardVerify(boolean rewardVerify) {
				// A verdict of true answers 1; false answers 0.
				Helper.callbackLua(rewardVerify ? 1 : 0);
			}

			@Override
			public void onRewardVideoAdClose() {
				// Answered already when the reward came first; otherwise no reward.
				Helper.callbackLua(0);
			}
		});
	}

	public void showInterstitialAD() {
		ADManager.getInstance(mActivity).showInterstitialAD(mActivity, new InteractionAdListener() {
			@Override
			public void onError(int code, String message) {
				Helper.callbackLua(0);
			}

			@Override
			public void onNoAD() {
				Helper.callbackLua(0);
			}

			@Override
			public void onInteractionAdLoad() {
			}

			@Override
			public void onInteractionAdShow() {
			}

			@Override
			public void onInteractionAdClick() {
			}

			@Override
			public void onInteractionAdDismiss() {
				// Success is reported only when the user dismisses the interstitial, not when it
				// shows, so the game resumes after the ad is gone.
				Helper.callbackLua(1);
			}
		});
	}

	public void showBannerAD() {
		if (mBannerContainer == null) {
			// WRAP_CONTENT makes the container only as tall as the banner view placed in it.
			mBannerContainer = addContainer(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		ADManager.getInstance(mActivity).showBannerAD(mActivity, mBannerContainer, new BannerAdListener() {
			@Override
			public void onBannerAdLoad() {
				// BannerAdListener has no close or click callback, so the load is the only success
				// Lua hears about.
				Helper.callbackLua(1);
			}

			@Override
			public void onNoAD(String message) {
				Helper.callbackLua(0);
			}
		});
	}

	public void closeBannerAD() {
		if (mBannerContainer != null) {
			// Only the banner views go; the empty container stays attached and the next
			// showBannerAD reuses it.
			mBannerContainer.removeAllViews();
		}
	}

	public void preLoadBannerHBAD() {
		if (mEmbeddedContainer == null) {
			// Half the display height in pixels, taken once when the container is made: a 1920 px
			// tall screen gives 960 px.
			mEmbeddedContainer = addContainer(mActivity.getResources().getDisplayMetrics().heightPixels / 2);
		}
		// Failures are only logged here and nothing goes back to Lua.
		ADManager.getInstance(mActivity).showEmbeddedAD(mActivity, mEmbeddedContainer, false, new EmbeddedAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.e(TAG, "embedded ad error " + code + ": " + message);
			}

			@Override
			public void onAdLoad() {
			}

			@Override
			public void onNoAD(int error, String message) {
				Log.e(TAG, "embedded ad none " + error + ": " + message);
			}

			@Override
			public void onAdShow() {
			}

			@Override
			public void onAdClicked() {
			}

			@Override
			public void onAdClose() {
			}
		});
	}

	public void closeBannerHBAD() {
		// The embedded container stays attached, so the next preLoadBannerHBAD reuses it.
		ADManager.getInstance(mActivity).closeEmbeddedAD();
	}

	public String getAdsVersion() {
		return ADManager.getInstance(mActivity).getVer();
	}

	private FrameLayout addContainer(int height) {
		FrameLayout container = new FrameLayout(mActivity);
		// addContentView adds the view above the existing content, full width, at the given
		// height, pinned to the bottom. Each call adds a new view, which is why the callers create
		// a container only when their field is null.
		mActivity.addContentView(container, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
		return container;
	}
}
