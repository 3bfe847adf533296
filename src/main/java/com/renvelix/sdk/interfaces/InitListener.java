/*
 * Reports whether the ad SDK started, with a message on failure.
 */
package com.renvelix.sdk.interfaces;

/**
 * 初始化回调
 */
public interface InitListener {
    void initSuccess();
    void initFail(String message);
}
