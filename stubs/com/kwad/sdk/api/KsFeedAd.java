// Stand-in for the Kuaishou ad SDK: a feed ad the SDK renders: its view is a TextView with the
// ad's title (click = ad click, long click = dislike); it reports its show once in a container.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * getFeedView builds its view once and gives later calls that same view, even with another
 * Context; setVideoSoundEnable does nothing here, unlike Kuaishou's SDK, where it sets the video's
 * sound.
 */
public class KsFeedAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    private final long posId;
    private final int index;
    private AdInteractionListener listener;
    private TextView view;

    KsFeedAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public void setVideoSoundEnable(boolean enable) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (view != null) {
            return view;
        }
        view = new TextView(context);
        view.setText("Kuaishou feed ad " + posId + (index > 0 ? " #" + (index + 1) : ""));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onDislikeClicked();
                }
                return true;
            }
        });
        KsAdSDK.post(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() != null && listener != null) {
                    listener.onAdShow();
                }
            }
        });
        return view;
    }
}
