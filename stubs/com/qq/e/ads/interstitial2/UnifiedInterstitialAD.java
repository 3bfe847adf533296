// Stand-in for the GDT (Tencent ads) SDK: an interstitial ad. A load can be shown once: the show
// lays a TextView with the ad's title over the activity's content, then closes it again.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * This stub ignores these video settings.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        GDTADManager.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTADManager.loadError(posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                loaded = true;
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    public void show() {
        show(activity);
    }

    public void show(final Activity host) {
        GDTADManager.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onNoAD(new AdError(4014, "interstitial " + posId + " is not loaded"));
                    return;
                }
                loaded = false;
                ViewGroup content = (ViewGroup) host.findViewById(android.R.id.content);
                TextView view = new TextView(host);
                view.setText("GDT interstitial ad " + posId);
                content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADOpened();
                listener.onADExposure();
                // The overlay is removed right after it is added, so the ad closes without any
                // user action, whereas the real ad stays until the user dismisses it.
                content.removeView(view);
                listener.onADClosed();
            }
        });
    }
}
