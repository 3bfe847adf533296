// Stand-in for the GDT (Tencent ads) SDK: the SDK singleton the app inits with its ad app id.
// Besides initWith it holds what every GDT stand-in shares: the test switch forceLoadError,
// the load check and posting to the main looper.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class GDTADManager {
    /** Test switch: while true every GDT load answers with its error call (code 5004). */
    public static boolean forceLoadError;

    private static final GDTADManager INSTANCE = new GDTADManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return !TextUtils.isEmpty(appId);
    }

    /** The error a load for this position answers with, or null when it loads. */
    public static AdError loadError(String posId) {
        if (TextUtils.isEmpty(posId)) {
            return new AdError(4001, "position id is empty");
        }
        return forceLoadError ? new AdError(5004, "no ad (forced by GDTADManager.forceLoadError)") : null;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
