/*
 * Callbacks for a banner ad: a load success, or no ad with a message.
 */
package com.renvelix.sdk.interfaces;

/**
 * Banner广告
 */
public interface BannerAdListener {
    void onBannerAdLoad();
    void onNoAD(String message);
}
