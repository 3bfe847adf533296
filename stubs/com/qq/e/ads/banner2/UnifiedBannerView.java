// Stand-in for the GDT (Tencent ads) SDK: a banner view; loadAD fills it with a TextView holding
// the ad's title and a close mark, and reports exposure once the view sits in a container.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        // The real SDK fetches the banner's content from its servers; here loadAD fills the banner
        // with local TextViews.
        GDTADManager.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GDTADManager.loadError(posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                removeAllViews();
                TextView title = new TextView(getContext());
                title.setText("GDT banner ad " + posId);
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                addView(title);
                TextView close = new TextView(getContext());
                close.setText("\u00d7");
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAllViews();
                        listener.onADClosed();
                    }
                });
                addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                listener.onADReceive();
                if (getParent() != null) {
                    listener.onADExposure();
                }
            }
        });
    }
}
