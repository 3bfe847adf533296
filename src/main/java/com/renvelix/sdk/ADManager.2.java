package com.renvelix.sdk;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.SplashAdListener;
import com.renvelix.sdk.utils.FileUtil;
import com.renvelix.sdk.utils.HttpRequestData;
import com.renvelix.sdk.utils.Logger;
import com.renvelix.sdk.utils.RandomData;
import com.renvelix.sdk.utils.StringUtils;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds ad-quota state and drives splash ads across several ad networks. It keeps the current
 * Activity in a static field, so that Activity stays reachable until showSplashAD replaces it.
 */
public final class ADManager {
    private String idCardNum = "";                  //储存身份证号
    private long playGameDate = 0;
    private static Activity mContext = null;    //上下文

    private JSONObject initJO;  // 与保存数据一起写入文件的初始化数据
    private JSONObject sadJo;

    private Timer mTimer;
    private FrameLayout mSplashAdContainer; // 开屏广告需要显示的容器

    private List<ADInfoData> mSadADList;

    private SplashAdListener mSplashAdListener;

    private TTAdNative mTTAdNative;   //加载广告类

    private NativeUnifiedADData ad;

    private boolean isFirstInstall; //是否首次安装

    private boolean isSave;

    private int noRealNameMonth;

    private int noRealNameDay;

    /**
     * 重置广告相关统计数据
     */
    private void refreshADTime() {
        // Zeroes every per-type and per-network usage counter, so each quota check starts over.
        // saveData writes these same counters out, so a reset followed by a save stores all zeros.
        Logger.d("refresh AD time data");
        Constants.USED_TIME_BAD = 0;
        Constants.USED_TIME_IAD = 0;
        Constants.USED_TIME_SAD = 0;
        Constants.USED_TIME_VAD = 0;
        Constants.USED_TIME_RVAD = 0;
        Constants.USED_TIME_EAD = 0;

        Constants.USED_SAD_TT = 0;
        Constants.USED_BAD_TT = 0;
        Constants.USED_IAD_TT = 0;
        Constants.USED_VAD_TT = 0;
        Constants.USED_RVAD_TT = 0;
        Constants.USED_EAD_TT = 0;


        Constants.USED_SAD_GDT = 0;
        Constants.USED_BAD_GDT = 0;
        Constants.USED_IAD_GDT = 0;
        Constants.USED_RVAD_GDT = 0;
        Constants.USED_EAD_GDT = 0;
        Constants.USED_UEAD_GDT = 0;

        Constants.USED_SAD_BD = 0;
        Constants.USED_BAD_BD = 0;
        Constants.USED_IAD_BD = 0;
        Constants.USED_RVAD_BD = 0;

        Constants.USED_IAD_MTG = 0;
        Constants.USED_IVAD_MTG = 0;
        Constants.USED_RVAD_MTG = 0;

        Constants.USED_SAD_TA = 0;
        Constants.USED_BAD_TA = 0;
        Constants.USED_IAD_TA = 0;

        Constants.USED_SAD_OW = 0;
        Constants.USED_IAD_OW = 0;
        Constants.USED_IVAD_OW = 0;
        Constants.USED_RVAD_OW = 0;

        Constants.USED_RVAD_AWD = 0;
        Constants.USED_SAD_AWD = 0;
        Constants.USED_IAD_AWD = 0;

        Constants.USED_RVAD_KUAISHOU = 0;
        Constants.USED_SAD_KUAISHOU = 0;
        Constants.USED_IAD_KUAISHOU = 0;
    }

