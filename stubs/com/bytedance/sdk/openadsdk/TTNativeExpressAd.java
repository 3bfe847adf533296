/*
 * Stand-in for the TT ad SDK's express (template) ad: render() builds its view at the requested
 * express size (dp) and answers onRenderSuccess; the show is reported once the view is placed,
 * by the caller or by showInteractionExpressAd's dialog (which its user closes after a while).
 * A long press shows the dislike dialog, if one is set.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
	public interface ExpressAdInteractionListener {
		void onAdClicked(View view, int type);

		void onAdShow(View view, int type);

		void onRenderFail(View view, String msg, int code);

		void onRenderSuccess(View view, float width, float height);
	}

	private final Context mContext;
	private final AdSlot mSlot;
	private final String mTitle;
	private View mView;
	private ExpressAdInteractionListener mListener;
	private Dialog mDislikeDialog;
	private boolean mShown;

	TTNativeExpressAd(Context context, AdSlot slot, String title) {
		mContext = context;
		mSlot = slot;
		mTitle = title;
	}

	public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
		mListener = listener;
	}

	public int getInteractionType() {
		return TTAdNative.TYPE;
	}

	/** Only download-type ads report to it; stand-in ads open a landing page. */
	public void setDownloadListener(TTAppDownloadListener listener) {
	}

	public void setDislikeDialog(Dialog dialog) {
		mDislikeDialog = dialog;
	}

	public void render() {
		float density = mContext.getResources().getDisplayMetrics().density;
		mView = TTAdNative.titleView(mContext, mTitle);
		mView.setLayoutParams(new ViewGroup.LayoutParams(
				mSlot.expressWidth > 0 ? (int) (mSlot.expressWidth * density) : ViewGroup.LayoutParams.MATCH_PARENT,
				mSlot.expressHeight > 0 ? (int) (mSlot.expressHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
		mView.setOnClickListener(v -> mListener.onAdClicked(v, TTAdNative.TYPE));
		mView.setOnLongClickListener(v -> {
			if (mDislikeDialog != null) {
				mDislikeDialog.show();
			}
			return mDislikeDialog != null;
		});
		TTAdNative.post(() -> {
			mListener.onRenderSuccess(mView, mSlot.expressWidth, mSlot.expressHeight);
			if (mView.getParent() != null) {
				shown();
			}
		}, 0);
	}

	public void showInteractionExpressAd(Activity activity) {
		final Dialog dialog = TTAdNative.showDialog(activity, mView, false);
		shown();
		// Closes itself after 5 s, unlike the SDK's interstitial, which stays until its user
		// closes it.
		TTAdNative.post(dialog::dismiss, TTAdNative.SHOW_MS);
	}

	private void shown() {
		if (!mShown) {
			mShown = true;
			TTAdNative.post(() -> mListener.onAdShow(mView, TTAdNative.TYPE), 0);
		}
	}
}
