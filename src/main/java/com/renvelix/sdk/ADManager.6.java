package com.renvelix.sdk;

import android.app.Activity;
import android.util.ArrayMap;
import android.view.View;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.InteractionAdListener;
import com.renvelix.sdk.utils.Logger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 *     desc  : 广告管理
 * </pre>
 */
public final class ADManager {

    //activity上下文
    private static Activity mContext = null;

    //task timer
    private Timer mTimer;

    //目前只用到穿山甲和优量汇
    private TTAdNative mTTAdNative;

    private InteractionAdListener mInteractionAdListener;


    private List<ADInfoData> mIadADList;

    //优量汇
    private UnifiedInterstitialAD mGdtIad;
    private ArrayMap<String, UnifiedInterstitialAD> mGDTIADList;

    private void TTNativeInterstitialExpressAD(ADInfoData adinfo) {
        if(Constants.closeTTsdk){

        }else {

            Logger.d("TTNativeInterstitialExpressAD ");

            // A request is only made while the allowed count from adinfo is still above the TT
            // interstitial usage count. When the count is used up, nothing is loaded and only a
            // report is sent.
            if (adinfo.getAdtime()>Constants.USED_IAD_TT) {
                // The SDK calls run on the UI thread, so adinfo must stay unchanged until the
                // posted Runnable runs.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The TTAdNative instance is built once, on first use, from the first
                        // adinfo's app id. Later calls reuse it, even when adinfo carries a
                        // different app id.
                        if (mTTAdNative == null) {
                            //创建TTAdNative对象
                            mTTAdNative = TTAdManagerHolder.init(mContext,adinfo.getAdappid()).createAdNative(mContext);
                        }
                        //设置广告类型为插屏广告
                        AdSlot adslot = new AdSlot.Builder()
                                .setCodeId(adinfo.getAdposid())
                                .setSupportDeepLink(true)
                                .setAdCount(1)
                                .setExpressViewAcceptedSize(270, 270)//接受的模板尺寸
                                .build();
                        //请求广告，调用插屏广告异步请求接口
                        mTTAdNative.loadInteractionExpressAd(adslot, new TTAdNative.NativeExpressAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                Logger.d("TTNativeInterstitialExpressAD onError:" + code + "," + message);
                                // This marks the TT load as timed out. onNativeExpressAdLoad
                                // clears it again only when it gets a non-empty list.
                                Constants.isTTNEIADTimeOut = true;
                                errRepo(0, adinfo, "TT原生模版插屏广告加载失败：" + code + "," + message);
                                toastADError("TT原生模版插屏广告加载失败：" +code + "," + message + ",优先级：" + adinfo.getAdleve());
                                // After a failure, the list is re-ranked by level before the
                                // fallback runs, so the fallback can pick the next network.
                                getAdLeveFirst(mIadADList);
                                showInterstitialADOnFail();

                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                                toastAdType("TT原生模板插屏广告加载成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());

                                Logger.d("TTNativeInterstitialExpressAD onNativeExpressAdLoad");
                                // An empty or null list returns here without clearing the timeout
                                // flag and without calling the fallback, so the caller sees no
                                // result.
                                if (ads == null || ads.size() == 0) {
                                    return;

                                }
                                Constants.isTTNEIADTimeOut = false;
                                // The slot asks for only one ad (setAdCount(1)), so only the first
                                // item is used.
                                final TTNativeExpressAd mTTAd = ads.get(0);
                                if (mInteractionAdListener != null) {
                                    // onInteractionAdLoad is sent here on load and again in
                                    // onRenderSuccess, so listeners get it twice for one TT ad.
                                    mInteractionAdListener.onInteractionAdLoad();
                                }
                                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int type) {

                                        Logger.d("TTNativeInterstitialExpressAD onAdClicked");
                                        if (mInteractionAdListener != null) {
                                            mInteractionAdListener.onInteractionAdClick();
                                        }
                                    }

                                    @Override
                                    public void onAdShow(View view, int type) {

                                        Logger.d("TTNativeInterstitialExpressAD onAdShow");
                                        if (mInteractionAdListener != null) {
                                            mInteractionAdListener.onInteractionAdShow();
                                        }
                                        errRepo(3, adinfo, "TT原生模版插屏广告显示成功");

                                    }

                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {

                                        Logger.d("TTNativeInterstitialExpressAD onRenderFail");
                                        if (mInteractionAdListener != null) {
                                            mInteractionAdListener.onError(code, msg);
                                        }
                                        errRepo(0, adinfo, "TT原生模版插屏广告渲染失败");

                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float width, float height) {

                                        Logger.d("TTNativeInterstitialExpressAD onRenderSuccess");
                                        //返回view的宽高 单位 dp
                                        mTTAd.showInteractionExpressAd(mContext);
                                        if (mInteractionAdListener != null) {
                                            mInteractionAdListener.onInteractionAdLoad();
                                        }
                                        errRepo(1, adinfo, "TT原生模版插屏广告加载成功");
                                    }
                                });
                                //调用render开始渲染广告
                                mTTAd.render();
                                //如果是下载类型的广告，可以注册下载状态回调监听
                                if (mTTAd.getInteractionType() != 4) {
                                    return;
                                }
                                mTTAd.setDownloadListener(new TTAppDownloadListener() {

                                    // This flag is set on the first progress callback. Nothing
                                    // reads it in this listener.
                                    private boolean mHasShowDownloadActive = false;

                                    @Override
                                    public void onIdle() {
                                        Logger.d("TTNativeInterstitialExpressAD onIdle");
                                    }

                                    @Override
                                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                        Logger.d("TTNativeInterstitialExpressAD onDownloadActive");
                                        if (!mHasShowDownloadActive) {
                                            mHasShowDownloadActive = true;
                                        }
                                    }

                                    @Override
                                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                        Logger.d("TTNativeInterstitialExpressAD onDownloadPaused");
                                    }

                                    @Override
                                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                        Logger.d("TTNativeInterstitialExpressAD onDownloadFailed");
                                    }

                                    @Override
                                    public void onInstalled(String fileName, String appName) {
                                        Logger.d("TTNativeInterstitialExpressAD onInstalled");
                                    }

                                    @Override
                                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                        Logger.d("TTNativeInterstitialExpressAD onDownloadFinished");
                                    }
                                });
                            }
                        });
                    }
                });

            } else {
                Logger.e("TTNativeInterstitialAD  没有TTNativeInterstitialAD广告次数 ");
                errRepo(0, adinfo, "没有TTNativeInterstitialAD广告次数");

            }
        }
    }




    private void GDTInterstitialAD(ADInfoData adinfo) {
        // When the GDT SDK is switched off, this method does nothing at all: no report, no
        // fallback.
        if(Constants.closeGDTsdk){

        }else {

            Logger.d("GDTInterstitialAD");

            // This is the same count gate as the TT path, but it is checked against USED_IAD_GDT.
            // That counter only goes up in onADExposure, so a load that is never shown does not
            // use up the allowance.
            if (adinfo.getAdtime()>Constants.USED_IAD_GDT) {
                // The flag is set to true before the request starts. It only becomes false when
                // onADReceive or onADExposure runs, so the timer below treats "no callback yet" as
                // a timeout.
                Constants.isGDTIADTimeOut = true;
                // This tells callers that a GDT interstitial may become available. The else branch
                // sets it back to false when the daily count has run out.
                Constants.isCanShowIadGDT = true;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The GDT SDK is set up again with this adinfo's app id before every
                        // request.
                        GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
                        // mGdtIad is a field shared by both GDT methods. A second request made
                        // before this one calls back replaces it, and the callbacks below read the
                        // field, not the ad that raised them.
                        mGdtIad = new UnifiedInterstitialAD(mContext, adinfo.getAdposid(), new UnifiedInterstitialADListener() {
                            @Override
                            public void onADReceive() {
                                Logger.d("GDTInterstitialAD onADReceive");
                                Constants.isGDTIADTimeOut = false;
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdLoad();
                                }
                                errRepo(1, adinfo, "GDT插屏广告加载成功");
                                toastADError("GDT插屏广告加载成功，id:" +adinfo.getAdposid()+ ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                                //缓存已加载的插屏，稍后展示
                                mGDTIADList.put(adinfo.getAdposid(), mGdtIad);
                            }

                            @Override
                            public void onVideoCached() {
                                Logger.d("GDTInterstitialAD onVideoCached");
                            }

                            @Override
                            public void onNoAD(AdError error) {
                                Logger.e(String.format(Locale.CHINA, "GDTInterstitialAD onNoAD, error code: %d, error msg: %s",
                                        error.getErrorCode(), error.getErrorMsg()));
                                Constants.isGDTIADTimeOut = true;
                                // The listener's onError is only forwarded while the shared
                                // mAdCount is above zero, and each forward uses up one count. When
                                // the count is already zero, the failure is only reported, never
                                // passed to the listener.
                                if (Constants.mAdCount > 0) {
                                    Constants.mAdCount--;
                                    if (mInteractionAdListener != null) {
                                        mInteractionAdListener.onError(error.getErrorCode(), error.getErrorMsg());
                                    }
                                }
                                // This is checked after the decrement above, so the call that
                                // drops mAdCount from 1 to 0 both notifies the listener and sends
                                // the failure report.
                                if (Constants.mAdCount <= 0) {
                                    errRepo(0, adinfo, "GDT插屏广告加载失败："+ error.getErrorMsg());
                                    toastADError("GDT插屏广告加载失败，id:" +adinfo.getAdposid()+ ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());


                                }
                            }

                            @Override
                            public void onADOpened() {
                                Logger.d("GDTInterstitialAD onADOpened");
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdShow();
                                }
                            }

                            @Override
                            public void onADExposure() {
                                Logger.d("GDTInterstitialAD onADExposure");
                                Constants.isGDTIADTimeOut = false;
                                // The exposure counts toward both the total interstitial usage and
                                // the GDT-only usage that the gate above checks.
                                Constants.USED_TIME_IAD+=1;
                                Constants.USED_IAD_GDT+=1;
                                errRepo(3, adinfo, "GDT插屏广告显示成功");
                            }

                            @Override
                            public void onADClicked() {
                                Logger.d("GDTInterstitialAD onADClicked");
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdClick();
                                }
                            }

                            @Override
                            public void onADLeftApplication() {
                                Logger.d("GDTInterstitialAD onADLeftApplication");
                            }

                            @Override
                            public void onADClosed() {
                                Logger.d("GDTInterstitialAD onADClosed");
                                // When the ad is closed, a new interstitial is requested for the
                                // same adinfo so the next one is ready in advance.
                                initIad(adinfo);
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdDismiss();
                                }
                            }
                        });
                        // Video plays muted. Auto-play policy 1 is set on the options and,
                        // separately, the video play policy is set to 1 on the ad.
                        VideoOption option = new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build();
                        mGdtIad.setVideoOption(option);
                        // Video ads longer than 30 seconds are limited by this setting.
                        mGdtIad.setMaxVideoDuration(30);
                        mGdtIad.setVideoPlayPolicy(1);
                        mGdtIad.loadAD();
                    }
                });
                //10秒后检查是否加载超时
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Logger.d("Timer--GDT-isIADTimeOut:" + Constants.isGDTIADTimeOut + ",   mAdCount:" + Constants.mAdCount);
                        // Ten seconds after the request, if no GDT ad has arrived and no retries
                        // remain, only a timeout report is sent and nothing else is tried. The
                        // flag is still true here if neither onADReceive nor onADExposure has
                        // cleared it.
                        if (Constants.isGDTIADTimeOut && Constants.mAdCount <= 0) {
                            errRepo(0, adinfo, "GDT插屏广告加载超时");
                        }
                        // If retries remain, one is used here and the chain restarts with whatever
                        // getSDKType picks from mIadADList for type 2. This check runs after the
                        // one above, so both branches cannot run in the same tick.
                        if (Constants.isGDTIADTimeOut && Constants.mAdCount > 0) {
                            // This decrement shares the same counter as onNoAD. An error that
                            // fires before the timer can therefore use up the retry the timer
                            // would otherwise take.
                            Constants.mAdCount--;
                            initIad(getSDKType(mIadADList, 2));
                        }
                    }
                }, new Date(System.currentTimeMillis() + 10000));
            } else {
                Constants.isCanShowIadGDT = false;
                Logger.e("GDTInterstitialAD 没有GDT插屏广告次数 ");
                errRepo(0, adinfo, "没有GDT插屏广告次数");

            }
        }
    }


    /**
     * This path matches GDTInterstitialAD, with two differences: it shows the ad as soon as it
     * loads instead of caching it, and it runs the fallback on every onNoAD.
     */
    private void GDTInterstitialADIm(ADInfoData adinfo) {
        if(Constants.closeGDTsdk){

        }else {

            Logger.d("GDTInterstitialAD");

            if (adinfo.getAdtime()>Constants.USED_IAD_GDT) {
                Constants.isGDTIADTimeOut = true;
                Constants.isCanShowIadGDT = true;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
                        mGdtIad = new UnifiedInterstitialAD(mContext, adinfo.getAdposid(), new UnifiedInterstitialADListener() {
                            @Override
                            public void onADReceive() {
                                Logger.d("GDTInterstitialAD onADReceive");
                                Constants.isGDTIADTimeOut = false;
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdLoad();
                                }
                                errRepo(1, adinfo, "GDT插屏广告加载成功");
                                //加载成功后立即展示
                                mGdtIad.show();
                            }

                            @Override
                            public void onVideoCached() {
                                Logger.d("GDTInterstitialAD onVideoCached");
                            }

                            @Override
                            public void onNoAD(AdError error) {
                                Logger.e(String.format(Locale.CHINA, "GDTInterstitialAD onNoAD, error code: %d, error msg: %s",
                                        error.getErrorCode(), error.getErrorMsg()));
                                Constants.isGDTIADTimeOut = true;
                                if (Constants.mAdCount > 0) {
                                    Constants.mAdCount--;
                                    if (mInteractionAdListener != null) {
                                        mInteractionAdListener.onError(error.getErrorCode(), error.getErrorMsg());
                                    }
                                }
                                if (Constants.mAdCount <= 0) {
                                    errRepo(0, adinfo, "GDT插屏广告加载失败："+ error.getErrorMsg());


                                }
                                // The fallback runs on every no-ad error, whatever the retry
                                // count. The timer below can still start a second retry later,
                                // since the timeout flag stays true.
                                showInterstitialADOnFail();
                             }

                            @Override
                            public void onADOpened() {
                                Logger.d("GDTInterstitialAD onADOpened");
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdShow();
                                }
                            }

                            @Override
                            public void onADExposure() {
                                Logger.d("GDTInterstitialAD onADExposure");
                                Constants.isGDTIADTimeOut = false;
                                Constants.USED_TIME_IAD+=1;
                                Constants.USED_IAD_GDT+=1;
                                errRepo(3, adinfo, "GDT插屏广告显示成功");
                            }

                            @Override
                            public void onADClicked() {
                                Logger.d("GDTInterstitialAD onADClicked");
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdClick();
                                }
                            }

                            @Override
                            public void onADLeftApplication() {
                                Logger.d("GDTInterstitialAD onADLeftApplication");
                            }

                            @Override
                            public void onADClosed() {
                                Logger.d("GDTInterstitialAD onADClosed");
                                initIad(adinfo);
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdDismiss();
                                }
                            }
                        });
                        VideoOption option = new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build();
                        mGdtIad.setVideoOption(option);
                        mGdtIad.setMaxVideoDuration(30);
                        mGdtIad.setVideoPlayPolicy(1);
                        mGdtIad.loadAD();
                    }
                });
                //10秒后检查是否加载超时
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Logger.d("Timer--GDT-isIADTimeOut:" + Constants.isGDTIADTimeOut + ",   mAdCount:" + Constants.mAdCount);
                        if (Constants.isGDTIADTimeOut && Constants.mAdCount <= 0) {
                            errRepo(0, adinfo, "GDT插屏广告加载超时");
                        }
                        if (Constants.isGDTIADTimeOut && Constants.mAdCount > 0) {
                            Constants.mAdCount--;
                            // Type 2 is passed to getSDKType to choose the next entry from the
                            // same list for the retry.
                            initIad(getSDKType(mIadADList, 2));
                        }
                    }
                }, new Date(System.currentTimeMillis() + 10000));
            } else {
                // When the count is used up, this stops showing GDT interstitials and reports the
                // reason. No timer is scheduled in this case.
                Constants.isCanShowIadGDT = false;
                Logger.e("GDTInterstitialAD 没有GDT插屏广告次数 ");
                errRepo(0, adinfo, "没有GDT插屏广告次数");

            }
        }
    }




}
