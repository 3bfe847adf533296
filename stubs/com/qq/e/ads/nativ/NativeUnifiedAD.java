// Stand-in for the GDT (Tencent ads) SDK: loads native (self-rendered) ads: loadData(count)
// answers with that many NativeUnifiedADData for the position.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;
    private int maxVideoDuration;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    /**
     * This stub ignores the play policy, the container render setting and the download policy.
     */
    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void loadData(final int count) {
        GDTADManager.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTADManager.loadError(posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                // Videos last 15 s, or less when a shorter maximum was set.
                int duration = maxVideoDuration > 0 ? Math.min(15, maxVideoDuration) * 1000 : 15000;
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeUnifiedADData(posId, i, duration));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
