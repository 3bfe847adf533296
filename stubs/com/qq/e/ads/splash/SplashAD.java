// Stand-in for the GDT (Tencent ads) SDK: a splash ad fetched for a position and shown in the
// caller's container as a TextView with the ad's title; it counts down 3 s and is dismissed.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    /**
     * Ignores skipContainer and fetchDelay, which the real SDK uses as the skip button and the
     * fetch time limit.
     */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        GDTADManager.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTADManager.loadError(posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                TextView view = new TextView(activity);
                view.setText("GDT splash ad " + posId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
                container.addView(view);
                listener.onADPresent();
                listener.onADExposure();
                // All ticks fire at once, unlike the real timed countdown.
                for (long left = 3000; left > 0; left -= 1000) {
                    listener.onADTick(left);
                }
                listener.onADDismissed();
            }
        });
    }
}
