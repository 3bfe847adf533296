/*
 * Callbacks for a splash ad: error, no ad, show, click, skip and dismissal.
 */
package com.renvelix.sdk.interfaces;

/**
 * 开屏广告
 */
public interface SplashAdListener {
    void onError(int code, String message);
    void onNoAD();
    void onAdShow();
    void onAdClicked();
    void onAdSkip();
    void onADDismissed();
}
