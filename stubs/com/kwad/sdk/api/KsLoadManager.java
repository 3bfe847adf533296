// Stand-in for the Kuaishou ad SDK: loads ads for a scene and answers on the main looper with
// adNum ads built from the scene (or onError).
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load, even a failing one, answers later on the main looper, never inside the call. Ads are
 * built from the scene with no request, so an adNum of zero or less gives an empty list, and a
 * splash load always gives one ad.
 */
public class KsLoadManager {
    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    KsLoadManager() {
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (!KsAdSDK.failed(scene, listener::onError)) {
                    listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
                }
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (!KsAdSDK.failed(scene, listener::onError)) {
                    List<KsRewardVideoAd> ads = new ArrayList<>();
                    for (int i = 0; i < scene.adNum; i++) {
                        ads.add(new KsRewardVideoAd(scene.posId));
                    }
                    listener.onRewardVideoAdLoad(ads);
                }
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (!KsAdSDK.failed(scene, listener::onError)) {
                    List<KsFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < scene.adNum; i++) {
                        ads.add(new KsFeedAd(scene.posId, i));
                    }
                    listener.onFeedAdLoad(ads);
                }
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (!KsAdSDK.failed(scene, listener::onError)) {
                    List<KsNativeAd> ads = new ArrayList<>();
                    for (int i = 0; i < scene.adNum; i++) {
                        ads.add(new KsNativeAd(scene.posId, i));
                    }
                    listener.onNativeAdLoad(ads);
                }
            }
        });
    }
}
