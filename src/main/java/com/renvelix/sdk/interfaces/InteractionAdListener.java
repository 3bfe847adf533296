/*
 * Callbacks through an interstitial ad's life: error or no ad, then load, show, click and dismiss.
 */
package com.renvelix.sdk.interfaces;

/**
 * 插屏广告
 */
public interface InteractionAdListener {
    void onError(int code, String message);
    void onNoAD();
    void onInteractionAdLoad();
    void onInteractionAdShow();
    void onInteractionAdClick();
    void onInteractionAdDismiss();
}