    /**
     * 广告信息写入到文件
     */
    private void saveData() {
        // Without the init data nothing is written. The file always pairs "init" with "save", so a
        // missing initJO would leave a half record.
        if (null == initJO) {
            Logger.e("saveData is null");
            return;
        }
        // Each key mirrors a counter in Constants. Renaming a key here changes what a later read
        // of the file finds.
        try {
            JSONObject saveJo = new JSONObject();
            saveJo.put("sv", Constants.SDKVersion);
            saveJo.put("times", Constants.ADTIMES);
            saveJo.put("day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH counts from zero, so January is stored as 1. Day, month and year each
            // call Calendar.getInstance() separately, so a save made exactly at midnight can mix
            // two dates.
            saveJo.put("month", Calendar.getInstance().get(Calendar.MONTH) + 1);
            saveJo.put("year", Calendar.getInstance().get(Calendar.YEAR));
            saveJo.put("sadtime", Constants.USED_TIME_SAD);
            saveJo.put("badtime", Constants.USED_TIME_BAD);
            saveJo.put("iadtime", Constants.USED_TIME_IAD);
            saveJo.put("rvadtime", Constants.USED_TIME_RVAD);
            saveJo.put("vadtime", Constants.USED_TIME_VAD);
            saveJo.put("eadtime", Constants.USED_TIME_EAD);

            saveJo.put("ttvadtime", Constants.USED_VAD_TT);
            saveJo.put("ttrvadtime", Constants.USED_RVAD_TT);
            saveJo.put("ttsadtime", Constants.USED_SAD_TT);
            saveJo.put("ttiadtime", Constants.USED_IAD_TT);
            saveJo.put("ttbadtime", Constants.USED_BAD_TT);
            saveJo.put("tteadtime", Constants.USED_EAD_TT);

            saveJo.put("gdtrvadtime", Constants.USED_RVAD_GDT);
            saveJo.put("gdtsadtime", Constants.USED_SAD_GDT);
            saveJo.put("gdtiadtime", Constants.USED_IAD_GDT);
            saveJo.put("gdtbadtime", Constants.USED_BAD_GDT);
            saveJo.put("gdteadtime", Constants.USED_EAD_GDT);
            saveJo.put("gdtueadtime", Constants.USED_UEAD_GDT);

            saveJo.put("bdrvadtime", Constants.USED_RVAD_BD);
            saveJo.put("bdsadtime", Constants.USED_SAD_BD);
            saveJo.put("bdiadtime", Constants.USED_IAD_BD);
            saveJo.put("bdbadtime", Constants.USED_BAD_BD);

            saveJo.put("owrvadtime", Constants.USED_RVAD_OW);
            saveJo.put("owsadtime", Constants.USED_SAD_OW);
            saveJo.put("owiadtime", Constants.USED_IAD_OW);
            saveJo.put("owivadtime", Constants.USED_IVAD_OW);

            saveJo.put("mtgiadtime", Constants.USED_IAD_MTG);
            saveJo.put("mtgivadtime", Constants.USED_IVAD_MTG);
            saveJo.put("mtgrvadtime", Constants.USED_RVAD_MTG);

            saveJo.put("tasadtime", Constants.USED_SAD_TA);
            saveJo.put("taiadtime", Constants.USED_IAD_TA);
            saveJo.put("tabadtime", Constants.USED_BAD_TA);
            saveJo.put("tarvadtime", Constants.USED_RVAD_TA);


            saveJo.put("awdsadtime", Constants.USED_SAD_AWD);
            saveJo.put("awdiadtime", Constants.USED_IAD_AWD);
            saveJo.put("awdrvadtime", Constants.USED_RVAD_AWD);

            saveJo.put("kuaishowsadtime", Constants.USED_SAD_KUAISHOU);
            saveJo.put("kuaishowiadtime", Constants.USED_IAD_KUAISHOU);
            saveJo.put("kuaishowrvadtime", Constants.USED_RVAD_KUAISHOU);

            // Play time and the ID card field are only added when this version check against
            // "1.5.1" passes. The first-install and no-real-name fields also need the "1.5.3"
            // check to pass.
            if (StringUtils.isBigVersion("1.5.1", Constants.SDKVersion)) {
                saveJo.put("playtime", playGameDate);
                saveJo.put("idcard", idCardNum);
                if (StringUtils.isBigVersion("1.5.3", Constants.SDKVersion)) {
                    saveJo.put("isFirstInstall", isFirstInstall);
                    saveJo.put("isSave", isSave);
                    saveJo.put("noRealNameMonth", noRealNameMonth);
                    saveJo.put("noRealNameDay", noRealNameDay);
                }
            }


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("init", initJO);
            jsonObject.put("save", saveJo);
            // If toString or the put calls throw, nothing is written. The exception is only
            // printed, so the caller never learns that the save failed.
            FileUtil.writeExternal(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据SDK类型匹配对应的adinfo
     *
     * @param list    需要匹配的list
     * @param SDKType SDK类型
     * @return 对应的adinfo
     */
    private ADInfoData getSDKType(List<ADInfoData> list, int SDKType) {
        // Returns the first entry whose sdktype matches, or null. An empty list gives null, and a
        // null list throws.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSdktype() == SDKType) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * 根据SDK类型 以及 stype 匹配对应的adinfo
     *
     * @param list    需要匹配的list
     * @param SDKType SDK类型
     * @param stype   需要匹配的 stype
     * @return 对应的adinfo
     */
    private ADInfoData getSsdkType(List<ADInfoData> list, int SDKType, int stype) {
        // Both sdktype and stype must match. Of several matching entries, only the first is
        // returned.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSdktype() == SDKType
                    && list.get(i).getStype() == stype) {
                return list.get(i);
            }
        }
        return null;
    }


    /**
     * 显示对应广告类型
     *
     * @param adinfo 对应的adinfo
     */
    private void showAD(ADInfoData adinfo) {
        // Sends the request to the handler for its ad type. Types other than 1, 2, 3, 4, 5 and 7
        // are silently ignored.
        if (null == adinfo) {
            Logger.e("showAD adinfo = null");
            return;
        }
        switch (adinfo.getAdtype()) {
            case 2:
                initSplashAD(adinfo);
                break;
            case 1:
                bannerAD(adinfo);
                break;
            case 3:
                interstitialAD(adinfo);
                break;
            case 4:
                videoAD(adinfo);
                break;
            case 5:
                rewardVideoAD(adinfo);
                break;
            case 7:
                embeddedAD(adinfo);
                break;
            default:
                break;
        }
    }








    /**
     * Entry point for a splash request. The network check uses the Activity saved by an earlier
     * call, not the one passed in. On the first call that field is still null.
     */
    public void showSplashAD(final Activity activity, FrameLayout container, SplashAdListener listener, int timeout) {

        Logger.d("showSplashAD request");
        //没有网络
        if (!HttpRequestData.isNetworkConnected(mContext)) {
            Logger.e("isNetworkConnected：" + HttpRequestData.isNetworkConnected(mContext));
            // A missing network is reported through onNoAD. An exhausted quota below returns
            // without telling the listener anything.
            if (null != listener)
                listener.onNoAD();
            return;
        }

        //没有开屏广告的次数
        if (Constants.USED_TIME_SAD >= Constants.ADTIMES) {
            Logger.d("没有开屏广告次数");
            return;
        }

        // Per-network timeout flags are cleared for this new request. isSADTimeOut starts true, so
        // the 4 s timer counts any network that never reports success as a timeout.
        Constants.isSADTimeOutBD = false;       //百度开屏广告是否超时
        Constants.isSADTimeOutGDT = false;      //广点通开屏广告是否超时
        Constants.isSADTimeOutOW = false;       //OW开屏广告是否超时
        Constants.isSADTimeOutTT = false;       //头条开屏广告是否超时
        Constants.isSADTimeOutAWD = false;       //AWD开屏广告是否超时
        Constants.isSADTimeOut = true;          //是否超时

        mContext = activity;
        mSplashAdContainer = container;
        mSplashAdListener = listener;

        // The timeout is stored globally and is what both the GDT and TT requests pass on as their
        // fetch delay.
        Constants.mFetchDelay = timeout;

        // sadJo is recreated for every request.
        sadJo = new JSONObject();
        splashAD();
    }

    private void splashAD() {
        // The splash entry is picked by RandomData from the configured list. An empty or missing
        // list asks for a fresh init and reports no ad right away.
        if (mSadADList != null && mSadADList.size() > 0) {
            Logger.d("mSadADList:" + mSadADList.toString());
            showAD(RandomData.getADType(mSadADList));
        } else {
            reLoadInit();
            if (mSplashAdListener != null)
                mSplashAdListener.onNoAD();
        }
    }

    private void initSplashAD(ADInfoData adinfo) {

        if (null == adinfo) {
            Logger.e("initSplashAD adinfo = null");
            return;
        }

        // Only sdktype 1, 2 and 14 have splash handlers. Any other type does nothing, and the
        // listener is never called.
        if (adinfo.getSdktype() == 1) {
            //TT头条开屏广告
            TTSplashAD(adinfo);
        } else if (adinfo.getSdktype() == 2) {
            //广点通开屏广告
            GDTSplashAD(adinfo);
        } else if (adinfo.getSdktype() == 14) {
            //快手开屏广告
            kuaiShouSplashAD(adinfo);
        }
    }


    /***
     * 广点通开屏广告
     */
    private void GDTSplashAD(final ADInfoData adinfo) {
        if (Constants.closeGDTsdk) {
            return;
        }
        Logger.d("GDTSplashAD");
        // The per-network limit (adtime) must be above the GDT splash count already used.
        // Otherwise a failure is reported and no request or timer is started.
        if (adinfo.getAdtime() > Constants.USED_SAD_GDT) {
            // SplashAD and the container are views, so they are built on the UI thread.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The SDK is initialised with this entry's app id on every request.
                    GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());

                    new SplashAD(mContext, new View(mContext), adinfo.getAdposid(), new SplashADListener() {
                        @Override
                        public void onADDismissed() {
                            Logger.d("GDTSplashAD onADDismissed");
                            mSplashAdContainer.removeAllViews();
                            mSplashAdListener.onADDismissed();
                        }

                        @Override
                        public void onNoAD(AdError adError) {

                            Logger.e("GDTSplashAD onNoAD:" + adError.getErrorCode() + "," + adError.getErrorMsg() + ",posId:" + adinfo.getAdposid());
                            mSplashAdContainer.removeAllViews();
                            // A failure keeps isSADTimeOut true, so the pending timer treats this
                            // as a timeout and may try another entry.
                            Constants.isSADTimeOut = true;
                            errRepo(0, adinfo, "GDT 开屏广告加载失败：" + adError.getErrorMsg());
                            toastADError("GDT 开屏广告加载失败：" + adError.getErrorMsg());

                        }

                        @Override
                        public void onADPresent() {
                            Logger.d("GDTSplashAD onADPresent");
                            // Success clears isSADTimeOut, which stops the timer's fallback. Both
                            // the total and the GDT counter go up here, and not on load.
                            Constants.isSADTimeOut = false;
                            Constants.USED_TIME_SAD++;
                            Constants.USED_SAD_GDT++;
                            mSplashAdListener.onAdShow();
                            errRepo(1, adinfo, "GDT 开屏广告加载成功");
                        }

                        @Override
                        public void onADClicked() {
                            Logger.d("GDTSplashAD onADClicked");
                            mSplashAdContainer.removeAllViews();
                            mSplashAdListener.onAdClicked();
                        }

                        @Override
                        public void onADTick(long millisUntilFinished) {
                            // A tick at or below zero is reported as a skip. The container is
                            // cleared first, so the host never sees a stale view.
                            if (millisUntilFinished <= 0) {
                                Logger.d("GDTSplashAD onADTick:" + millisUntilFinished);
                                mSplashAdContainer.removeAllViews();
                                mSplashAdListener.onAdSkip();
                            }
                        }

                        @Override
                        public void onADExposure() {
                            Logger.d("GDTSplashAD onADExposure");
                            toastAdType("广点通广告开屏广告, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "概率：" + adinfo.getPr());
                            Constants.isSADTimeOut = false;
                            errRepo(3, adinfo, "GDT开屏广告显示成功");
                        }

                        @Override
                        public void onADLoaded(long expireTimestamp) {
                            Logger.d("GDTSplashAD onADLoaded");
                        }
                    }, Constants.mFetchDelay).fetchAndShowIn(mSplashAdContainer);
                }
            });

            // The check runs 4 s later no matter what timeout was passed in. mSadLoadCount limits
            // how many fallbacks one request may chain.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("GDTSplashAD Timer--GDT-isSADTimeOut:" + Constants.isSADTimeOut + "\nmSadLoadCount:" + Constants.mSadLoadCount);
                    //开屏超时并且，在合法的循环次数内
                    if (Constants.isSADTimeOut && Constants.mSadLoadCount > 0) {
                        Constants.isSADTimeOutGDT = true;
                        Constants.mSadLoadCount--;
                        // The count is compared only after it is lowered. With 3 entries, a count
                        // of 3 drops to 2, which equals size - 1, so the request ends with onNoAD
                        // and no further entry is tried.
                        if (Constants.mSadLoadCount == mSadADList.size() - 1) {
                            Constants.mSadLoadCount = 0;
                            mSplashAdListener.onNoAD();
                        } else {
                            errRepo(0, adinfo, "GDT开屏广告 load timeout");
                            // The fallback picks from getAdLeveFirst over the whole list, which
                            // can lead back to the same network. Each try schedules its own 4 s
                            // timer.
                            ADInfoData data = getAdLeveFirst(mSadADList);
                            if (null != data) showAD(data);
                        }
                    } else {
                        // When no fallback budget is left, onNoAD is sent even if the ad succeeded
                        // and isSADTimeOut is false.
                        if (Constants.mSadLoadCount <= 0) {
                            Logger.e("开屏广告加载失败1");
                            errRepo(0, adinfo, "开屏广告加载失败");
                            mSplashAdListener.onNoAD();
                        }
                    }

                }
            }, new Date(System.currentTimeMillis() + 4 * 1000));
        } else {
            Logger.e("GDTSplashAD  没有GDT开屏广告次数 ");
            errRepo(0, adinfo, "没有GDT开屏广告次数");
        }

    }

    /***
     * 头条开屏广告
     */
    private void TTSplashAD(final ADInfoData adinfo) {
        if (Constants.closeTTsdk) {
            return;
        }
        Logger.d("TTSplashAD");
        // Same quota rule as GDT, checked against the TT splash count.
        if (adinfo.getAdtime() > Constants.USED_SAD_TT) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // step2:创建TTAdNative对象
                        if (mTTAdNative == null) {
                            mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                        }

                        // The requested image size is the full screen in pixels.
                        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                        //step3:创建开屏广告请求参数AdSlot,具体参数含义参考文档
                        AdSlot adSlot = new AdSlot.Builder()
                                .setCodeId(adinfo.getAdposid())
                                .setSupportDeepLink(true)
                                .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
                                .build();
                        //step4:请求广告，对请求回调的广告作渲染处理
                        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                Logger.e("TTSplashAD onError:" + code + ",message:" + message + ",posId:" + adinfo.getAdposid());
                                // An error keeps the timeout flag set, so the timer can fall back.
                                // The listener still gets onError at once, so a host may see an
                                // error and a later ad from another network.
                                Constants.isSADTimeOut = true;
                                mSplashAdListener.onError(code, message);
                                errRepo(0, adinfo, "TT开屏广告加载失败：" + message);
                                toastADError("TTSplashAD onError:" + code + ",message:" + message);
                            }

                            @Override
                            public void onTimeout() {
                                Logger.d("TTSplashAD onTimeout");
                                Constants.isSADTimeOut = true;
                                mSplashAdListener.onError(-2, "timeout");
                            }

                            @Override
                            public void onSplashAdLoad(TTSplashAd ad) {
                                // The flag is cleared and success is reported before the null
                                // check. A null ad therefore shows nothing, yet it still stops the
                                // fallback.
                                Constants.isSADTimeOut = false;
                                Logger.d("TTSplashAD   onSplashAdLoad ：" + ad);
                                errRepo(1, adinfo, "TT广告加载成功");
                                if (null == ad) {
                                    return;
                                }
                                View view = ad.getSplashView();
                                mSplashAdContainer.removeAllViews();
                                //把SplashView 添加到ViewGroup中
                                mSplashAdContainer.addView(view);
                                // TT counts a show once its view is in the container, before
                                // onAdShow fires.
                                Constants.USED_TIME_SAD++;
                                Constants.USED_SAD_TT++;
                                //设置SplashView的交互监听器
                                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int type) {
                                        Logger.d("TTSplashAD onAdClicked");
                                        mSplashAdContainer.removeAllViews();

                                        mSplashAdListener.onAdClicked();

                                    }

                                    @Override
                                    public void onAdShow(View view, int type) {
                                        Logger.d("TTSplashAD onAdShow");
                                        mSplashAdListener.onAdShow();
                                        toastAdType("头条广告开屏广告, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                                        errRepo(3, adinfo, "TT广告显示成功");
                                    }

                                    @Override
                                    public void onAdSkip() {
                                        Logger.d("TTSplashAD onAdSkip");

                                        mSplashAdContainer.removeAllViews();
                                        mSplashAdListener.onAdSkip();
                                    }

                                    @Override
                                    public void onAdTimeOver() {
                                        Logger.d("TTSplashAD onADDismissed");
                                        mSplashAdContainer.removeAllViews();
                                        mSplashAdListener.onADDismissed();
                                    }
                                });
                            }
                        }, Constants.mFetchDelay);
                    } catch (Exception e) {
                        // An exception only sets the TT flag. isSADTimeOut stays true, so the
                        // timer still tries a fallback.
                        Constants.isSADTimeOutTT = true;
                        Logger.e("TTSplashAD Exception:" + e.toString());
                    }
                }
            });

            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("TTSplashAD Timer--TT-isSADTimeOut:" + Constants.isSADTimeOut + "\nmSadLoadCount:" + Constants.mSadLoadCount);
                    //开屏超时并且，在合法的循环次数内
                    if (Constants.isSADTimeOut && Constants.mSadLoadCount > 0) {
                        Constants.mSadLoadCount--;
                        // Unlike the GDT timer, this branch leaves mSadLoadCount at its lowered
                        // value instead of resetting it to zero.
                        if (Constants.mSadLoadCount == mSadADList.size() - 1) {
                            mSplashAdListener.onNoAD();
                        } else {
                            Constants.isSADTimeOutTT = true;
                            errRepo(0, adinfo, "TT开屏广告 load timeout");
                            ADInfoData data = getAdLeveFirst(mSadADList);
                            if (null != data) showAD(data);
                        }
                    } else {
                        if (Constants.mSadLoadCount <= 0) {
                            Logger.e("开屏广告加载失败2");
                            // Reported with code 4 here, while the GDT timer reports the same case
                            // with 0.
                            errRepo(4, adinfo, "开屏广告加载失败");
                            mSplashAdListener.onNoAD();
                        }
                    }

                }
            }, new Date(System.currentTimeMillis() + 4 * 1000));
        } else {
            Logger.e("TTSplashAD  没有TT开屏广告次数 ");
            errRepo(0, adinfo, "没有TT开屏广告次数");
        }
    }
}
