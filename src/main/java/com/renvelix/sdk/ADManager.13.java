package com.renvelix.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.Callback;
import com.renvelix.sdk.interfaces.EmbeddedAdListener;
import com.renvelix.sdk.interfaces.RewardAdListener;
import com.renvelix.sdk.utils.DimensionUtil;
import com.renvelix.sdk.utils.DrawableUtil;
import com.renvelix.sdk.utils.HttpRequestData;
import com.renvelix.sdk.utils.Logger;
import com.renvelix.sdk.utils.RandomData;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public final class ADManager {
    private Timer mTimer;

    /**
     * The context is static, so it is shared by every instance and holds the last Activity that
     * was passed in.
     */
    private static Activity mContext;

    // gdt模板内嵌
    private NativeExpressADView gdtEmbeddedAD;
    private NativeExpressAD gdtNativeEmbeddedAD;

    /**
     * This user id is sent to the reward request unchanged unless it is assigned somewhere else.
     */
    private String mUserId = "123";

    private RewardAdListener mRewardAdListener;

    /**
     * Width is half the shorter side of the real screen. On a 1080x2340 portrait screen this gives
     * 540. If the size lookup throws, both sides stay 480 and the result is 240.
     */
    private int getIadWidth() {
        int width = 0;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth_ = dm.widthPixels;
        int screenHeight_ = dm.heightPixels;
        Display display = mContext.getWindowManager().getDefaultDisplay();
        int screenWidth = 480;
        int screenHeight = 480;
        try {
            // API 17 and above report the full physical size, including system bars. API 14 to 16
            // read the same values through hidden methods via reflection. Below 14 the app-area
            // metrics are used.
            if (Build.VERSION.SDK_INT >= 17) {//新版本
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {//旧版本
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);
            } else {
                screenWidth = screenWidth_;
                screenHeight = screenHeight_;
            }
        } catch (Exception e) {
            Logger.e("loadTTRewardAd Exception = " + e.toString());
        }
        if (screenWidth > screenHeight) {
            width = screenHeight * 5 / 10;
        } else {
            width = screenWidth * 5 / 10;
        }
        return width;
    }

    /**
     * Height is 90% of the longer side: 2340 * 9 / 10 = 2106, or 432 if the lookup fails and both
     * sides stay 480.
     */
    private int getIadHeight() {
        int height = 0;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth_ = dm.widthPixels;
        int screenHeight_ = dm.heightPixels;
        Display display = mContext.getWindowManager().getDefaultDisplay();
        int screenWidth = 480;
        int screenHeight = 480;
        try {
            if (Build.VERSION.SDK_INT >= 17) {//新版本
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {//旧版本
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);
            } else {
                screenWidth = screenWidth_;
                screenHeight = screenHeight_;
            }
        } catch (Exception e) {
            Logger.e("loadTTRewardAd Exception = " + e.toString());
        }
        // Unlike the width, this uses the longer side, so the result does not depend on
        // orientation.
        if (screenWidth < screenHeight) {
            height = screenHeight * 9 / 10;
        } else {
            height = screenWidth * 9 / 10;
        }
        return height;
    }
    ///////////////////////////////使用自己的H5提供的广告//////////////
    /**
     * 自己H5,使用自己的广告
     */
    private void showSelfRvad(final String URL) {
        final WebView webView = new WebView(mContext);
        // Every navigation is loaded inside this WebView, so links never open an external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Cache, history, form data and SSL choices are cleared before loading, so each show
        // starts from a fresh state.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.clearSslPreferences();
        webView.getSettings().setBlockNetworkImage(false);
        webView.loadUrl(URL);
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams TVlp = new LinearLayout.LayoutParams(DimensionUtil.dip2px(mContext, 25), DimensionUtil.dip2px(mContext, 25));
        textView.setLayoutParams(TVlp);
        textView.setClickable(true);
        textView.setGravity(Gravity.CENTER);
        Drawable drawable = DrawableUtil.getDrawable(
                Color.BLACK,
                Color.BLACK,
                1,
                8.0F
        );
        textView.setBackground(drawable);
        textView.setText("×");
        // The negative top padding, -12dp, shifts the × glyph upward inside the 25dp box.
        textView.setPadding(0, DimensionUtil.dip2px(mContext, -12), 0, 0);
        textView.setTextSize(DimensionUtil.sp2px(mContext, 10.0F));
        textView.setTextColor(Color.WHITE);
        // The close button is added as a child of the WebView itself, so it scrolls and hides
        // along with the page.
        webView.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the WebView but does not remove it from the content view. The
                // reward request is sent on every close, whether or not the page finished loading.
                webView.setVisibility(View.GONE);
                HttpRequestData.getReward(mUserId, new Callback() {
                    @Override
                    public void onFailure(String e) {
                        Logger.d("getReward onFailure");
                    }

                    @Override
                    public void onResponse(String data) {
                        getReward(data);
                    }
                });
            }
        });
        // The page is added over the whole Activity content at full size, on top of existing
        // views.
        mContext.addContentView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /*
     * {
     *   num :1
     * }
     * */
    private void getReward(String data) {
        Logger.d("getReward onResponse data =" + data);
        // An empty reply is ignored. A reward is reported only when num is positive and a listener
        // is set; malformed JSON or a missing num is just logged.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int num = jsonObject.getInt("num");
            if (num > 0 && mRewardAdListener != null) {
                mRewardAdListener.onRewardVerify(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /////////////////////////////////////////////////////////
    /**
     * 内嵌广告
     */
    private EmbeddedAdListener mEmbeddedAdListener;
    private FrameLayout EAdContainer;
    private boolean isShowDownLoadBtn;
    private List<ADInfoData> mEADList;

    /**
     * @Description 显示内嵌广告
     */
    public void showEmbeddedAD(Activity context,
                               FrameLayout adContainer, boolean withDownLoadBtn, final EmbeddedAdListener eListener) {
        Logger.d("showEmbeddedAD");
        this.mEmbeddedAdListener = eListener;
        this.EAdContainer = adContainer;
        this.isShowDownLoadBtn = withDownLoadBtn;
        isCloseEmbeddedAD = false;
        // The global embedded-ad quota is checked before mContext is replaced, so a refused call
        // keeps the previous Activity.
        if (Constants.USED_TIME_EAD >= Constants.ADTIMES) {
            Logger.e("没有内嵌广告次数");
            if (mEmbeddedAdListener != null) {
                mEmbeddedAdListener.onNoAD(-2, "没有广告");
            }
            return;
        }
        mContext = context;
        // With no placement list, reLoadInit runs instead of a show. Nothing in this method
        // retries the show after that.
        if (mEADList!=null&&mEADList.size() > 0) {
            showAD(RandomData.getADType(mEADList));
        } else {
            Logger.e("mEADList is null");
            reLoadInit();
        }
    }

    private void embeddedAD(final ADInfoData adinfo) {
        if (adinfo == null) {
            Logger.e("embeddedAD adinfo = null");
            return;
        }
        Logger.d("embeddedAD : " + adinfo.toString());
        // tryEADNum counts fallback attempts across calls, because it is a static in Constants.
        // Once it reaches the list size it is reset to 0 and onNoAD is reported, which ends the
        // chain of retries. An empty mEADList ends here on the first call.
        if (Constants.tryEADNum >= mEADList.size()) {
            Constants.tryEADNum = 0;
            if (mEmbeddedAdListener != null) {
                mEmbeddedAdListener.onNoAD(-2, "内嵌广告显示失败");
            }
            errRepo(4, adinfo, "内嵌广告显示失败");
            return;
        }
        int sdktype = adinfo.getSdktype();
        switch (sdktype) {
            case 1:
                Logger.d("show ead TT" + "====" + adinfo.getStype());
                if (adinfo.getStype() == 11 && Constants.TTEADShow) {
                    TTFeedExpressAD(adinfo);
                } else {
                    // A placement whose stype or enabled flag does not match is skipped. The next
                    // pick comes from getAdLeveFirst, and recursion stops once tryEADNum reaches
                    // the list size.
                    Constants.tryEADNum++;
                    if (Constants.tryEADNum < mEADList.size())
                        embeddedAD(getAdLeveFirst(mEADList));
                }

                break;
            case 2:
                Logger.d("show ead GDT" + "==" + adinfo.getStype());
                if (adinfo.getStype() == 11 && Constants.GDTEADShow) {
                    GdtNativeEmbeddedAD(adinfo);
                } else if (adinfo.getStype() == 12 && Constants.GDTUEADShow){
                    GdtNativeUnifiedEmbeddedAD(adinfo);
                }else {
                    Constants.tryEADNum++;
                    if (Constants.tryEADNum < mEADList.size())
                        embeddedAD(getAdLeveFirst(mEADList));
                }

                break;
            // This branch never increments tryEADNum, and an sdktype outside these cases falls
            // through silently, so neither of them moves on to another placement.
            case 14:
                Logger.d("show ead KS" + "==" + adinfo.getStype());
                KSNativeFeedAD(adinfo);
                break;
        }
    }
    /****************************** GDT模板内嵌广告********************************************************/
    private boolean isCloseEmbeddedAD;

    /**
     * 加载和添加广点通模板内嵌
     */
    private void GdtNativeEmbeddedAD(final ADInfoData adinfo) {
        if (Constants.closeGDTsdk) {
            return;
        }
        Logger.d("GdtNativeEmbeddedAD");
        // Set to true before loading so the timer treats the request as timed out until onADLoaded
        // sets it to false. The failure and render-fail paths set it back to true.
        Constants.isGDTEADTimeOut = true;
        Constants.GDTEADShow = true;
        // adtime is a per-placement cap. Loading goes ahead only while the count of exposures
        // already used, USED_EAD_GDT, is strictly below it. For example, adtime 3 allows exposures
        // 0, 1 and 2, then stops.
        if (adinfo.getAdtime() > Constants.USED_EAD_GDT) {
            Constants.isCanShowEadGDT = true;
        } else {
            Constants.isCanShowEadGDT = false;
            Logger.e("GdtNativeEmbeddedAD  没有 GdtNativeEmbeddedAD 广告次数");
            errRepo(0, adinfo, "没有 GdtNativeEmbeddedAD 广告次数");
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK is initialised with this placement's app id on each load, before the ad
                // object is built.
                GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
                gdtNativeEmbeddedAD = new NativeExpressAD(mContext,
                        new ADSize(500, 500), adinfo.getAdposid(),
                        new NativeExpressAD.NativeExpressADListener() {
                            @Override
                            public void onNoAD(AdError adError) {
                                Logger.e("GdtNativeEmbeddedAD onNoAD" + " code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                                errRepo(0, adinfo, "GdtNativeInterstitialAD加载失败");
                                Constants.isGDTEADTimeOut = true;
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                                }
                                Constants.GDTEADShow = false;
                                errRepo(0, adinfo, "GDT模版内嵌广告加载失败");
                                // On failure the GDT flag is turned off first, so the next pick
                                // cannot choose this branch again. It then falls back to whatever
                                // getAdLeveFirst returns, which goes through the tryEADNum limit.
                                embeddedAD(getAdLeveFirst(mEADList));
                            }

                            @Override
                            public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
                                Logger.d("GdtNativeEmbeddedAD onADLoaded");
                                Constants.isGDTEADTimeOut = false;
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onAdLoad();
                                }
                                // Only the first view is used; loadAD(1) requests a single ad. The
                                // list is indexed without a size check.
                                gdtEmbeddedAD = nativeExpressADViews.get(0);
                                // Pattern type 2 gets a media listener; the listener methods only
                                // log.
                                if (gdtEmbeddedAD.getBoundData().getAdPatternType() == 2) {
                                    gdtEmbeddedAD.setMediaListener(new NativeExpressMediaListener() {
                                        @Override
                                        public void onVideoInit(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoInit");
                                        }

                                        @Override
                                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoLoading");
                                        }

                                        @Override
                                        public void onVideoCached(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoCached");
                                        }

                                        @Override
                                        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoReady");
                                        }

                                        @Override
                                        public void onVideoStart(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoStart");
                                        }

                                        @Override
                                        public void onVideoPause(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoPause");
                                        }

                                        @Override
                                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoComplete");
                                        }

                                        @Override
                                        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoError");
                                        }

                                        @Override
                                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoPageOpen");
                                        }

                                        @Override
                                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoPageClose");
                                        }
                                    });
                                }
                                //加载成功渲染广告
                                gdtEmbeddedAD.render();
                                errRepo(1, adinfo,
                                        "GDT模版内嵌广告加载成功");
                                // The previous embedded ad is cleared even when the new one will
                                // not be added. A close that happens while loading therefore
                                // leaves the container empty.
                                EAdContainer.removeAllViews();
                                Logger.d("EAdContainer.addView(gdtEmbeddedAD) isCloseEmbeddedAD = " + isCloseEmbeddedAD);
                                // isCloseEmbeddedAD is reset to false on every showEmbeddedAD
                                // call, so only a close after that call suppresses the view.
                                if (!isCloseEmbeddedAD) {
                                    EAdContainer.addView(gdtEmbeddedAD);
                                }
                                toastAdType("广点通广告原生模板内嵌, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                            }

                            @Override
                            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                                //渲染失败
                                Logger.e("GdtNativeEmbeddedAD onRenderFail");
                                errRepo(0, adinfo, "GdtNativeEmbeddedAD 加载失败");
                                Constants.isGDTEADTimeOut = true;
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onNoAD(-2, "广告渲染失败");
                                }
                                Constants.GDTEADShow = false;
                                errRepo(0, adinfo, "GDT模版内嵌广告渲染失败");
                                // Same fallback as onNoAD, with GDTEADShow cleared first so the
                                // retry skips this branch.
                                embeddedAD(getAdLeveFirst(mEADList));
                            }

                            @Override
                            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onRenderSuccess");
                                // isCanShowEadGDT is set true again here; it was set false only
                                // when the exposure cap was reached.
                                Constants.isCanShowEadGDT = true;
                            }

                            @Override
                            public void onADExposure(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onADExposure");
                                errRepo(3, adinfo, "GDT模版内嵌广告显示成功");
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onAdShow();
                                }
                                // Both counters advance only on exposure, not on load.
                                // USED_TIME_EAD is checked against ADTIMES in showEmbeddedAD, and
                                // USED_EAD_GDT is checked against adtime in GdtNativeEmbeddedAD.
                                Constants.USED_TIME_EAD++;
                                Constants.USED_EAD_GDT++;

                            }

                            @Override
                            public void onADClicked(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onADClicked");
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onADClosed(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onADClosed");
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onAdClose();
                                }
                            }

                            @Override
                            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onADLeftApplication");
                            }

                            @Override
                            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onADOpenOverlay");
                            }

                            @Override
                            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onADCloseOverlay");
                            }
                        });
                // 视频自动播放设置
                gdtNativeEmbeddedAD.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayPolicy(1)
                        .setAutoPlayMuted(true)
                        .build());
                //优化用户下载安装体验，建议使用较弹窗交互难度更小的方式 NOConfirm
                gdtNativeEmbeddedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
                // The request is posted to the UI thread, so the timer below is scheduled before
                // the load starts. mTimer must already be non-null at this point.
                gdtNativeEmbeddedAD.loadAD(1);
            }
        });
        //超时加载
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.d("Timer--GDT-isEADTimeOut:" + Constants.isGDTEADTimeOut + "," + "   mAdCount:" + Constants.mAdCount);
                if (Constants.isGDTEADTimeOut && Constants.mAdCount <= 0) {
                    errRepo(0, adinfo, "GdtNativeEmbeddedAD 加载超时");
                }
            }
        }, new Date(System.currentTimeMillis() + 5000));
    }

}
