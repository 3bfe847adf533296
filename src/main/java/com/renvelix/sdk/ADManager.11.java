package com.renvelix.sdk;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Display;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.RewardAdListener;
import com.renvelix.sdk.utils.Logger;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public final class ADManager {

    //穿山甲
    private TTAdNative mTTAdNative;
    private ArrayMap<String, Boolean> mTTRVADTimeOutList;
    private ArrayMap<String, Long> mTTRVADShowTimeList;
    private ArrayMap<String, Boolean> mTTRVADCanShowList;
    private ArrayMap<String, TTRewardVideoAd> mTTRVADList;

    //广点通
    private RewardVideoAD mGDTRewardVideoAD;
    private NativeUnifiedADData ad;
    private ArrayMap<String, Boolean> mGDTRVADTimeOutList;
    private ArrayMap<String, Boolean> mGDTRVADCanShowList;
    private ArrayMap<String, RewardVideoAD> mGDTRVADList;
    private ArrayMap<String, Long> mGDTRVADShowTimeList;

    private Timer mTimer;

    private static Activity mContext;

    private RewardAdListener mRewardAdListener;

    private String mUserId = "123";

    private void loadTTRewardAd(String codeId, int orientation, final ADInfoData adinfo) {
        int width = 1080;
        int height = 1920;
        DisplayMetrics outMetrics = mContext.getResources().getDisplayMetrics();
        Display dp = mContext.getWindowManager().getDefaultDisplay();
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                dp.getRealSize(point);
                width = point.x;
                height = point.y;
            } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(dp);
                height = (Integer) mGetRawH.invoke(dp);
            } else {
                width = outMetrics.widthPixels;
                height = outMetrics.heightPixels;
            }

        } catch (Exception e) {
            Logger.e("loadTTRewardAd Exception = " + e.toString());
            height = 1920;
        }

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(width, height)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(mUserId)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //请求广告，对请求回调的广告作处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            private long ttShowTime = 0L;
            private boolean isGiveRewardsTT = true;

            @Override
            public void onError(int code, String message) {
                Logger.e("TTRewardVideoAD onError:" + code + "," + message);
                if (mRewardAdListener != null) {
                    mRewardAdListener.onError(code, message);
                }
                errRepo(0, adinfo, "TT激励视频广告加载失败：" + message);
                isGiveRewardsTT = false;
                toastADError("TTRewardVideoAD onError:" + code + "," + message);
            }

            //视频资源缓存到本地后的回调
            @Override
            public void onRewardVideoCached() {
                Logger.d("TTRewardVideoAD onRewardVideoCached");
                if (mRewardAdListener != null) {
                    mRewardAdListener.onRewardVideoCached();
                }
                mTTRVADCanShowList.put(adinfo.getAdposid(), true);
            }

            //视频广告素材加载到后的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mTTRVADTimeOutList.put(adinfo.getAdposid(), false);
                Logger.d("TTRewardVideoAD onRewardVideoAdLoad," + adinfo.getAdposid());
                errRepo(1, adinfo, "TT激励视频广告加载成功");
                toastAdType("TT激励视频加载成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Logger.d("TTRewardVideoAD onAdShow");
                        ttShowTime = System.currentTimeMillis();
                        errRepo(3, adinfo, "TT激励视频广告显示成功");
                        toastAdType("TT激励视频展示成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onRewardVideoAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.d("TTRewardVideoAD onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Logger.d("TTRewardVideoAD onAdClose");
                        // 展示满 15 秒但没有收到奖励回调时，仍给与奖励
                        if (isGiveRewardsTT && (System.currentTimeMillis() - ttShowTime) >= 15 * 1000 && mRewardAdListener != null) {
                            Logger.d("TTRewardVideoAD onAdClose 播放完成但没有回调，给与奖励");
                            mRewardAdListener.onRewardVerify(true);
                        }
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onRewardVideoAdClose();
                        }
                        isGiveRewardsTT = false;
                        mTTRVADShowTimeList.put(adinfo.getAdposid(), SystemClock.elapsedRealtime());
                        TTRewardVideoAD(adinfo);
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.d("TTRewardVideoAD onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Logger.e("TTRewardVideoAD onVideoError");
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onError(-3, "Video Error");
                        }
                        errRepo(0, adinfo, "TT激励视频广告视频播放出错");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String error) {
                        Logger.d("TTRewardVideoAD onRewardVerify rewardVerify:" + rewardVerify);
                        isGiveRewardsTT = false;
                        Logger.d("TTRewardVideoAD onRewardVerify mRewardAdListener = " + mRewardAdListener);
                        Logger.d("TTRewardVideoAD onRewardVerify error code=" + code + "==msg=" + error);
                        if (mRewardAdListener != null) {
                            Logger.d("TTRewardVideoAD onRewardVerify 进入发奖励回调 ");
                            mRewardAdListener.onRewardVerify(rewardVerify);
                        }

                        Constants.USED_TIME_RVAD++;
                        Constants.USED_RVAD_TT++;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.e("TTRewardVideoAD onSkippedVideo");
                    }

                });
                ad.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }

                });
                if (mRewardAdListener != null) {
                    mRewardAdListener.onRewardVideoAdLoad();
                }
                mTTRVADList.put(adinfo.getAdposid(), ad);
            }
        });
    }

    private void GDTRewardVideoAD(final ADInfoData adinfo) {
        if (Constants.closeGDTsdk) {
            return;
        }
        Logger.d("GDTRewardVideoAD , adinfo =" + adinfo);
        if (adinfo == null) {
            return;
        }
        if (adinfo.getAdtime() >= Constants.USED_RVAD_GDT) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGDTRVADTimeOutList.put(adinfo.getAdposid(), true);
                    mGDTRVADCanShowList.put(adinfo.getAdposid(), true);
                    GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
                    RewardVideoAD rewardVideoAD = new RewardVideoAD(mContext, adinfo.getAdposid(), new RewardVideoADListener() {

                        private long gdtShowTime = 0L;
                        private boolean isGiveRewardsGDT = true;

                        @Override
                        public void onADLoad() {
                            Logger.d("GDTRewardVideoAD onADLoad ," + adinfo.getAdposid());
                            mGDTRVADTimeOutList.put(adinfo.getAdposid(), false);
                            Constants.isRequestADAgain = true;
                            if (mRewardAdListener != null) {
                                mRewardAdListener.onRewardVideoAdLoad();
                            }
                            errRepo(1, adinfo, "GDT激励视频广告加载成功");
                            toastAdType("GDT激励视频加载成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                        }

                        @Override
                        public void onVideoCached() {
                            Logger.d("GDTRewardVideoAD onVideoCached," + adinfo.getAdposid());
                            if (mRewardAdListener != null) {
                                mRewardAdListener.onRewardVideoCached();
                            }
                        }

                        @Override
                        public void onADShow() {
                            Logger.d("GDTRewardVideoAD onADShow," + adinfo.getAdposid());
                            gdtShowTime = System.currentTimeMillis();
                            errRepo(3, adinfo, "TT激励视频广告显示成功");
                            toastAdType("GDT激励视频展示成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                            if (mRewardAdListener != null) {
                                mRewardAdListener.onRewardVideoAdShow();
                            }
                        }

                        @Override
                        public void onADExpose() {
                            Logger.d("GDTRewardVideoAD onADExpose," + adinfo.getAdposid());
                        }

                        @Override
                        public void onReward() {
                            Logger.d("GDTRewardVideoAD onReward," + adinfo.getAdposid());
                            isGiveRewardsGDT = false;
                            Logger.d("GDTRewardVideoAD onReward mRewardAdListener = " + mRewardAdListener);
                            if (mRewardAdListener != null) {
                                Logger.d("GDTRewardVideoAD onReward 进入发奖励回调");
                                mRewardAdListener.onRewardVerify(true);
                            }

                            Constants.USED_TIME_RVAD++;
                            Constants.USED_RVAD_GDT++;
                        }

                        @Override
                        public void onADClick() {
                            Logger.d("GDTRewardVideoAD onADClick," + adinfo.getAdposid());
                        }

                        @Override
                        public void onVideoComplete() {
                            Logger.d("GDTRewardVideoAD onVideoComplete," + adinfo.getAdposid());
                        }

                        @Override
                        public void onADClose() {
                            Logger.d("GDTRewardVideoAD onADClose," + adinfo.getAdposid());
                            // 展示满 15 秒但没有收到奖励回调时，仍给与奖励
                            if (isGiveRewardsGDT && (System.currentTimeMillis() - gdtShowTime) >= 15 * 1000 && mRewardAdListener != null) {
                                Logger.d("GDTRewardVideoAD onAdClose 播放完成但没有回调，给与奖励");
                                mRewardAdListener.onRewardVerify(true);
                            }
                            if (mRewardAdListener != null) {
                                mRewardAdListener.onRewardVideoAdClose();
                            }
                            isGiveRewardsGDT = true;
                            mGDTRVADShowTimeList.put(adinfo.getAdposid(), SystemClock.elapsedRealtime());
                            mGDTRewardVideoAD = null;
                            GDTRewardVideoAD(adinfo);
                        }

                        @Override
                        public void onError(AdError adError) {
                            Logger.e("GDTRewardVideoAD onError, error code:" + adError.getErrorCode() + ",error msg:" + adError.getErrorMsg()
                                    + ",id:" + adinfo.getAdposid());
                            toastADError("GDTRewardVideoAD onError, error code:" + adError.getErrorCode() + ",error msg:" + adError.getErrorMsg()
                                    + ",id:" + adinfo.getAdposid());
                            mGDTRVADTimeOutList.put(adinfo.getAdposid(), true);
                            if (mRewardAdListener != null) {
                                mRewardAdListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                            }
                            if (Constants.mAdCount <= 0) {
                                errRepo(0, adinfo, "GDT激励视频广告加载失败：" + adError.getErrorMsg());
                            }
                            mGDTRewardVideoAD = null;
                        }
                    });
                    rewardVideoAD.loadAD();
                    mGDTRVADList.put(adinfo.getAdposid(), rewardVideoAD);
                }
            });
            // 10 秒后检查是否加载超时，超时且还有剩余次数时重新选择广告
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("Timer--GDT-isRVADTimeOut:" + mGDTRVADTimeOutList.get(adinfo.getAdposid()) + ", mAdCount=" + Constants.mAdCount
                            + ",adLeve = " + adinfo.getAdleve());
                    if (mGDTRVADTimeOutList.get(adinfo.getAdposid()) != null) {
                        Constants.isGDTRVADTimeOut = mGDTRVADTimeOutList.get(adinfo.getAdposid());
                    }
                    if (Constants.isGDTRVADTimeOut && Constants.mAdCount <= 0) {
                        errRepo(0, adinfo, "GDT激励视频广告加载超时");
                    }
                    if (Constants.isGDTRVADTimeOut && Constants.mAdCount > 0) {
                        --Constants.mAdCount;
                        initRvad(adinfo);
                    }

                }
            }, new Date(System.currentTimeMillis() + 10 * 1000));
        } else {
            mGDTRVADCanShowList.put(adinfo.getAdposid(), false);
            Logger.e("GDTRewardVideoAD 没有GDT激励视频广告 ");
            errRepo(0, adinfo, "没有GDT激励视频广告次数");
            noADToast();
        }
    }

}
