/*
 * Callbacks for an embedded ad: errors with codes and messages, plus load, show, click and close
 * events.
 */
package com.renvelix.sdk.interfaces;

/**
 * 信息流广告
 */
public interface EmbeddedAdListener {
    void onError(int code, String message);
    void onAdLoad();
    void onNoAD(int error, String message);
    void onAdShow();
    void onAdClicked();
    void onAdClose();
}
