package com.renvelix.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.EmbeddedAdListener;
import com.renvelix.sdk.utils.Logger;
import com.renvelix.sdk.utils.StringUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告调用
 */
public final class ADManager {

    private static Activity mContext;
    private FrameLayout EAdContainer;
    private List<ADInfoData> mEADList;        //内嵌广告数据
    private EmbeddedAdListener mEmbeddedAdListener;
    private Timer mTimer;
    private boolean isCloseEmbeddedAD;

    //穿山甲
    private TTAdNative mTTAdNative;
    private View TTFeedExpressADView;

    //优量汇
    private NativeUnifiedADData ad;
    private NativeAdContainer mContainer;
    private View inflate;
    private NativeExpressADView gdtEmbeddedAD;

    //防沉迷
    private String idCardNum = "";
    private boolean IDCardValidate = false;
    private int realNameCheck = 0;//非0时实名窗口可关闭
    private int realNameShow = 1;//是否显示防沉迷窗口   0-是；1-否


    /*
     * 头条模板渲染信息流广告
     * */
    private void TTFeedExpressAD(ADInfoData adinfo) {
        // When the TT SDK is switched off through Constants.closeTTsdk, no state flags are touched
        // and no timeout check is scheduled.
        if (Constants.closeTTsdk) {
            return;
        }
        Logger.d("TTFeedExpressAD");
        // Both flags are raised before the request starts. isTTEADTimeOut is cleared only when a
        // non-empty ad list arrives, so the 5-second timer below reports a timeout for anything
        // that gets no further than that.
        Constants.isTTEADTimeOut = true;
        Constants.TTEADShow = true;
        // This is a quota check. An ad is requested only while the configured count is above the
        // number already shown (USED_EAD_TT goes up in onAdShow). For example, with adtime 3 and
        // USED_EAD_TT 3 the request is refused and reported as a failure.
        if (adinfo.getAdtime() > Constants.USED_EAD_TT) {
            Constants.isCanShowEadTT = true;
        } else {
            Constants.isCanShowEadTT = false;
            Logger.e("TTFeedExpressAD  没有 TTFeedExpressAD 广告次数");
            errRepo(0, adinfo, "没有 TTFeedExpressAD 广告次数");
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*
                 * 创建TTAdNative对象,用于调用广告请求接口
                 * */
                if (mTTAdNative == null) {
                    // The native loader is created once and reused. TTFeedAD reads mTTAdNative
                    // without creating it, so it depends on this method having run first.
                    mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                }

                /*
                 * 创建广告请求参数AdSlot
                 * */
                Logger.d("穿山甲容器大小" + EAdContainer.getMeasuredWidth(), EAdContainer.getMeasuredHeight());
                // The width comes from the container's measured size, so it is 0 if the container
                // has not been laid out yet. A height of 0 lets the ad choose its own height.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adinfo.getAdposid())
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(EAdContainer.getMeasuredWidth(), 0)//期望模板广告view的size,单位dp     0 由广告自行决定
                        .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响高度自适应.单位像素
                        .build();

                mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int i, String message) {
                        Logger.e("TTFeedExpressAD onError:" + i + "," + message);
                        if (mEmbeddedAdListener != null) {
                            mEmbeddedAdListener.onError(i, message);
                        }
                        Constants.TTEADShow = false;
                        Constants.isTTEADTimeOut = true;
                        // On failure, control falls back to embeddedAD with the first entry picked
                        // by getAdLeveFirst from mEADList, so the next network is tried in
                        // priority order.
                        embeddedAD(getAdLeveFirst(mEADList));
                        errRepo(0, adinfo, "TTFeedExpressAD加载失败：" + i + "," + message);
                        toastADError("TTFeedExpressAD加载失败：" + i + "," + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty result returns without clearing isTTEADTimeOut, so the timer
                        // later reports it as a load timeout.
                        if (ads == null || ads.size() == 0) {
                            Logger.e("TTFeedExpressAD ad is null");
                            return;
                        }
                        // This is the only place that marks the TT load as not timed out.
                        Constants.isTTEADTimeOut = false;
                        Logger.d("TTFeedExpressAD onNativeExpressAdLoad");
                        if (mEmbeddedAdListener != null) {
                            mEmbeddedAdListener.onAdLoad();
                        }
                        errRepo(1, adinfo, "TTFeedExpressAD加载成功");
                        TTNativeExpressAd mTTAd = ads.get(0);
                        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                Logger.d("TTFeedExpressAD onAdClicked");
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Logger.d("TTFeedExpressAD onAdShow");
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onAdShow();
                                }
                                toastAdType("头条广告模板内嵌, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                                // Usage counters go up on show, not on load, so a loaded ad that
                                // never shows does not use up quota.
                                Constants.USED_TIME_EAD++;
                                Constants.USED_EAD_TT++;
                                errRepo(3, adinfo, "TTFeedExpressAD显示成功");
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                Logger.e("TTFeedExpressAD onRenderFail" + " code=" + i + ",msg =" + s);
                                // A render failure is treated like a load failure: the timeout
                                // flag is restored and the next network is tried.
                                Constants.isTTEADTimeOut = true;
                                errRepo(0, adinfo, "TTFeedExpressA   D渲染失败：" + i + "," + s);
                                Constants.TTEADShow = false;
                                embeddedAD(getAdLeveFirst(mEADList));
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                Logger.d("TTFeedExpressAD onRenderSuccess");
                                Logger.d("width======" + String.valueOf(width) + "height==" + String.valueOf(height));
                                // The old view is removed even when the ad was closed meanwhile.
                                // The new view is added only while isCloseEmbeddedAD is false, so
                                // a close that lands during rendering leaves the container empty.
                                EAdContainer.removeAllViews();
                                Constants.isCanShowEadTT = true;
                                Logger.d("EAdContainer.addView(TTFeedExpressADView) isCloseEmbeddedAD = " + isCloseEmbeddedAD);
                                if (!isCloseEmbeddedAD) {
                                    EAdContainer.addView(view);
                                }
                            }
                        });

