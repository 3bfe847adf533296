// Stand-in for the TA (Tuia) ad SDK: callbacks of a rewarded video.
package com.qs.magic.sdk.listener;

import com.lzy.okgo.model.Response;

public interface MagicVideoListener {
    void onMagicRequestAd();

    void onMagicAdSuccessed();

    void onMagicAdShow();

    void onMagicAdEmpty();

    void onMagicAdFailed(Response<String> msg);

    void onMagicRewarded(String msg);

    void onMagicAdClose(String msg);
}
