// Stand-in for the Kuaishou ad SDK: a rewarded video, usable once: the show plays through
// (start, after the video's 15 s of main-looper time end and reward) and closes the page.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private final long posId;
    private boolean enabled = true;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return enabled;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity and config are ignored, so no playback page opens; the real SDK opens its own
     * page to play the video.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (!enabled) {
                    l.onVideoPlayError(40004, 0);
                    return;
                }
                enabled = false;
                l.onVideoPlayStart();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        l.onVideoPlayEnd();
                        l.onRewardVerify();
                        l.onPageDismiss();
                    }
                }, 15000);
            }
        });
    }
}
