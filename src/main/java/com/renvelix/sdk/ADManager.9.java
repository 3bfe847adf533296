package com.renvelix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.InteractionAdListener;
import com.renvelix.sdk.interfaces.VideoADListener;
import com.renvelix.sdk.utils.DimensionUtil;
import com.renvelix.sdk.utils.DownloadTask;
import com.renvelix.sdk.utils.HttpRequestData;
import com.renvelix.sdk.utils.Logger;
import com.renvelix.sdk.utils.RandomData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class ADManager {

    private static Activity mContext;

    private Timer mTimer;
    private String mCodeid;
    private int mId;

    //插屏广告
    private List<ADInfoData> mIadADList;
    //插屏广告onFail时的播放队列
    private List<ADInfoData> mIadADListForFail;
    //全屏视频广告
    private List<ADInfoData> mVADList;
    //插屏广告事件监听
    private InteractionAdListener mInteractionAdListener;
    // 视频广告事件监听
    private VideoADListener mVideoAdListener;

    //TT全屏视频广告
    private TTFullScreenVideoAd mTTFullVideoAd;
    //TT插屏
    private TTInteractionAd mTtInteractionAd;
    //GDT插屏
    private UnifiedInterstitialAD mGdtIad;

    private TTAdNative mTTAdNative;
    private String mOpenType;
    private String mDownloadUrl;
    private LinearLayout linearLayout;
    private WebView webView;
    private NativeUnifiedADData ad;
    private String mUrl;

    private void FunuInterstitialAD(final ADInfoData adinfo) {
        Logger.d("FunuInterstitialAD -- -");
        // Leave when this ad's allowed count (getAdtime) is already below the number of self-run
        // interstitials shown so far, so the quota is spent.
        if(null == adinfo || adinfo.getAdtime() < Constants.USED_IAD_SELF){
            return;
        }
        Constants.isCanShowIadSELF = true;
        // The overlay is built only once; later calls skip building and only reload mUrl into the
        // existing WebView at the end.
        if (null == linearLayout) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
            int width = 480;
            int height = 480;
            try{
                if (Build.VERSION.SDK_INT >= 17){
                    Point outPoint = new Point();;
                    defaultDisplay.getRealSize(outPoint);
                    width = outPoint.x;
                    height = outPoint.y;
                }else if ( Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    width = (Integer) mGetRawW.invoke(defaultDisplay);
                    height = (Integer) mGetRawH.invoke(defaultDisplay);
                }else{
                    width = dm.widthPixels;
                    height = dm.heightPixels;
                }
            }catch(Exception e){
                Logger.e("loadTTRewardAd Exception = " + e.toString());
            }
            //设置宽高
            int adLayoutWidth;
            int adLayoutHeight;
            int left;
            // The ad box is a square whose side is 90% of the shorter screen edge, and half of the
            // leftover 10% becomes the left padding. For example, on a 1080x1920 portrait screen
            // the side is 972 and left is 54.
            if(width > height) {
                adLayoutWidth = height * 9 / 10;
                adLayoutHeight = height * 9 / 10;
                left = height / 10 / 2;
            }else {
                adLayoutWidth = width * 9 / 10;
                adLayoutHeight = width * 9 / 10;
                left = width / 10 / 2;
            }

            linearLayout = new LinearLayout(mContext);
            // The overlay starts hidden. showFunuInterstitialAD makes it visible and closeFunuIad
            // hides it again.
            linearLayout.setVisibility(View.GONE);
            linearLayout.setBackgroundColor(Color.argb(100, 0, 0, 0));
            linearLayout.setClickable(false);
            linearLayout.setFocusable(false);
            // Returning true consumes every touch on the dimmed backdrop, so nothing underneath
            // the overlay reacts while it is shown.
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            RelativeLayout rlAdContent = new RelativeLayout(mContext);
            LinearLayout.LayoutParams rlAdContentParams = new LinearLayout.LayoutParams(adLayoutWidth, adLayoutHeight);
            rlAdContentParams.gravity = Gravity.CENTER;
            rlAdContent.setLayoutParams(rlAdContentParams);

            // The WebView is created once and reused, so its settings and client are applied only
            // on first creation.
            if (null == webView) {
                webView = new WebView(mContext);
                webView.setLayoutParams(rlAdContent.getLayoutParams());
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                webView.getSettings().setJavaScriptEnabled(true);
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.clearSslPreferences();
                webView.getSettings().setBlockNetworkImage(false);
                rlAdContent.addView(webView);
            }

            // This transparent layer lies over the WebView and takes the clicks, so a tap anywhere
            // on the ad goes through mOpenType rather than to the page.
            LinearLayout lytADView = new LinearLayout(mContext);
            lytADView.setLayoutParams(rlAdContent.getLayoutParams());
            lytADView.setBackgroundColor(Color.TRANSPARENT);
            lytADView.setClickable(true);
            lytADView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("FunuInterstitialAD onClick");
                    //file：应用内下载；browser：调起浏览器下载；url：打开跳转页面
                    switch(mOpenType){
                        case "file":
                            if (mInteractionAdListener != null) {
                                mInteractionAdListener.onInteractionAdClick();
                            }
                            // Only one download runs at a time. Constants.iadDownLoadURL holds the
                            // active URL and is cleared in downloadFinish. Clicks during a
                            // download only show a toast, with a different message when another
                            // URL is downloading.
                            if(TextUtils.isEmpty(Constants.iadDownLoadURL)){
                                Constants.iadDownLoadURL = mDownloadUrl;
                                Logger.d("downLoadURL = " + Constants.url);
                                new DownloadTask(mContext, new DownloadTask.DownLoadListener() {
                                    @Override
                                    public void downloadFinish() {
                                        Logger.d("jumpFunc downloadFinish");
                                        Constants.iadDownLoadURL = null;
                                    }
                                }).execute(mDownloadUrl);
                                toast("开始下载");
                                errRepo(1,adinfo,"自有插屏广告被点击并开始下载");
                            }else {
                                if(Constants.iadDownLoadURL.equals(mDownloadUrl)){
                                    toast("正在下载");
                                }else{
                                    toast("正在下载其他游戏，请稍后再下载...");
                                }
                            }
                            break;
                        case "browser":
                            closeFunuIad();
                            downloadByBrowser(mContext,mDownloadUrl);
                            errRepo(1,adinfo,"自有插屏广告被点击，调起浏览器下载");
                            break;
                        case "url":
                            Intent intent = new Intent(mContext,JumpActicity.class);
                            intent.putExtra("url",mDownloadUrl);
                            mContext.startActivity(intent);
                            break;
                    }
                    // The click is reported for every open type, including one that matched no
                    // case.
                    HttpRequestData.clickRepo(mCodeid,mId, 3, 2);
                }
            });
            rlAdContent.addView(lytADView);

            // This button has no text or colour and sits in the top-right corner, 50dp square.
            // Tapping it closes the ad.
            Button adLayout = new Button(mContext);
            RelativeLayout.LayoutParams adLayoutPar = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mContext, 50), DimensionUtil.dip2px(mContext, 50));
            adLayoutPar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adLayoutPar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adLayout.setLayoutParams(adLayoutPar);

            adLayout.setBackgroundColor(Color.TRANSPARENT);
            adLayout.setTextSize(DimensionUtil.sp2px(mContext, 10f));//设置字体大小
            adLayout.setTextColor(Color.BLACK);//字体颜色黑色
            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeFunuIad();
                    errRepo(1,adinfo,"自有插屏广告被点击");
                }
            });
            rlAdContent.addView(adLayout);
            linearLayout.addView(rlAdContent);
            // The left padding shifts the square box right so it sits near the middle of the
            // full-screen backdrop.
            linearLayout.setPadding(left, 0, 0, 0);
            // The backdrop is given the full real screen size so it covers the whole activity.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
            mContext.addContentView(linearLayout, linearParams);
            if (mInteractionAdListener != null) {
                mInteractionAdListener.onInteractionAdLoad();
            }
        }
        // This runs on every call, so an already built overlay also reloads its page.
        webView.loadUrl(mUrl);
    }

    private void closeFunuIad(){
        // Changing visibility has to happen on the UI thread, because this method can be called
        // from click handlers or from other threads.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linearLayout.setVisibility(View.GONE);
            }
        });
        // After closing, the self-run ad data for sdk type 10 is initialised again so the next
        // show has fresh content.
        String iadId = getSDKType(mIadADList, 10).getAdposid();
        initSelfIadData(iadId, 3);
        if (mInteractionAdListener != null) {
            mInteractionAdListener.onInteractionAdDismiss();
        }
        errRepo(1,getSDKType(mIadADList, 10),"自有插屏广告关闭");
    }

    private void showFunuInterstitialAD() {
        // Starting to show resets the interstitial try counter.
        Constants.tryIADNum = 0;
        if (null != linearLayout) {
            Logger.d("showFunuInterstitialAD");
            toastAdType("自有插屏");
            // These counters feed the quota checks in FunuInterstitialAD and showInterstitialAD.
            Constants.USED_IAD_SELF++;
            Constants.USED_TIME_IAD++;
            if (mInteractionAdListener != null) {
                mInteractionAdListener.onInteractionAdShow();
            }
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    linearLayout.setVisibility(View.VISIBLE);
                    Logger.d("adLayout.getvisibility = ");
                    Logger.d(linearLayout.getVisibility());
                }
            });
            // This reports a show event, with action 1, for the ad position and id.
            HttpRequestData.clickRepo(mCodeid,mId, 3, 1);
            errRepo(3,getSDKType(mIadADList, 10),"自有插屏广告成功显示");
        }
    }

    /**
     * 显示插屏广告
     *
     * @param activity              调用者的 Activity
     * @param interactionAdListener 插屏广告事件监听器
     */
    public void showInterstitialAD(Activity activity, InteractionAdListener interactionAdListener) {
        Logger.d("showInterstitialAD request");
        mContext = activity;
        mInteractionAdListener = interactionAdListener;
        // Once USED_TIME_IAD reaches ADTIMES, no more interstitials are shown and the listener
        // only gets onNoAD.
        if(Constants.USED_TIME_IAD >= Constants.ADTIMES){
            if(null != mInteractionAdListener){
                mInteractionAdListener.onNoAD();
            }
            return;
        }
        if(null != mIadADList && mIadADList.size() > 0) {
            Logger.d("mIadADList = " + mIadADList);
            //保存一份用于广告onFail时播放使用，避免多次请求
            mIadADListForFail = copyIadList(mIadADList);
            //从广告列表中获取广告类型
            ADInfoData adinfo = RandomData.getADType(mIadADList);
            showAD(adinfo);
            //从使用列表中删除已使用的广告请求
            mIadADListForFail.remove(adinfo);
        }else{
            Logger.e("mIadADList is null");
            // With no ad list, the data is loaded again, and the current request still ends with
            // onNoAD.
            reLoadInit();
            if(null != mInteractionAdListener){
                mInteractionAdListener.onNoAD();
            }
        }
    }

    /**
     * This is a shallow copy. It holds the same ADInfoData objects, so removing items from the
     * copy leaves the main list unchanged.
     */
    private List copyIadList(List target){
        List newList = new ArrayList();
        newList.addAll(target);
        return newList;
    }

    public void showInterstitialADOnFail() {
        Logger.d("call showInterstitialADOnFail");
        // Call this only after showInterstitialAD has filled the fallback list. Each call uses up
        // one entry, in list order, until the list is empty.
        if(mIadADListForFail.size() > 0){
            Logger.d("mIadADListForFail = " + mIadADListForFail);
            ADInfoData adinfo = mIadADListForFail.get(0);
            mIadADListForFail.remove(adinfo);
            showAD(adinfo);
        }
    }

    private void showIAD() {
        //显示时将尝试次数清零
        Constants.tryIADNum = 0;
        // Both network ads must be shown on the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (Constants.SDK_TYPE_IAD){
                    case "TT":
                        Logger.d("TT  showIAD");
                        mTtInteractionAd.showInteractionAd(mContext);
                        // The TT interstitial object is dropped after one show, so it has to be
                        // loaded again before it can show again.
                        mTtInteractionAd = null;
                        break;
                    case "GDT":
                        Logger.d("GDT  showIAD");
                        mGdtIad.show();
                        break;
                }
            }
        });

    }

    private void showIVAD(ADInfoData adinfo) {
        if(null == adinfo){
            Logger.e("showIVAD adinfo = null");
        }

    }

    /**
     * Only sdk type 1 (TT) has a full-screen video loader. Other types do nothing.
     */
    private void initVad(ADInfoData adinfo) {
        if(null == adinfo){
            Logger.d("vadinfo = null");
            return;
        }
        switch (adinfo.getSdktype()){
            case 1:
                TTVideoAD(adinfo);
                break;
        }
    }

    private void TTVideoAD(final ADInfoData adinfo) {
        if(Constants.closeTTsdk){
            return;
        }
        Logger.d("TTVideoAD");
        // Quota check: when the allowed count is below the number of TT videos already shown, the
        // ad is marked unavailable and reported, and nothing is loaded.
        if(adinfo.getAdtime() < Constants.USED_VAD_TT){
            Constants.isCanShowVadTT = false;
            Logger.e("TTVideoAD 没有TT全屏视频广告");
            errRepo(0,adinfo,"没有TT全屏视频广告次数");
            noADToast();
            return;
        }else{
            Constants.isCanShowVadTT = true;
        }
        // This flag stays true until onFullScreenVideoAdLoad clears it. The 10-second timer below
        // reads it to decide whether the load timed out.
        Constants.isTTVADTimeOut = true;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTTAdNative == null) {
                    mTTAdNative = TTAdManagerHolder.init(mContext,adinfo.getAdappid()).createAdNative(mContext);
                }
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
                // These are fallback sizes, used if reading the real screen size throws.
                int width = 1080;
                int height = 1920;
                try{
                    if (Build.VERSION.SDK_INT >= 17){
                        Point outPoint = new Point();;
                        defaultDisplay.getRealSize(outPoint);
                        width = outPoint.x;
                        height = outPoint.y;
                    }else if ( Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
                        Method mGetRawH = Display.class.getMethod("getRawHeight");
                        Method mGetRawW = Display.class.getMethod("getRawWidth");
                        width = (Integer) mGetRawW.invoke(defaultDisplay);
                        height = (Integer) mGetRawH.invoke(defaultDisplay);
                    }else{
                        width = dm.widthPixels;
                        height = dm.heightPixels;
                    }
                }catch(Exception e){
                    Logger.e("Exception = " + e.toString());
                }

                // The size requested from the ad SDK is the full real screen size, including
                // system bars when it is available.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adinfo.getAdposid())
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(width, height)
                        .setImageAcceptedSize(width, height)
                        .setOrientation(Constants.orientation)
                        .build();
                mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.e("TTVideoAD onError : code = " + code +",message = " + message);
                        // Constants.mAdCount is a retry budget. While it is above zero, an error
                        // only uses up one retry and keeps the timeout flag set, so the timer
                        // tries again. The listener hears onError only once the budget is gone.
                        if(Constants.mAdCount > 0) {
                            Constants.mAdCount--;
                            Constants.isTTVADTimeOut = true;
                        }else {
                            // The video listener is preferred. The interstitial listener gets the
                            // event only when no video listener is set, which is the case when a
                            // video is used as an interstitial.
                            if (mVideoAdListener != null) {
                                mVideoAdListener.onError(code, message);
                            } else if (mInteractionAdListener != null) {
                                mInteractionAdListener.onError(code, message);
                            }
                        }
                        if(Constants.mAdCount <= 0) {
                            errRepo(0,adinfo,"TT全屏视频广告加载失败："+message);
                        }
                        mTTFullVideoAd = null;
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        Logger.d("TTVideoAD  onFullScreenVideoAdLoad");
                        Constants.isTTVADTimeOut = false;
                        // A successful load refills the retry budget to 5 and cancels the pending
                        // timeout.
                        Constants.mAdCount = 5;
                        mTTFullVideoAd = ad;
                        mTTFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                Logger.d("TTVideoAD  onAdShow");
                                // Counters rise only when the ad is actually shown, not when it
                                // loads.
                                Constants.USED_VAD_TT ++;
                                Constants.USED_TIME_VAD++;
                                if (mVideoAdListener != null) {
                                    mVideoAdListener.onAdShow();
                                }else if(mInteractionAdListener != null){
                                    mInteractionAdListener.onInteractionAdShow();
                                }
                                errRepo(3,adinfo,"TT全屏视频广告显示成功");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Logger.d("TTVideoAD  onAdVideoBarClick");
                            }

                            @Override
                            public void onAdClose() {
                                Logger.d("TTVideoAD  onAdClose");
                                // After closing, the next video is preloaded right away: from the
                                // video list if it has entries, otherwise from the interstitial
                                // list.
                                mTTFullVideoAd = null;
                                if(null != mVADList && mVADList.size() > 0){
                                    initVad(getSDKType(mVADList, 1));
                                }else{
                                    initVad(getSsdkType(mIadADList, 1, 9));
                                }
                                if (mVideoAdListener != null) {
                                    mVideoAdListener.onAdClose();
                                }else if(mInteractionAdListener != null){
                                    mInteractionAdListener.onInteractionAdDismiss();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                Logger.d("TTVideoAD  onVideoComplete");
                                if (mVideoAdListener != null) {
                                    mVideoAdListener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                Logger.d("TTVideoAD  onSkippedVideo");
                                if (mVideoAdListener != null) {
                                    mVideoAdListener.onSkippedVideo();
                                }
                            }
                        });
                        errRepo(1,adinfo,"TT全屏视频广告加载成功");
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onFullScreenVideoAdLoad();
                        }else if(mInteractionAdListener != null){
                            mInteractionAdListener.onInteractionAdLoad();
                        }
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        Logger.d("TTVideoAD  onFullScreenVideoCached");
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onFullScreenVideoCached();
                        }
                    }
                });
            }
        });
        // This timer runs once, 10 seconds after the request. If the load is still pending and
        // retries remain, it loads again, which schedules another timer. If no retries remain, it
        // reports a timeout and, when a video listener is set, sends onNoAD.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.d("Timer--TT-isTTVADTimeOut:" + Constants.isTTVADTimeOut + ", mAdCount=" + Constants.mAdCount);
                if (Constants.isTTVADTimeOut && Constants.mAdCount <= 0) {
                    errRepo(0,adinfo,"TT全屏视频广告加载超时");
                }
                if (Constants.isTTVADTimeOut && Constants.mAdCount > 0) {
                    initVad(getSDKType(mVADList, 1));
                } else if (mVideoAdListener != null && Constants.mAdCount <= 0) {
                    mVideoAdListener.onNoAD();
                    errRepo(4,adinfo,"TT全屏视频广告显示失败");
                }
            }
        }, new Date(System.currentTimeMillis() + 10000));
    }

}
