// Stand-in for the Kuaishou ad SDK: init and the load manager. Also holds what the Kuaishou
// stand-ins share: the test switch forceLoadError, the load check and posting to the main looper.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class KsAdSDK {
    /** Test switch: while true every Kuaishou load answers onError(40003, ...). */
    public static boolean forceLoadError;

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * sdkConfig is ignored here; the real SDK sets itself up from it.
     */
    public static void init(Context context, SdkConfig sdkConfig) {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Answers the listener's onError and returns true when a load for this scene fails. */
    static boolean failed(KsScene scene, ErrorCallback callback) {
        if (scene.posId <= 0) {
            callback.onError(40001, "position id is empty");
            return true;
        }
        if (forceLoadError) {
            callback.onError(40003, "no ad (forced by KsAdSDK.forceLoadError)");
            return true;
        }
        return false;
    }

    interface ErrorCallback {
        void onError(int code, String msg);
    }
}
