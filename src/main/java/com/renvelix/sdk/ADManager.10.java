package com.renvelix.sdk;

import android.app.Activity;
import android.os.SystemClock;
import android.util.ArrayMap;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.RewardAdListener;
import com.renvelix.sdk.interfaces.VideoADListener;
import com.renvelix.sdk.utils.Logger;
import com.renvelix.sdk.utils.RandomData;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Chooses and shows full-screen and rewarded video ads across several SDKs. Per-slot state sits in
 * ArrayMaps keyed by ad position id, with one map each for the loaded ad, whether it can show,
 * when it was last loaded, and whether loading timed out. The Boolean maps are unboxed directly,
 * so every position id checked must already have entries in them.
 */
public final class ADManager {

    private RewardAdListener mRewardAdListener;
    private VideoADListener mVideoAdListener;

    private List<ADInfoData> mIadADList;
    private List<ADInfoData> mVADList;
    private List<ADInfoData> mRVADList;

    private String mRDownloadUrl; //自研广告地址

    private Timer mTimer;
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mTTFullVideoAd;
    private TTRewardVideoAd mttRewardVideoAd;
    private RewardVideoAD mGDTRewardVideoAD;
    private KsRewardVideoAd mKuaishouRewardVideoAd;

    private ArrayMap<String, TTRewardVideoAd> mTTRVADList;
    private ArrayMap<String, Boolean> mTTRVADCanShowList;
    private ArrayMap<String, Long> mTTRVADShowTimeList;
    private ArrayMap<String, Boolean> mTTRVADTimeOutList;
    private ArrayMap<String, RewardVideoAD> mGDTRVADList;
    private ArrayMap<String, Boolean> mGDTRVADCanShowList;
    private ArrayMap<String, Long> mGDTRVADShowTimeList;
    private ArrayMap<String, Boolean> mGDTRVADTimeOutList;
    private ArrayMap<String, KsRewardVideoAd> mKuaishouRVADList;
    private ArrayMap<String, Boolean> mKuaiShouRVADCanShowList;
    private ArrayMap<String, Long> mKuaiShouRVADShowTimeList;
    private ArrayMap<String, Boolean> mKuaiShouRVADTimeOutList;

    private String mUserId = "123";

    /**
     * Static, so the last Activity passed to showVideoAD is shared by every instance and used for
     * all UI-thread work and SDK calls.
     */
    private static Activity mContext;


    /**
     * 显示视频广告
     */
    public void showVideoAD(Activity context, VideoADListener listener) {
        Logger.d("showVideoAD");
        mVideoAdListener = listener;
        // Once the used count reaches the allowed count, the listener gets onNoAD and nothing else
        // runs. Even the context is not updated in this case.
        if (Constants.USED_TIME_VAD >= Constants.ADTIMES) {
            Logger.e("没有全屏视频广告次数");
            if (mVideoAdListener != null) {
                mVideoAdListener.onNoAD();
            }
            return;
        }
        mContext = context;
        if (mVADList != null && mVADList.size() > 0) {
            showAD(RandomData.getADType(mVADList));
        } else {
            Logger.e("mVADList = null");
            // With no full-screen list, a reload is started and an interstitial is picked from
            // mIadADList instead, without waiting for the reload to finish.
            reLoadInit();
            showAD(RandomData.getADType(mIadADList));
        }
    }

    /**
     * 视频广告 全屏
     */
    private void videoAD(ADInfoData adinfo) {
        if (adinfo == null) {
            Logger.e("videoAD adinfo = null");
            return;
        }
        if (adinfo.getSdktype() == 1) {
            Logger.d("videoAD SDKTYPE_TT");
            // A missing ad, a timed-out load or a cleared show flag all fall back to the
            // best-level interstitial and queue a fresh full-screen load. Each fallback adds one
            // to tryVADNum.
            if (mTTFullVideoAd == null || (Constants.isTTVADTimeOut || !Constants.isCanShowVadTT)) {
                Logger.d("没有全屏视频，取插屏视频");
                if (mIadADList != null) {
                    showAD(getAdLeveFirst(mIadADList));
                }
                initVad(getSDKType(mVADList, 1));
                Constants.tryVADNum++;
            } else {
                Constants.SDK_TYPE_VAD = "TT";
                showVAD();
            }
        }
    }

