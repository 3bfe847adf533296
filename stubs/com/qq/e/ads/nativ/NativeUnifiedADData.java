// Stand-in for the GDT (Tencent ads) SDK: one native ad the app renders itself. Binding it to
// views reports exposure, clicks on the bound views report clicks (an app ad then "downloads":
// status 4 then 8, each change reported), and a bound MediaView shows the title and plays the
// video through. Stand-in rules: a position id ending in an even digit is a video ad (else a
// two-image ad); one starting with an odd digit is an app (download) ad, else a landing page.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeUnifiedADData {
    /** Extra data of the last clicked ad ("clickUrl"). */
    public static final Map<String, String> ext = new HashMap<>();

    private final String posId;
    private final int index;
    private final int videoDuration;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private boolean videoMute = true;
    private boolean videoDone;
    private boolean destroyed;
    private int appStatus;
    private int progress;

    NativeUnifiedADData(String posId, int index, int videoDuration) {
        this.posId = posId;
        this.index = index;
        this.videoDuration = videoDuration;
    }

    public String getTitle() {
        return "GDT native ad " + posId + (index > 0 ? " #" + (index + 1) : "");
    }

    public String getDesc() {
        return "Ad for position " + posId;
    }

    public int getAdPatternType() {
        return AdPatternType.of(posId);
    }

    public int getVideoDuration() {
        return getAdPatternType() == AdPatternType.NATIVE_VIDEO ? videoDuration : 0;
    }

    public boolean isAppAd() {
        // The real SDK takes this from the ad's data; here it depends only on the first character
        // of posId.
        return posId.charAt(0) % 2 == 1;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public String getCTAText() {
        return isAppAd() ? "Download" : null;
    }

    public void setVideoMute(boolean mute) {
        videoMute = mute;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        bindCTAViews(clickViews);
        // Exposure fires on the next post whether or not the container is on screen, whereas the
        // real SDK reports it when the ad is seen.
        GDTADManager.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        });
    }

    public void bindCTAViews(List<View> views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click();
                    }
                });
            }
        }
    }

    private void click() {
        if (destroyed) {
            return;
        }
        ext.put("clickUrl", "https://ad.gdt.invalid/click/" + posId + "/" + index);
        if (eventListener != null) {
            eventListener.onADClicked();
        }
        if (isAppAd() && appStatus == 0) {
            // No file is downloaded: progress jumps from 0 to 100 with no steps in between.
            setStatus(4, 0);
            GDTADManager.post(new Runnable() {
                @Override
                public void run() {
                    setStatus(8, 100);
                }
            });
        }
    }

    private void setStatus(int status, int percent) {
        appStatus = status;
        progress = percent;
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        mediaListener = listener;
        mediaView.removeAllViews();
        TextView text = new TextView(mediaView.getContext());
        text.setText(getTitle());
        mediaView.addView(text);
        // The events fire at once with no video, and this stub never calls onVideoPause,
        // onVideoStop or onVideoClicked.
        GDTADManager.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (getAdPatternType() != AdPatternType.NATIVE_VIDEO) {
                    listener.onVideoError(new AdError(5013, "ad " + posId + " has no video"));
                    return;
                }
                listener.onVideoInit();
                listener.onVideoLoading();
                listener.onVideoReady();
                listener.onVideoLoaded(videoDuration);
                listener.onVideoStart();
                videoDone = true;
                listener.onVideoCompleted();
            }
        });
    }

    public void resume() {
        if (!destroyed && mediaListener != null && !videoDone) {
            mediaListener.onVideoResume();
        }
    }

    public void destroy() {
        destroyed = true;
        eventListener = null;
        mediaListener = null;
    }
}
