package com.renvelix.sdk;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.InteractionAdListener;
import com.renvelix.sdk.layout.TTNativeInterstitialView;
import com.renvelix.sdk.utils.Logger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class ADManager {

    private static Activity mContext;

    private ArrayMap<String, UnifiedInterstitialAD> mGDTIADList;// 广点通插屏

    // 广点通插屏
    private UnifiedInterstitialAD mGdtIad;

    // 插屏广告
    private List<ADInfoData> mIadADList;

    //穿山甲 插屏
    private TTAdNative mTTAdNative;
    private TTInteractionAd mTtInteractionAd;

    private Timer mTimer;

    // 广点通 原生模板插屏广告
    private NativeExpressAD GdtNativeInterstitialAD;
    private LinearLayout linearLayout;
    private InteractionAdListener mInteractionAdListener;

    // 优量汇 信息流广告
    private NativeUnifiedADData ad;

    /**
     * Dispatches one interstitial entry by sdktype, then stype. Where the chosen network has
     * nothing ready, it falls back to the top-priority entry via getAdLeveFirst and starts loading
     * for next time, so one call can both show a fallback and begin a new load.
     */
    private void interstitialAD(ADInfoData adinfo) {
        if (adinfo == null) {
            // A null entry retries the top-priority entry of mIadADList first, then still logs and
            // reports onNoAD, so the listener gets onNoAD even when the retry starts a load or
            // shows an ad.
            if (getAdLeveFirst(mIadADList) != null) interstitialAD(getAdLeveFirst(mIadADList));
            Logger.e("interstitialAD adinfo = null");
            if (mInteractionAdListener != null)
                mInteractionAdListener.onNoAD();
            return;
        }
        Logger.d("interstitialAD : " + adinfo.toString());
        // sdktype: 10 自有, 2 广点通, 1 头条, 14 快手
        switch (adinfo.getSdktype()) {
            case 10:
                if (linearLayout != null && Constants.isCanShowIadSELF) {
                    showFunuInterstitialAD();
                } else {
                    // The fallback must run before initSelfIadData, so this call shows whatever is
                    // ready now; the freshly requested self data serves a later call.
                    interstitialAD(getAdLeveFirst(mIadADList));
                    initSelfIadData(adinfo.getAdposid(), 3);
                }
                break;
            case 2:
                if (adinfo.getStype() == 6) {
                    toastAdType("广点通广告原生插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    GdtNativeInterstitialAD(adinfo);
                } else if (adinfo.getStype() == 10) {
                    toastAdType("广点通广告原生自渲染插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    GdtNativeUnifiedInterstitialAD(adinfo);
                }else if (adinfo.getStype() == 1) {
                    toastAdType("广点通广告图片插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    // Image interstitials must already be loaded and keyed by ad position id in
                    // mGDTIADList; a missing key goes to showInterstitialADOnFail instead of
                    // loading here.
                    UnifiedInterstitialAD InterstitialIAD = mGDTIADList.get(adinfo.getAdposid());
                    Logger.i(" GuangDianTong InterstitialIAD = "+  InterstitialIAD);
                    if (InterstitialIAD != null) {
                        InterstitialIAD.show(mContext);
                    } else {
                        showInterstitialADOnFail();
                    }
                } else {
                    // Shows only a preloaded, non-timed-out ad whose show flag is set; otherwise
                    // it falls back and reloads this entry so a later call can show it.
                    if (Constants.isGDTIADTimeOut || mGdtIad == null || !Constants.isCanShowIadGDT) {
                        interstitialAD(getAdLeveFirst(mIadADList));
                        initIad(adinfo);
                    } else {
                        // SDK_TYPE_IAD is set before showIAD, so showIAD can pick which preloaded
                        // ad to display.
                        Constants.SDK_TYPE_IAD = "GDT";
                        toastAdType("广点通广告插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                        showIAD();
                    }
                }
                break;
            case 1:
                if (adinfo.getStype() == 9) {
                    videoAD(adinfo);
                }else if (adinfo.getStype() == 8) {
                    toastAdType("头条广告原生模板插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    TTNativeInterstitialExpressAD(adinfo);
                }else if (adinfo.getStype() == 6) {
                    toastAdType("头条广告原生插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    TTNativeInterstitialAD(adinfo);
                } else {
                    // Same rule as the GDT branch: missing ad, show flag off, or a pending timeout
                    // all mean fall back now and reload this entry.
                    if (mTtInteractionAd == null || !Constants.isCanShowIadTT || Constants.isTTIADTimeOut) {
                        interstitialAD(getAdLeveFirst(mIadADList));
                        initIad(adinfo);
                    } else {
                        Constants.SDK_TYPE_IAD = "TT";
                        toastAdType("头条广告插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                        showIAD();
                    }
                }
                break;
            case 14:
                toastAdType("快手广告插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                kuaiShouInterstitialAD(adinfo);
                // Unknown sdktype values do nothing, and no listener callback fires.
                break;
        }
    }

    //TT 插屏广告
    private void TTInterstitialAD(ADInfoData adinfo) {
        if (Constants.closeTTsdk) {
            return;
        }
        Logger.d("TTInterstitialAD");
        // USED_IAD_TT counts successful TT loads; once it reaches the entry's adtime quota, no
        // more TT interstitials load and the show flag is cleared in the else branch.
        if (adinfo.getAdtime() > Constants.USED_IAD_TT) {
            // The timeout flag is set before the request and cleared only in onInteractionAdLoad,
            // so the timer below sees true unless a load arrived within 10 seconds.
            Constants.isTTIADTimeOut = true;
            Constants.isCanShowIadTT = true;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The TT native client is created lazily once and reused by all TT loaders in
                    // this class.
                    if (mTTAdNative == null) {
                        mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                    }
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
                    // 480 is the fallback size kept if the size lookup below throws.
                    int screenWidth = 480;//屏幕宽（像素）
                    int screenHeight = 480;//屏幕高（像素）

                    try {
                        // API 17+ gives the real size including system bars; API 14 to 16 reaches
                        // the raw size through reflection; older versions use DisplayMetrics.
                        if (Build.VERSION.SDK_INT >= 17) {
                            Point point = new Point();
                            defaultDisplay.getRealSize(point);
                            screenWidth = point.x;
                            screenHeight = point.y;
                        } else if (Build.VERSION.SDK_INT < 17
                                && Build.VERSION.SDK_INT >= 14) {
                            Method mGetRawH = Display.class.getMethod("getRawHeight");
                            Method mGetRawW = Display.class.getMethod("getRawWidth");
                            screenWidth = (Integer) mGetRawW.invoke(defaultDisplay);
                            screenHeight = (Integer) mGetRawH.invoke(defaultDisplay);
                        } else {
                            screenWidth = dm.widthPixels;
                            screenHeight = dm.heightPixels;
                        }
                    } catch (Exception e) {
                        Logger.e("loadTTRewardAd Exception = " + e.toString());
                    }
                    int expressViewWidth;
                    // Width is 80% of the shorter side, so orientation does not matter; for
                    // example, 1080x1920 gives 864 wide and 1296 high at the 3:2 ratio.
                    if (screenWidth > screenHeight) {
                        expressViewWidth = screenHeight * 8 / 10;
                    } else {
                        expressViewWidth = screenWidth * 8 / 10;
                    }
                    float expressViewHeight = (float) expressViewWidth * 3 / 2;

                    //创建广告请求参数AdSlot
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(adinfo.getAdposid())
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(expressViewWidth, (int) expressViewHeight)
                            .build();

                    //请求广告
                    mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            Logger.e("TTInterstitialAD onError:" + code + "," + message);
                            // mAdCount is the remaining retry budget. Each failure uses one, and
                            // the error is reported and shown only once the budget is spent, so
                            // mid-chain failures stay quiet apart from the listener.
                            if (Constants.mAdCount > 0) {
                                Constants.mAdCount--;
                                Constants.isTTIADTimeOut = true;
                                if (mInteractionAdListener != null)
                                    mInteractionAdListener.onError(code, message);
                            }
                            if (Constants.mAdCount <= 0) {
                                errRepo(0, adinfo, "TT插屏广告加载失败：" + message);
                                toastADError("TT插屏广告加载失败，id:" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr() + ",+message:" + message);
                            }
                        }

                        @Override
                        public void onInteractionAdLoad(TTInteractionAd ad) {
                            Logger.d("TT iad onInteractionAdLoad");
                            Constants.isTTIADTimeOut = false;
                            // Both counters increase only on a successful load, which keeps the
                            // quota check above tied to loads, not requests.
                            Constants.USED_TIME_IAD++;
                            Constants.USED_IAD_TT++;
                            mTtInteractionAd = ad;
                            if (mInteractionAdListener != null)
                                mInteractionAdListener.onInteractionAdLoad();
                            errRepo(1, adinfo, "TT插屏广告加载成功");
                            toastADError("TT插屏广告加载成功，id:" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                            ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    Logger.d("TTInterstitialAD onAdClicked");
                                    if (mInteractionAdListener != null)
                                        mInteractionAdListener.onInteractionAdClick();
                                }

                                @Override
                                public void onAdShow() {
                                    Logger.d("TTInterstitialAD onAdShow");
                                    if (mInteractionAdListener != null)
                                        mInteractionAdListener.onInteractionAdShow();
                                    errRepo(3, adinfo, "TT 插屏广告显示成功");
                                }

                                @Override
                                public void onAdDismiss() {
                                    Logger.d("TTInterstitialAD onAdDismiss");
                                    if (mInteractionAdListener != null)
                                        mInteractionAdListener.onInteractionAdDismiss();
                                    // After a dismissal the same entry is reloaded so the next
                                    // show has a ready ad.
                                    initIad(adinfo);
                                }
                            });
                            // 4: 下载类广告
                            if (ad.getInteractionType() == 4) {
                                ad.setDownloadListener(new TTAppDownloadListener() {
                                    @Override
                                    public void onIdle() {
                                        Logger.d("TTAppDownloadListener onIdle");
                                    }

                                    @Override
                                    public void onDownloadActive(long totalBytes, long currBytes,
                                                                 String fileName, String appName) {
                                        Logger.d("下载中");
                                    }

                                    @Override
                                    public void onDownloadPaused(long totalBytes, long currBytes,
                                                                 String fileName, String appName) {
                                        Logger.d("下载暂停");
                                    }

                                    @Override
                                    public void onDownloadFailed(long totalBytes, long currBytes,
                                                                 String fileName, String appName) {
                                        Logger.d("下载失败");
                                    }

                                    @Override
                                    public void onDownloadFinished(long totalBytes, String fileName,
                                                                   String appName) {
                                        Logger.d("下载完成");
                                    }

                                    @Override
                                    public void onInstalled(String fileName, String appName) {
                                        Logger.d("安装完成");
                                    }
                                });
                            }
                        }
                    });

                }
            });
            // The 10-second timer runs on the Timer thread, not the UI thread. If still timed out,
            // it uses one retry from mAdCount and loads the next entry of sdktype 1. It reports a
            // timeout only when no budget remains, so onError and the timer can both use the
            // budget for the same request.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("TTInterstitialAD Timer--TT-isIADTimeOut:" + Constants.isTTIADTimeOut);
                    if (Constants.isTTIADTimeOut) {
                        if (Constants.mAdCount <= 0) errRepo(0, adinfo, "TT插屏广告加载超时");
                    }
                    if (Constants.isTTIADTimeOut && Constants.mAdCount > 0) {
                        Constants.mAdCount--;
                        initIad(getSDKType(mIadADList, 1));
                    }
                }
            }, new Date(System.currentTimeMillis() + 10 * 1000));
        } else {
            // Clearing the show flag makes interstitialAD fall back instead of calling showIAD for
            // TT once the quota is used up.
            Constants.isCanShowIadTT = false;
            errRepo(0, adinfo, "没有TT插屏广告次数");
            Logger.e("TTInterstitialAD  没有TT插屏广告次数 ");
        }

    }


    //TT原生插屏广告
    private void TTNativeInterstitialAD(ADInfoData adinfo) {
        if (Constants.closeTTsdk) {
            return;
        }
        Logger.d("TTNativeInterstitialAD");
        // This shares the USED_IAD_TT quota with TTInterstitialAD but never increases it on
        // success, so native loads count against it only through the other path.
        if (adinfo.getAdtime() > Constants.USED_IAD_TT) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTTAdNative == null) {
                        mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                    }
                    //创建广告请求参数AdSlot
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(adinfo.getAdposid())
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .setNativeAdType(2) //原生插屏类型
                            .build();

                    //请求原生广告，加载到广告后自定义渲染
                    mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            Logger.d("TTNativeInterstitialAD onError:" + code + "," + message);
                            errRepo(0, adinfo, "TTNativeInterstitialAD加载失败："+ code + "," + message);
                            Constants.isTTNIADTimeOut = true;
                            if (mInteractionAdListener != null)
                                mInteractionAdListener.onError(code, message);
                            // The result is discarded, so a native failure does not show a
                            // fallback; only the listener's onError reacts.
                            getAdLeveFirst(mIadADList);
                        }

                        @Override
                        public void onNativeAdLoad(List<TTNativeAd> ads) {
                            toastAdType("TT原生插屏广告加载成功，id："+ adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                            Logger.d("TTNativeInterstitialAD onNativeAdLoad");
                            // An empty list would throw here rather than return, because get(0) is
                            // read before the null check.
                            if (ads.get(0) == null) {
                                return;
                            }
                            if (mInteractionAdListener != null)
                                mInteractionAdListener.onInteractionAdLoad();
                            Constants.isTTNIADTimeOut = false;
                            TTNativeInterstitialView interstitialView = new TTNativeInterstitialView(mContext, ads.get(0));
                            PopupWindow popupWindow =
                                    new PopupWindow(interstitialView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popupWindow.setOutsideTouchable(false);
                            interstitialView.closeClick(popupWindow);
                            // The popup is focusable and full-screen and anchors to the focused
                            // view. A null getCurrentFocus() is passed straight to showAtLocation.
                            popupWindow.showAtLocation(mContext.getCurrentFocus(), Gravity.CENTER, 0, 0);
                            // onInteractionAdShow fires right after showAtLocation, not from an
                            // SDK impression callback.
                            if (mInteractionAdListener != null)
                                mInteractionAdListener.onInteractionAdShow();
                            errRepo(3, adinfo, "TTNativeInterstitialAD显示成功");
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
