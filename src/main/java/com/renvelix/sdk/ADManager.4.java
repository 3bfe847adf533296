package com.renvelix.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.BannerAdListener;
import com.renvelix.sdk.interfaces.Callback;
import com.renvelix.sdk.layout.TtNativeBannerView;
import com.renvelix.sdk.utils.HttpRequestData;
import com.renvelix.sdk.utils.Logger;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public final class ADManager {
    private static Activity mContext;

    private TTAdNative mTTAdNative;
    private Timer mTimer;
    private BannerAdListener mBannerAdListener;
    private FrameLayout mBannerAdContainer;
    private List<ADInfoData> mIadADList;
    private List<ADInfoData> mBadADList;
    private NativeUnifiedADData ad;

    private String mCodeid;
    private int mId;
    private String mDownloadUrl;
    private String mOpenType;
    private String mUrl;

    private String mRCodeid;
    private int mRId;
    private String mRDownloadUrl;
    private String mROpenType;
    private String mRUrl;

    //Top information flow
    private void TTBannerAD(ADInfoData adinfo) {
        if (Constants.closeTTsdk) return;
        Logger.d("TTBannerAD");

        // A TT banner is requested only while the slot's allowed count from getAdtime exceeds
        // USED_BAD_TT, the number of TT banners already loaded; for example, with getAdtime 3 and
        // USED_BAD_TT 3 the request is skipped and only reported.
        if (adinfo.getAdtime() > Constants.USED_BAD_TT) {
            // The SDK objects and the container views are touched on the UI thread, while the
            // fallback timer below runs on the Timer's own thread and calls showAD from there.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The TTAdNative instance is created once with the appid of the first ad to
                    // reach this point; later ads with a different getAdappid reuse that instance.
                    if (mTTAdNative == null) {
                        mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                    }

                    AdSlot slot = new AdSlot.Builder().setCodeId(adinfo.getAdposid()).setSupportDeepLink(true).setImageAcceptedSize(600, 257).build();

                    mTTAdNative.loadBannerAd(slot, new TTAdNative.BannerAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            Logger.e("TTBannerAD error : " + i + ", " + s);
                            // Setting isBADTimeOut here lets the pending 5 s timer pick the next
                            // ad from mBadADList, in addition to the onNoAD call made right away.
                            Constants.isBADTimeOut = true;
                            mBannerAdListener.onNoAD(s);
                            //上报加载失败
                            errRepo(0, adinfo, "TT横幅广告加载失败：" + s);
                            toastADError("TTBannerAD error : "+i+", "+s);
                        }

                        @Override
                        public void onBannerAdLoad(TTBannerAd ad) {
                            Logger.d("TTBannerAD onBannerAdLoad ");

                            // The counters and flags are updated before the null checks below, so
                            // a callback with a null ad or a null banner view still counts as a
                            // load and still blocks the timeout fallback.
                            Constants.isBADTimeOut = false;
                            Constants.isRequestADAgain = true;
                            Constants.USED_TIME_BAD++;
                            Constants.USED_BAD_TT++;
                            errRepo(0, adinfo, "TT横幅广告加载成功");
                            if (ad == null) {
                                Logger.e("TTBannerAD ad == null ");
                                return;
                            }
                            View bannerView = ad.getBannerView();
                            if (bannerView == null) {
                                Logger.e("TTAd bannerView == null ");
                                return;
                            }

                            //设置轮播的时间间隔
                            ad.setSlideIntervalTime(30 * 1000);
                            // Clearing the container first keeps only one banner view in it when a
                            // later load or fallback replaces the current one.
                            mBannerAdContainer.removeAllViews();
                            mBannerAdContainer.addView(bannerView);

                            //设置广告互动监听回调
                            ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                                // isShow limits the display report to the first onAdShow; the
                                // banner carousel can call onAdShow again on each slide.
                                boolean isShow = true;
                                @Override
                                public void onAdClicked(View view, int type) {
                                    Logger.d("TTBannerAD onAdClicked");
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    Logger.d("TTBannerAD onAdShow");
                                    //上报显示成功
                                    toastAdType("头条广告banner, 广告位id："+adinfo.getAdposid()+",优先级："+adinfo.getAdleve()+",概率："+adinfo.getPr());
                                    if (isShow){
                                        isShow=false;
                                        errRepo(3, adinfo, "TT横幅广告显示成功");

                                    }

                                }
                            });

                            ad.setDownloadListener(new TTAppDownloadListener() {
                                @Override
                                public void onIdle() {
                                    Logger.d("TTBannerAD onIdle ");
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    Logger.d("TTBannerAD onDownloadActive ");
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    Logger.d("TTBannerAD onDownloadPaused ");
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    Logger.d("TTBannerAD onDownloadFailed ");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    Logger.d("TTBannerAD onInstalled ");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    Logger.d("TTBannerAD onDownloadFinished");
                                }
                            });

                            mBannerAdListener.onBannerAdLoad();
                        }
                    });
                }
            });
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("TTBannerAD Timer--TT-isBADTimeOut:" + Constants.isBADTimeOut);
                    // The 5 s timer falls back only while isBADTimeOut is still true and the
                    // shared mBAdCount budget is positive; a load that succeeds first clears the
                    // flag, and each fallback spends one unit, so repeated timeouts stop once the
                    // count reaches zero.
                    if (Constants.isBADTimeOut && Constants.mBAdCount > 0) {
                        Constants.isBADTimeOutTT = true;
                        Constants.mBAdCount--;
                        //加载失败
                        errRepo(0, adinfo, "TT横幅广告 load timeout");
                        ADInfoData adinfo = getAdLeveFirst(mBadADList);
                        if (adinfo != null) {
                            showAD(adinfo);
                        }
                    }
                }
            }, new Date(System.currentTimeMillis() + 5000L));
        } else {
            Logger.e("TTBannerAD  没有TT banner广告次数");
            errRepo(0, adinfo, "没有TT banner广告次数");
        }
    }

    //Top information flow native banner
    private void TTNativeBannerAD(ADInfoData adinfo) {
        if (Constants.closeTTsdk) return;
        Logger.d("TTNativeBannerAD");

        if (adinfo.getAdtime() > Constants.USED_BAD_TT) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTTAdNative == null) {
                        mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                    }
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(adinfo.getAdposid())
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(600, 257)
                            .setNativeAdType(1)
                            .setAdCount(1)
                            .build();
                    mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            errRepo(0, adinfo, "TTNativeBannerAD加载失败");
                            Constants.isNBADTimeOutTT = true;
                            getAdLeveFirst(mBadADList);
                            toastADError("TTNativeBannerAD加载失败,message:"+s+"code:"+i);
                            mBannerAdListener.onNoAD(s);
                        }

                        @Override
                        public void onNativeAdLoad(List<TTNativeAd> ad) {
                            // Only the first native ad is used, matching setAdCount(1); an empty
                            // list makes get(0) throw rather than return null.
                            if (ad.get(0) == null) {
                                return;
                            }

                            // Both flags are cleared so that neither this method's timer nor the
                            // plain banner timer starts a fallback after a successful native load.
                            Constants.isNBADTimeOutTT = false;
                            Constants.isBADTimeOut = false;

                            errRepo(3, adinfo, "TTNativeBannerAD显示成功");
                            mBannerAdContainer.removeAllViews();
                            mBannerAdContainer.addView(new TtNativeBannerView(mContext, ad.get(0)));
                            toastAdType("头条广告原生banner, 广告位id："+adinfo.getAdposid()+",优先级："+adinfo.getAdleve()+"，概率："+adinfo.getPr());
                            mBannerAdListener.onBannerAdLoad();
                        }
                    });
                }
            });
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("TTBannerAD Timer--TT-isBADTimeOut:" + Constants.isBADTimeOut);
                    // This timer checks isNBADTimeOutTT, which the error callback sets to true, so
                    // a native load failure falls back after 5 s as long as mBAdCount is positive.
                    if (Constants.isNBADTimeOutTT && Constants.mBAdCount > 0) {
                        Constants.mBAdCount--;
                        //加载失败
                        errRepo(0, adinfo, "TTNativeBannerAD load timeout");
                        ADInfoData adinfo = getAdLeveFirst(mBadADList);
                        if (adinfo != null) {
                            showAD(adinfo);
                        }
                    }
                }
            }, new Date(System.currentTimeMillis() + 5000L));
        } else {
            errRepo(0, adinfo, "没有TTbanner广告次数");
            Logger.e("TTBannerAD  没有TT banner广告次数 ");
        }
    }

    //Top information flow native Template banner
    private void TTNativeBannerExpressAD(ADInfoData adinfo) {
        if (Constants.closeTTsdk) return;
        Logger.d("TTNativeBannerExpressAD");

        if (adinfo.getAdtime() > Constants.USED_BAD_TT) {

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mTTAdNative == null) {
                        mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                    }

                    Logger.d("TTNativeBannerExpressAD Width = " + mBannerAdContainer.getMeasuredWidth());
                    Logger.d("TTNativeBannerExpressAD Height = " + mBannerAdContainer.getMeasuredHeight());
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(adinfo.getAdposid())
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(mBannerAdContainer.getMeasuredWidth(), 90)
                            .setImageAcceptedSize(640, 320)
                            .build();

                    mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            Logger.d("TTNativeBannerExpressAD onError :" + "code =" + code + ", msg =" + msg);
                            errRepo(0, adinfo, "TTNativeBannerAD加载失败");
                            Constants.isNEBADTimeOutTT = true;
                            toastADError("TTNativeBannerExpressAD onError :" + "code = " + code + ", msg = " + msg);
                            mBannerAdListener.onNoAD(msg);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            Logger.d("TTNativeBannerExpressAD onNativeExpressAdLoad");
                            if (ads == null || ads.size() == 0) {
                                return;
                            }

                            Constants.isNEBADTimeOutTT = false;
                            TTNativeExpressAd ad = ads.get(0);

                            errRepo(1, adinfo, "TTNativeBannerExpressAD 加载成功");

                            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                boolean isShow=true;
                                @Override
                                public void onAdClicked(View view, int type) {
                                    Logger.d("TTNativeBannerExpressAD onAdClicked");
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    Logger.d("TTNativeBannerExpressAD onAdShow");
                                    //上报显示成功
                                    if (isShow){
                                        isShow=false;
                                        Logger.d("TTNativeBannerExpressAD isShow = "+isShow);
                                        toastAdType("头条广告原生模板banner, 广告位id："+adinfo.getAdposid()+",优先级："+adinfo.getAdleve()+"，概率："+adinfo.getPr());
                                        errRepo(3, adinfo, "TTNativeBannerExpressAD 显示成功");
                                    }
                                }

                                @Override
                                public void onRenderFail(View view, String s, int i) {
                                    Logger.d("TTNativeBannerExpressAD onRenderFail");
                                    // A render failure after a successful load sets the timeout
                                    // flag again, so the pending timer can still fall back if it
                                    // has not fired yet.
                                    Constants.isNEBADTimeOutTT = true;
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    Logger.d("TTNativeBannerExpressAD onRenderSuccess");
                                    // The view is added only on onRenderSuccess, so the container
                                    // keeps its old content until rendering completes.
                                    mBannerAdContainer.removeAllViews();
                                    mBannerAdContainer.addView(view);
                                }
                            });


                            ad.render();
                            // onBannerAdLoad is sent right after render() starts, before
                            // onRenderSuccess or onRenderFail has run.
                            mBannerAdListener.onBannerAdLoad();

                            //如果是下载类型的广告，可以注册下载状态回调监听
                            if (ad.getInteractionType() != 4) {
                                return;
                            }
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                // This flag makes the "downloading" toast appear once per ad
                                // instead of on every progress callback.
                                private boolean mHasShowDownloadActive = false;

                                @Override
                                public void onIdle() {
                                    Logger.d("TTNativeBannerExpressAD onIdle");
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    Logger.d("TTNativeBannerExpressAD onDownloadActive");

                                    if (!mHasShowDownloadActive) {
                                        mHasShowDownloadActive = true;
                                        toast("下载中，点击暂停");
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    Logger.d("TTNativeBannerExpressAD onDownloadPaused");
                                    toast("下载暂停，点击继续");
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    Logger.d("TTNativeBannerExpressAD onDownloadFailed");
                                    toast("下载失败，点击重新下载");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    Logger.d("TTNativeBannerExpressAD onInstalled");
                                    toast("安装完成，点击图片打开");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    Logger.d("TTNativeBannerExpressAD onDownloadFinished");
                                    toast("点击安装");
                                }
                            });
                        }
                    });
                }
            });
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("TTNativeBannerExpressAD Timer--TT-isNEBADTimeOutTT:" + Constants.isNEBADTimeOutTT);
                    // Like the other timers, this fires once, 5 s after the request, and spends
                    // one unit of mBAdCount for each fallback it makes.
                    if (Constants.isNEBADTimeOutTT && Constants.mBAdCount > 0) {
                        Constants.mBAdCount--;
                        //加载失败
                        errRepo(0, adinfo, "TTNativeBannerExpressAD load timeout");
                        ADInfoData adinfo = getAdLeveFirst(mBadADList);
                        if (adinfo != null) {
                            showAD(adinfo);
                        }
                    }
                }
            }, new Date(System.currentTimeMillis() + 5000L));
        } else {
            errRepo(0, adinfo, "没有TTbanner广告次数");
            Logger.e("TTBannerAD  没有TT banner广告次数  ");
        }
    }


    //------------------------自己的信息流广告----------------------------------------
    private void initSelfIadData(String codeid, final int sdkType) {
        HttpRequestData.getIAD(codeid, new Callback() {                  //请求id
            @Override
            public void onFailure(String string) {
                Logger.e("initSelfIadData onFailure: " + string);
            }

            @Override
            public void onResponse(String string) {
                initSelfIad(sdkType, string);
            }
        });
    }

    private void initSelfIad(int sdkType, String response) {
        Logger.d("initSelfIadData onResponse:" + response);
        // An empty response returns before anything is parsed or shown; a response that is not
        // valid JSON is only logged, and the interstitial below is still shown using the earlier
        // field values.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            // sdkType 3 fills the fields without the R prefix and reports through clickRepo at
            // once; sdkType 5 fills the R-prefixed set and reports nothing. Any other sdkType
            // changes no fields.
            if (sdkType == 3) {   //自己的插屏广告
                // getString and getInt throw JSONException when a key is missing, so the fields
                // assigned before that key keep their new values and the rest keep their old ones.
                JSONObject json = new JSONObject(response);
                mDownloadUrl = json.getString("download");
                mOpenType = json.getString("opentype");
                mUrl = json.getString("url");
                mId = json.getInt("id");
                mCodeid = json.getString("codeid");

                HttpRequestData.clickRepo(mCodeid, mId, 3, 0);
            } else if (sdkType == 5) {
                JSONObject json = new JSONObject(response);
                mRDownloadUrl = json.getString("download");
                Logger.d("url = "+mRDownloadUrl);
                mROpenType = json.getString("opentype");
                mRUrl = json.getString("url");
                mRId = json.getInt("id");
                mRCodeid = json.getString("codeid");
            }
        } catch (JSONException e) {
            Logger.e("initSelfIadData JSONException :" + e.toString());
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示自己的插屏
                ADInfoData adinfo = getSDKType(mIadADList, 10);
                FunuInterstitialAD(adinfo);
            }
        });
    }

    /**
     * Routing depends on the pair (sdktype, stype): 1/9 goes to a TT video, 1/1 to a TT
     * interstitial, and 2/1 or 2/11 to a GDT interstitial. Any other pair is dropped silently.
     */
    private void initIad(ADInfoData iadinfo) {
        if (iadinfo == null) {
            Logger.e("iadinfo == null");
            return;
        }

        if (iadinfo.getSdktype() == 1) {

            if (iadinfo.getStype() == 9) {

                TTVideoAD(iadinfo);

            } else if (iadinfo.getStype() == 1) {

                TTInterstitialAD(iadinfo);
            }

        } else if (iadinfo.getSdktype() == 2) {

            if (iadinfo.getStype() == 1) {

                GDTInterstitialAD(iadinfo);

            } else if (iadinfo.getStype() == 11) {

                GDTInterstitialAD(iadinfo);
            }

        }
    }
}
