/*
 * Initialises the TTAdSdk ad manager once per process and returns it. There are two routes. init
 * goes through TTAdSdk.init with a built TTAdConfig and returns TTAdSdk.getAdManager().
 * getInstance takes the manager from TTAdManagerFactory and configures it with setters instead.
 * Both routes share the sInit flag, so whichever runs first does the setup, and the other then
 * returns its manager without configuring anything.
 */
package com.renvelix.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.renvelix.sdk.utils.Logger;

public class TTAdManagerHolder {

    private static boolean sInit;

    /**
     * Throws if neither route has run. doInit sets the flag before calling this, so on the init
     * route it returns normally.
     */
    private  static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        Logger.d("TTAdSdk version :"+ TTAdSdk.getAdManager().getSDKVersion());

        return TTAdSdk.getAdManager();
    }

    public static TTAdManager init(Context context, String appId){
        return doInit(context, appId);
    }

    private static TTAdManager doInit(Context context, String appId) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context,appId));
            sInit = true;
        }
        return get();
    }

    private static TTAdConfig buildConfig(Context context, String appId) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName("APP")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false);
        // Debug output in the SDK config follows the app's own Logger switch.
        if (Logger.isLog()) {
            builder.debug(true);
        }
        return builder.build();
    }

    public static TTAdManager getInstance(Context context, String appId) {
        TTAdManager ttAdManager = TTAdManagerFactory.getInstance(context);
        if (!sInit) {
            // The flag is checked again inside the lock, so two threads that both passed the outer
            // check do not both configure the manager.
            synchronized (TTAdManagerHolder.class) {
                if (!sInit) {
                    doInit(ttAdManager, context, appId);
                    sInit = true;
                }
            }
        }
        return ttAdManager;
    }

    private static void doInit(TTAdManager ttAdManager, Context context, String appId) {
        // A failure in this setter chain is only logged. sInit is still set afterwards, so no
        // later call retries the configuration.
        try {
            ttAdManager.setAppId(appId)
                    .setName("APP")
                    .setTitleBarTheme(1)
                    .setAllowShowNotifiFromSDK(true)
                    .setAllowLandingPageShowWhenScreenLock(true)
                    .setDirectDownloadNetworkType(4, 3);
            if (Logger.isLog()){
                ttAdManager.openDebugMode();
            }
        } catch (Exception e) {
            Logger.e("TTAdManagerHolder doInit Exception:" + e.toString());
        }

    }


}
