/*
 * Callbacks for a rewarded video: failure or no ad, load, cache, show, the reward verdict, and
 * close. AdsHelper answers Lua from the verdict.
 */
package com.renvelix.sdk.interfaces;

/**
 * 激励视频广告
 */
public interface RewardAdListener {
    void onError(int code, String message);
    void onNoAD(int code, String message);
    void onRewardVideoAdLoad();
    void onRewardVideoCached();
    void onRewardVideoAdShow();
    void onRewardVerify(boolean rewardVerify);
    void onRewardVideoAdClose();
}
