// Stand-in for the Kuaishou ad SDK: a native ad the app renders itself. Registering views reports
// the show and makes them report clicks (an app ad then "downloads" to its download listener);
// a video ad's video view is a TextView with the title that plays through once in a container.
// Stand-in rules from the position id: material type = posId % 3 + 1 (1 video, 2 one image,
// 3 three images); interaction type = posId % 2 + 1 (1 app download, 2 landing page).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }

    private static final String HOST = "https://ad.kwad.invalid/";
    private final long posId;
    private final int index;
    private VideoPlayListener videoPlayListener;
    private KsAppDownloadListener downloadListener;
    private boolean downloaded;

    KsNativeAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    /**
     * The real SDK reads the material type from the ad it delivers; here it depends only on posId,
     * so every ad of one position has the same type.
     */
    public int getMaterialType() {
        return (int) (posId % 3) + 1;
    }

    public int getInteractionType() {
        return (int) (posId % 2) + 1;
    }

    public List<KsImage> getImageList() {
        List<KsImage> images = new ArrayList<>();
        int count = getMaterialType() == 3 ? 3 : getMaterialType() == 2 ? 1 : 0;
        for (int i = 1; i <= count; i++) {
            images.add(new KsImage(HOST + "img/" + posId + "_" + index + "_" + i + ".jpg"));
        }
        return images;
    }

    public String getAdDescription() {
        return "Kuaishou ad " + posId + (index > 0 ? " #" + (index + 1) : "");
    }

    public String getActionDescription() {
        return getInteractionType() == 1 ? "Download" : "View details";
    }

    public String getAppName() {
        return getInteractionType() == 1 ? "App " + posId : "";
    }

    public String getAppIconUrl() {
        return getInteractionType() == 1 ? HOST + "icon/" + posId + ".png" : "";
    }

    public float getAppScore() {
        return getInteractionType() == 1 ? 3 + posId % 3 : 0;
    }

    public String getAppDownloadCountDes() {
        return getInteractionType() == 1 ? (posId % 1000) + " downloads" : "";
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    public void setDownloadListener(final KsAppDownloadListener listener) {
        downloadListener = listener;
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (!downloaded) {
                    listener.onIdle();
                }
            }
        });
    }

    /**
     * This stub ignores config and returns a plain TextView with no video, and its play events
     * fire at once, unlike the real SDK's player view.
     */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        if (getMaterialType() != 1) {
            return null;
        }
        final TextView view = new TextView(context);
        view.setText(getAdDescription());
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() != null && videoPlayListener != null) {
                    videoPlayListener.onVideoPlayStart();
                    videoPlayListener.onVideoPlayComplete();
                }
            }
        });
        return view;
    }

    public void registerViewForInteraction(ViewGroup adView, List<View> clickViews, final AdInteractionListener listener) {
        final KsNativeAd self = this;
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, self);
                    download();
                }
            });
        }
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(self);
            }
        });
    }

    private void download() {
        if (getInteractionType() != 1 || downloaded || downloadListener == null) {
            return;
        }
        downloaded = true;
        downloadListener.onDownloadStarted();
        downloadListener.onProgressUpdate(100);
        downloadListener.onDownloadFinished();
    }
}