    /**
     * 显示视频广告
     */
    private void showVAD() {
        // Runs on the UI thread because the ad is shown against the Activity. Only the "TT" type
        // is handled here, and any other value just logs.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Constants.SDK_TYPE_VAD.equals("TT")) {
                    mTTFullVideoAd.showFullScreenVideoAd(mContext);
                } else {
                    Logger.e("showVAD : 成功加载广告后再进行广告展示！");
                }
            }
        });
    }

    /**
     * 加载激励视频
     */
    private void initRvad(ADInfoData adinfo) {
        if (adinfo == null) {
            Logger.d("rvadinfo = null");
            return;
        }
        Logger.e("initRvad adinfo.getSdktype() = " + adinfo.getSdktype());
        if (adinfo.getSdktype() == 1) {
            // Resetting the slot's time to 0 before loading means the elapsed-time test in
            // rewardVideoAD passes as soon as the new ad is ready.
            mTTRVADShowTimeList.put(adinfo.getAdposid(), 0l);
            TTRewardVideoAD(adinfo);
        } else if (adinfo.getSdktype() == 2) {
            mGDTRVADShowTimeList.put(adinfo.getAdposid(), 0l);
            GDTRewardVideoAD(adinfo);
        } else if (adinfo.getSdktype() == 14) {
            mKuaiShouRVADShowTimeList.put(adinfo.getAdposid(), 0l);
            kuaiShouRewardVideoAD(adinfo);
        }
    }

    /**
     * 显示激励广告
     */
    private void rewardVideoAD(ADInfoData adinfo) {
        Logger.d("rewardVideoAD :info =" + adinfo);
        if (adinfo == null) {
            // With no chosen slot, the best-level ready slot is shown without the time check. If
            // there is none, every rewarded slot is reloaded and the listener gets onNoAD(-2).
            if (getRvadLeveFirst(mRVADList) != null) {
                rewardVideoADNotime(getRvadLeveFirst(mRVADList));
            } else {
                for (ADInfoData info : mRVADList) {
                    initRvad(info);
                }
                if (mRewardAdListener != null) {
                    mRewardAdListener.onNoAD(-2, "没有广告");
                }
            }
            return;
        }
        Logger.d("adinfo.getSdktype() = " + adinfo.getSdktype());
        switch (adinfo.getSdktype()) {
            case 1:
                // A slot may show once its time map is empty or once elapsedRealtime minus its
                // stored time is greater than getTime(). For example, with a stored time of 0 and
                // getTime() of 30000, this is true as soon as the device has been up for more than
                // 30 s.
                if (mTTRVADList != null && (mTTRVADShowTimeList.size() == 0 || (mTTRVADShowTimeList.size() > 0 && (SystemClock.elapsedRealtime() - mTTRVADShowTimeList.get(adinfo.getAdposid())) > (long) adinfo.getTime()))) {
                    if (mTTRVADList.get(adinfo.getAdposid()) != null && !mTTRVADTimeOutList.get(adinfo.getAdposid())
                            && mTTRVADCanShowList.get(adinfo.getAdposid())) {
                        Constants.SDK_TYPE_RVAD = "TT";
                        mttRewardVideoAd = mTTRVADList.get(adinfo.getAdposid());
                        toastAdType("头条广告，激励视频" + ",广告id：" + adinfo.getAdposid() + "，优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                        showRVAD(adinfo);
                        return;
                    }
                }
                // If the slot is not ready, the best-level slot is tried first and then this slot
                // is reloaded. Nothing here stops this from recursing again when the best-level
                // slot is also not ready.
                rewardVideoAD(getAdLeveFirst(mRVADList));
                initRvad(adinfo);
                break;
            case 2:
                Logger.d("SDKTYPE_GDT，" + "canShow :" + ((mGDTRVADShowTimeList.size() == 0 || (mGDTRVADShowTimeList.size() > 0 && (SystemClock.elapsedRealtime() - mGDTRVADShowTimeList.get(adinfo.getAdposid())) > (long) adinfo.getTime())) && (mGDTRVADList.get(adinfo.getAdposid()) != null) && !mGDTRVADTimeOutList.get(adinfo.getAdposid())
                        && mGDTRVADCanShowList.get(adinfo.getAdposid()) && !mGDTRVADList.get(adinfo.getAdposid()).hasShown() && SystemClock.elapsedRealtime() < (mGDTRVADList.get(adinfo.getAdposid()).getExpireTimestamp() - 60 * 1000L)));
                // Beyond the TT checks, the GDT ad must not have been shown and must be more than
                // one minute from its expire timestamp. For example, an expiry at 600000 ms means
                // the ad is usable only while elapsedRealtime is below 540000.
                if ((mGDTRVADShowTimeList.size() == 0 || (mGDTRVADShowTimeList.size() > 0 && (SystemClock.elapsedRealtime() - mGDTRVADShowTimeList.get(adinfo.getAdposid())) > (long) adinfo.getTime())) && (mGDTRVADList.get(adinfo.getAdposid()) != null)
                        && !mGDTRVADTimeOutList.get(adinfo.getAdposid()) && mGDTRVADCanShowList.get(adinfo.getAdposid()) && !mGDTRVADList.get(adinfo.getAdposid()).hasShown() && SystemClock.elapsedRealtime() < (mGDTRVADList.get(adinfo.getAdposid()).getExpireTimestamp() - 60 * 1000L)) {
                    Constants.SDK_TYPE_RVAD = "GDT";
                    mGDTRewardVideoAD = mGDTRVADList.get(adinfo.getAdposid());
                    toastAdType("广点通广告，激励视频" + ",广告id：" + adinfo.getAdposid() + "，优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    showRVAD(adinfo);
                } else {
                    rewardVideoAD(getAdLeveFirst(mRVADList));
                    initRvad(adinfo);
                }
                break;
            // Type 10 shows the in-house ad from mRDownloadUrl, then falls through into the type
            // 14 check below. So a type 10 slot can also end up reloading or falling back.
            case 14:
            case 10:
                if (adinfo.getSdktype() == 10) {
                    Logger.d("SDKTYPE_SELF");
                    if (mRDownloadUrl != null) {
                        // The userId parameter is appended as APPID_PROJECTID_userId.
                        String rvadUrl = mRDownloadUrl + "&userId=" + Constants.APPID + "_" + Constants.PROJECTID + "_" + mUserId;
                        Logger.d("rvad url = " + rvadUrl);
                        showSelfRvad(rvadUrl);

                    } else {
                        rewardVideoAD(getAdLeveFirst(mRVADList));
                    }
                }
                // The first test requires the timeout map to be non-empty. After that, only the
                // elapsed-time comparison matters.
                if (mKuaiShouRVADTimeOutList.size() != 0 &&
                        (mKuaiShouRVADTimeOutList.size() == 0 || ((mKuaiShouRVADShowTimeList.size() > 0) && (SystemClock.elapsedRealtime() - mKuaiShouRVADShowTimeList.get(adinfo.getAdposid())) > (long) adinfo.getTime()))) {
                    if (mKuaishouRVADList.get(adinfo.getAdposid()) != null
                            && !mKuaiShouRVADTimeOutList.get(adinfo.getAdposid())
                            && mKuaiShouRVADCanShowList.get(adinfo.getAdposid())) {
                        Constants.SDK_TYPE_RVAD = "KUAISHOU";
                        mKuaishouRewardVideoAd = mKuaishouRVADList.get(adinfo.getAdposid());
                        toastAdType("快手广告，激励视频" + ",广告id：" + adinfo.getAdposid() + "，优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                        showRVAD(adinfo);
                        return;
                    }
                }
                rewardVideoAD(getAdLeveFirst(mRVADList));
                initRvad(adinfo);
                break;
            default:
                break;
        }
    }

    /**
     * 显示激励广告 已经通过时间过滤
     */
    private void rewardVideoADNotime(ADInfoData adinfo) {
        Logger.d("rewardVideoADNotime :info =" + adinfo);
        if (adinfo == null) {
            if (mRewardAdListener != null) {
                mRewardAdListener.onNoAD(-2, "没有广告");
            }
            return;
        }
        switch (adinfo.getSdktype()) {
            case 1:
                Logger.d("rewardVideoADNotime SDKTYPE_TT " + "canShow:" + ((mTTRVADList.get(adinfo.getAdposid()) != null) && !mTTRVADTimeOutList.get(adinfo.getAdposid())
                        && mTTRVADCanShowList.get(adinfo.getAdposid())));
                if (mTTRVADList.get(adinfo.getAdposid()) != null && !mTTRVADTimeOutList.get(adinfo.getAdposid())
                        && mTTRVADCanShowList.get(adinfo.getAdposid())) {
                    Constants.SDK_TYPE_RVAD = "TT";
                    mttRewardVideoAd = mTTRVADList.get(adinfo.getAdposid());
                    toastAdType("头条广告，激励视频" + ",广告id：" + adinfo.getAdposid() + "，优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    showRVAD(adinfo);
                } else {
                    rewardVideoAD(getAdLeveFirst(mRVADList));
                    initRvad(adinfo);
                }
                break;
            case 2:
                Logger.d("rewardVideoADNotime SDKTYPE_GDT " + "canShow:" + ((mGDTRVADList.get(adinfo.getAdposid()) != null) && !mGDTRVADTimeOutList.get(adinfo.getAdposid())
                        && mGDTRVADCanShowList.get(adinfo.getAdposid()) && !mGDTRVADList.get(adinfo.getAdposid()).hasShown() && SystemClock.elapsedRealtime() < (mGDTRVADList.get(adinfo.getAdposid()).getExpireTimestamp() - 60 * 1000L)));
                if (mGDTRVADList.get(adinfo.getAdposid()) != null && !mGDTRVADTimeOutList.get(adinfo.getAdposid()) && mGDTRVADCanShowList.get(adinfo.getAdposid()) && !mGDTRVADList.get(adinfo.getAdposid()).hasShown() && SystemClock.elapsedRealtime() < (mGDTRVADList.get(adinfo.getAdposid()).getExpireTimestamp() - 60 * 1000L)) {
                    Constants.SDK_TYPE_RVAD = "GDT";
                    mGDTRewardVideoAD = mGDTRVADList.get(adinfo.getAdposid());
                    toastAdType("广点通广告，激励视频" + ",广告id：" + adinfo.getAdposid() + "，优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    showRVAD(adinfo);
                } else {
                    rewardVideoAD(getAdLeveFirst(mRVADList));
                    initRvad(adinfo);
                }
                break;
            // Type 14 has no branch here, so a slot of that type is neither shown nor reloaded by
            // this method.
            case 14:
            case 10:
                if (adinfo.getSdktype() == 10) {
                    Logger.d("SDKTYPE_SELF");
                    if (mRDownloadUrl != null) {
                        String rvadUrl = mRDownloadUrl + "&userId=" + Constants.APPID + "_" + Constants.PROJECTID + "_" + mUserId;
                        Logger.d("rvad url = " + rvadUrl);
                        showSelfRvad(rvadUrl);

                    } else {
                        rewardVideoAD(getAdLeveFirst(mRVADList));
                    }
                }


        }
    }

    /**
     * 加载头条激励视频，10秒后检查是否加载超时
     */
    private void TTRewardVideoAD(final ADInfoData adinfo) {
        if (Constants.closeTTsdk) {
            return;
        }
        Logger.d("TTRewardVideoAD");
        if (adinfo == null) {
            return;
        }
        // Loads only while the slot's getAdtime() is at least USED_RVAD_TT. Otherwise it reports
        // an error and shows the no-ad toast.
        if (adinfo.getAdtime() >= Constants.USED_RVAD_TT) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The slot is first marked as timed out and not showable. A successful load is
                    // expected to clear these flags before the timer fires.
                    mTTRVADTimeOutList.put(adinfo.getAdposid(), true);
                    mTTRVADCanShowList.put(adinfo.getAdposid(), false);
                    if (mTTAdNative == null) {
                        // The ad native object is created once, on the UI thread, and then reused
                        // for all slots.
                        mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                    }
                    loadTTRewardAd(adinfo.getAdposid(), Constants.orientation, adinfo);
                }
            });
            // Ten seconds after the load starts, the timer reads the slot's timeout flag into the
            // shared isTTRVADTimeOut.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("Timer--TT-isRVADTimeOut:" + Constants.isTTRVADTimeOut);
                    Logger.d("mTTRVADTimeOutList=" + mTTRVADTimeOutList.toString());
                    Logger.d("adinfo=" + String.valueOf(adinfo));
                    if (mTTRVADTimeOutList.get(adinfo.getAdposid()) != null) {
                        Constants.isTTRVADTimeOut = mTTRVADTimeOutList.get(adinfo.getAdposid());
                    }
                    // While mAdCount is still above 0, the timer uses up one retry and reloads the
                    // slot. When no retries are left, it reports a load timeout.
                    if (Constants.isTTRVADTimeOut && Constants.mAdCount <= 0) {
                        errRepo(0, adinfo, "TT激励视频广告加载超时");
                    }
                    if (Constants.isTTRVADTimeOut && Constants.mAdCount > 0) {
                        Constants.mAdCount--;
                        initRvad(adinfo);
                    }
                }
            }, new Date(System.currentTimeMillis() + 10000L));
        } else {
            Logger.e("TTRewardVideoAD 没有TT激励视频广告  ");
            errRepo(0, adinfo, "没有TT激励视频广告次数");
            noADToast();
        }
    }


}
