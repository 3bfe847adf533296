/*
 * Callbacks for a full-screen video: error or no ad, load and cache, show, completion, skip and
 * close.
 */
package com.renvelix.sdk.interfaces;

/**
 * 全屏视频广告
 */
public interface VideoADListener {
    void onError(int code, String message);
    void onNoAD();
    void onFullScreenVideoAdLoad();
    void onFullScreenVideoCached();
    void onAdShow();
    void onVideoComplete();
    void onSkippedVideo();
    void onAdClose();
}
