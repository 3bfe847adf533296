// Stand-in for the GDT (Tencent ads) SDK: a rewarded video. A load stays valid 30 minutes
// (elapsedRealtime clock) and can be shown once; the show plays through to the reward and closes.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTADManager.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTADManager.loadError(posId);
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                loaded = true;
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        GDTADManager.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded || shown || SystemClock.elapsedRealtime() >= expireTimestamp) {
                    listener.onError(new AdError(4014, "reward video " + posId + " is not loaded"));
                    return;
                }
                shown = true;
                // Show, completion, reward and close all fire at once with no video, whereas the
                // real SDK sends completion, reward and close only as the user watches and closes
                // the video.
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                listener.onReward();
                listener.onADClose();
            }
        });
    }
}
