// Stand-in for the GDT (Tencent ads) SDK: one express ad as a view. render() fills it with a
// TextView holding the ad's title and a close mark; exposure (and for a video ad its playback)
// is reported once the view sits in a container.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final String title;
    private final ADSize size;
    private final int patternType;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean destroyed;

    NativeExpressADView(Context context, String posId, int index, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.title = "GDT express ad " + posId + (index > 0 ? " #" + (index + 1) : "");
        this.size = size;
        // The pattern type comes from posId rather than from the data of a delivered ad.
        this.patternType = AdPatternType.of(posId);
        this.listener = listener;
    }

    public AdData getBoundData() {
        return new AdData() {
            @Override
            public int getAdPatternType() {
                return patternType;
            }
        };
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        final NativeExpressADView self = this;
        GDTADManager.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    listener.onRenderFail(self);
                    return;
                }
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText(title);
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked(self);
                    }
                });
                addView(text, new LayoutParams(size.getWidth() > 0 ? size.getWidth() : LayoutParams.MATCH_PARENT,
                        size.getHeight() > 0 ? size.getHeight() : LayoutParams.WRAP_CONTENT));
                TextView close = new TextView(getContext());
                close.setText("\u00d7");
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClosed(self);
                    }
                });
                addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                listener.onRenderSuccess(self);
                if (getParent() == null) {
                    return;
                }
                listener.onADExposure(self);
                // The video events fire back to back with a fixed 15000 ms duration and no
                // playback, unlike the real SDK's player.
                if (patternType == AdPatternType.NATIVE_VIDEO && mediaListener != null) {
                    mediaListener.onVideoInit(self);
                    mediaListener.onVideoLoading(self);
                    mediaListener.onVideoCached(self);
                    mediaListener.onVideoReady(self, 15000L);
                    mediaListener.onVideoStart(self);
                    mediaListener.onVideoComplete(self);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