                        //如果想要获取与dislike弹窗的交互，可以使用如下方法
                        mTTAd.setDislikeDialog(null);

                        //须调用render方法自动渲染广告
                        mTTAd.render();
                        Logger.d("TTFeedExpressAD render");

                        // 4 为下载类广告
                        if (mTTAd.getInteractionType() != 4) {
                            return;
                        }
                        //设置下载监听
                        mTTAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                Logger.d("TTFeedExpressAD onIdle");
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                Logger.d("TTFeedExpressAD " + "下载中，点击暂停");
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Logger.d("TTFeedExpressAD " + "下载暂停，点击继续");
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Logger.d("TTFeedExpressAD " + "下载失败，点击重新下载");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                Logger.d("TTFeedExpressAD " + "安装完成，点击图片打开");
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                Logger.d("TTFeedExpressAD " + "点击安装");
                            }
                        });
                    }
                });
            }
        });
        // 5秒后检查是否加载超时
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.d("Timer--TT" + "-isEADTimeOut:" + Constants.isTTEADTimeOut + ",   mAdCount:" + Constants.mAdCount);
                if (Constants.isTTEADTimeOut && Constants.mAdCount <= 0) {
                    errRepo(0, adinfo, "TTFeedExpressAD 加载超时");
                }
                return;
            }
        }, new Date(System.currentTimeMillis() + 5000));
    }

    private void TTFeedAD(ADInfoData adInfo) {
        if (Constants.closeTTsdk) {
            return;
        }
        Logger.d("TTFeedAD");
        Constants.isTTEADTimeOut = true;
        Constants.TTEADShow = true;
        // When the quota is used up, this variant returns without reporting anything and leaves
        // TTEADShow true.
        if (adInfo.getAdtime() > Constants.USED_EAD_TT) {
            Constants.isCanShowEadTT = true;
        } else {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*
                 * 创建广告请求参数AdSlot
                 * */
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adInfo.getAdposid())
                        .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响高度自适应.单位像素
                        .setAdCount(3)
                        .build();

                // mTTAdNative must already exist here; it is created only in TTFeedExpressAD.
                mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        toast("feed广告加载失败" + "code=" + code + "=message=" + message);
                        Logger.i("feed广告加载失败" + "code=" + code + "=message=" + message);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> ads) {
                        if (ads == null || ads.isEmpty()) {
                            toast("on FeedAdLoaded: ad is null!");
                            return;
                        }
                        TTFeedAd ttFeedAd = ads.get(0);

                        EAdContainer.removeAllViews();

                        EAdContainer.addView(getVideoView(EAdContainer, mContainer, ttFeedAd));
                    }
                });
            }
        });
    }

    /**
     * Registers convertView as the clickable area and the button as the creative area. The
     * interaction callbacks do nothing.
     */
    private void bindData(View convertView, View button, TTFeedAd ttFeedAd) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(convertView);
        List<View> creativeViewList = new ArrayList<>();
        //设置广告的视频区域下载提示，可选
        creativeViewList.add(button);
        ttFeedAd.registerViewForInteraction((ViewGroup) convertView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });


        TTImage icpnImage = ttFeedAd.getIcon();
        if (icpnImage != null) {
            icpnImage.isValid();
        }

        ttFeedAd.getInteractionType();
    }

    /**
     * Always returns the convertView passed in, including after an exception, because any
     * exception is only printed.
     */
    private View getVideoView(View convertView, ViewGroup container, TTFeedAd ad) {

        try {
            if (convertView == null) {
                Logger.i("convertView==null");
            }

            ad.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoAdStartPlay(TTFeedAd ad) {

                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ad) {

                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    Log.e("VideoAdListener", "===onProgressUpdate current:" + current + " duration:" + duration);
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ad) {

                }

                @Override
                public void onVideoAdComplete(TTFeedAd ad) {
                    Log.e("VideoAdListener", "===onVideoAdComplete");
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {

                }

                @Override
                public void onVideoLoad(TTFeedAd ad) {

                }
            });

            Log.e("VideoAdListener", "video ad duration:" + ad.getVideoDuration());
            // The button and the LinearLayout are built here only to register interaction; neither
            // is attached to a visible parent in this method.
            final Button button = new Button(mContext);
            button.setText("开始下载");
            bindData(new LinearLayout(mContext), button, ad);

            View video = ad.getAdView();
            if (video != null) {
                video.getParent();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 快手信息流广告
     *
     * @param adinfo
     */
    private void KsFeedAD(ADInfoData adinfo) {
        Logger.i("kuaiShouFeedAD ==adinfo.=== ");
        // The Kuaishou SDK is initialised again on every request, using the app id from this ad
        // entry.
        KsAdSDK.init(mContext.getApplicationContext(), new SdkConfig.Builder()
                .appId(adinfo.getAdappid())
                .showNotification(true) // 是否展示下载通知栏
                .debug(false) // 是否开通debug模式
                .build());
        // Throws NumberFormatException if the position id is not a plain decimal long; nothing
        // here catches it.
        long posId = Long.parseLong(adinfo.getAdposid());
        KsScene scene = new KsScene.Builder(posId)
                .adNum(5) // 请求信息流广告的数量
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

            @Override
            public void onError(int code, String msg) {
                Logger.i("广告数据请求失败" + code + msg);
                // The KS callbacks call mEmbeddedAdListener without a null check, so a listener
                // must be set before any Kuaishou request.
                mEmbeddedAdListener.onError(code,msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    Logger.d("KUAISHOU" + "  广告数据为空");
                    mEmbeddedAdListener.onNoAD(-2,"广告播放出错");
                    return;
                }
                KsFeedAd ksFeedAd = adList.get(0);
                //展示在页面的指定位置
                showKSFeedAD(ksFeedAd);
            }
        });
    }

    private void showKSFeedAD(KsFeedAd ksFeedAd) {
        // 获取到广告之后配置广告行为
        ksFeedAd.setVideoSoundEnable(false);//设置视频不发出声音
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.i("广告点击回调");
            }

            @Override
            public void onAdShow() {
                Logger.i("广告曝光回调");
            }

            @Override
            public void onDislikeClicked() {
                Logger.i("广告不喜欢回调");
            }
        });

        View value = ksFeedAd.getFeedView(mContext);
        // The view is added only if it has no parent, which keeps the same ad view from being
        // attached to two containers.
        if (value != null && value.getParent() == null) {
            EAdContainer.removeAllViews();
            EAdContainer.addView(value);
        }
    }

    private void KSNativeFeedAD(ADInfoData adinfo) {
        Logger.i("KSNativeFeedAD ==adinfo.=== ");
        KsAdSDK.init(mContext.getApplicationContext(), new SdkConfig.Builder()
                .appId(adinfo.getAdappid())
                .showNotification(true) // 是否展示下载通知栏
                .debug(false) // 是否开通debug模式
                .build());
        long posId = Long.parseLong(adinfo.getAdposid());
        // 场景
        KsScene kssScene = new KsScene.Builder(posId)
                .adNum(1) // 请求广告数量
                .build();
        // 设置请求广告数量
        kssScene.setAdNum(1);
        // 请求信息流广告
        KsAdSDK.getLoadManager().loadNativeAd(kssScene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.d("KUAISHOU" + "  广告数据请求失败,code:" + code + "message:" + msg + "posId:" + adinfo.getAdposid());
                mEmbeddedAdListener.onError(code,msg);
                toastADError("KUAISHOU" + "  广告数据请求失败,code:" + code + "message:" + msg);
                errRepo(0, adinfo, "KSNativeFeedAD加载失败：" + code + "," + msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> adList) {
                // 广告加载成功回调
                if (adList == null || adList.isEmpty()) {
                    Logger.d("KUAISHOU" + "  广告数据为空");
                    // An empty list is neither reported to the listener nor passed to errRepo.
                    return;
                }
                KsNativeAd ksAdData = adList.get(0);
                // 渲染广告的View
                showKSNativeFeedAd(ksAdData, adinfo);
            }
        });
    }

    /**
     * 广告关闭
     */
    public void closeEmbeddedAD() {
        Logger.d("closeEmbeddedAD");
        // The flag is set before the UI work is posted, so a TT render that completes afterwards
        // will not add its view.
        isCloseEmbeddedAD = true;
        if (mEmbeddedAdListener != null) {
            mEmbeddedAdListener.onAdClose();
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //穿山甲 渲染
                if (TTFeedExpressADView != null) {
                    EAdContainer.removeView(TTFeedExpressADView);
                    TTFeedExpressADView = null;
                }
                //优量汇 渲染
                if (gdtEmbeddedAD != null) {
                    EAdContainer.removeView(gdtEmbeddedAD);
                    gdtEmbeddedAD = null;
                }
                if (inflate != null) {
                    EAdContainer.removeView(inflate);
                    inflate = null;
                }
                // EAdContainer is checked for null only here; the removeView calls above already
                // assume it exists.
                if (EAdContainer != null) {
                    EAdContainer.removeAllViews();
                }
                // After a close, the per-network show flags are set back to true.
                Constants.TTEADShow = true;
                Constants.GDTEADShow = true;
                Constants.GDTUEADShow = true;
            }
        });
    }

    /**
     * 显示实名认证窗口
     */
    public void showRealNameView(Activity activity) {
        Logger.d("showRealNameView");
        // realNameShow uses 0 for "show"; any other value skips the window.
        if (realNameShow != 0) {
            Logger.d("不显示实名窗口");
            return;
        }
        // 身份证号校验无错误信息即视为已通过
        if (TextUtils.isEmpty(StringUtils.IDCardValidate(idCardNum))) {
            Logger.d("实名验证通过");
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any non-zero realNameCheck makes the real-name window closable; 0 keeps it
                // mandatory.
                boolean isClose = realNameCheck != 0;
                showRealNamePage(activity, isClose);
            }
        });
    }

}
