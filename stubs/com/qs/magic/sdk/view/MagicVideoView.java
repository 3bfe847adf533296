// Stand-in for the TA (Tuia) ad SDK: a rewarded video for an app id/key and slot id. loadAd
// answers on the main looper; a loaded video can be opened once: shown, rewarded, closed.
package com.qs.magic.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.qs.magic.sdk.listener.MagicVideoListener;

public class MagicVideoView {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String slotId;
    private final MagicVideoListener listener;
    private boolean loaded;

    public MagicVideoView(Context context, String user, String appId, String appKey, String slotId, String extra,
            MagicVideoListener listener) {
        this.appId = appId;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onMagicRequestAd();
                if (TextUtils.isEmpty(slotId)) {
                    listener.onMagicAdFailed(new Response<>("slot id is empty"));
                } else {
                    loaded = true;
                    listener.onMagicAdSuccessed();
                }
            }
        });
    }

    public void openNewVideoTask(Context context, boolean flag) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onMagicAdEmpty();
                    return;
                }
                loaded = false;
                String msg = "appId=" + appId + "&slotId=" + slotId;
                // Show, reward and close fire at once with no video played, unlike the real SDK,
                // which rewards only after the video plays.
                listener.onMagicAdShow();
                listener.onMagicRewarded(msg);
                listener.onMagicAdClose(msg);
            }
        });
    }
}
