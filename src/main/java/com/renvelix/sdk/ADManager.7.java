package com.renvelix.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.InteractionAdListener;
import com.renvelix.sdk.utils.DimensionUtil;
import com.renvelix.sdk.utils.DrawableUtil;
import com.renvelix.sdk.utils.Logger;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/***********************************************************************************
 * Class Description: AD 广告管理器，负责广告的加载显示等功能
 **********************************************************************************/
public final class ADManager {

    private static Activity mContext;
    private List<ADInfoData> mIadADList;
    private InteractionAdListener mInteractionAdListener;

    // <editor-fold defaultstate="collapsed" desc=" 插屏广告 ">
    private FrameLayout GdtNIADFrameLayout;
    private NativeExpressADView GdtNativeIAD;// 广点通
    private NativeExpressAD GdtNativeInterstitialAD; // 广点通
    private NativeUnifiedADData ad;
    private NativeUnifiedAD mGdtNativeUnifiedAD;
    private View inflate;
    private NativeUnifiedADData gdtuiad;
    private NativeAdContainer mContainer;
    private Button mDownloadButton;
    private MediaView mMediaView;
    private View gdtnuiadinflate;
    // </editor-fold>
		
		/**
     * 广点通原生插屏广告
     */
    private void GdtNativeInterstitialAD(ADInfoData adinfo) {
        if (Constants.closeGDTsdk) return;
        Logger.d("GdtNativeInterstitialAD");
        // An ad is requested only while the configured count from getAdtime is above the shared
        // USED_IAD_GDT counter. Otherwise this network is marked unavailable for interstitials,
        // and the shortage is reported without loading anything.
        if (adinfo.getAdtime() > Constants.USED_IAD_GDT) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The container is created once and attached to the activity content. Later
                    // loads reuse it, so repeated calls do not stack new overlays.
                    if (GdtNIADFrameLayout == null) {
                        GdtNIADFrameLayout = new FrameLayout(mContext);
                        GdtNIADFrameLayout.setBackgroundColor(Color.TRANSPARENT);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER;
                        mContext.addContentView(GdtNIADFrameLayout, lp);
                    }

                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    Display dp = mContext.getWindowManager().getDefaultDisplay();

                    // 480x480 is kept only when every branch below throws before assigning. A
                    // failure between the two assignments can leave a real width paired with the
                    // 480 height, or the reverse.
                    int width = 480; //设置一个默认的宽度
                    int height = 480;
                    try {
                        // From API 17, getRealSize reports the full physical size, including
                        // system bars. Between API 14 and 16, the hidden getRawWidth and
                        // getRawHeight are reached by reflection. Below 14, DisplayMetrics is
                        // used, which may exclude decor areas.
                        if (Build.VERSION.SDK_INT >= 17) {
                            Point point = new Point();
                            dp.getRealSize(point);
                            width = point.x;
                            height = point.y;
                        } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
                            // Reflection failures (missing method, access, invocation) fall into
                            // the catch below, which keeps whatever width and height were already
                            // set.
                            Method mGetRawH = Display.class.getMethod("getRawHeight");
                            Method mGetRawW = Display.class.getMethod("getRawWidth");
                            width = (Integer) mGetRawW.invoke(dp);
                            height = (Integer) mGetRawH.invoke(dp);
                        } else {
                            height = dm.heightPixels;
                            width = dm.widthPixels;
                        }

                    } catch (Exception e) {
                        Logger.e("loadTTRewardAd Exception = " + e.toString());
                    }

                    // 广告宽度取屏幕短边的 80%
                    int ADsizeWith;

                    // The ad width is 80% of the shorter screen side, so the ad fits in portrait
                    // and landscape alike. For example, a 1080x1920 screen gives 1080 * 8 / 10 =
                    // 864, and a 1920x1080 screen also gives 864. The integer arithmetic
                    // truncates, so 1081 gives 864 rather than 864.8.
                    if (width > height) {
                        ADsizeWith = height * 8 / 10;
                    } else {
                        ADsizeWith = width * 8 / 10;
                    }

                    // The SDK is initialised with this entry's app id before each request, so
                    // every ADInfoData entry can carry its own app id.
                    GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
                    // The height of -2 lets the SDK size the height to the content, while the
                    // width is fixed to the value computed above.
                    GdtNativeInterstitialAD = new NativeExpressAD(mContext, new ADSize(ADsizeWith, -2), adinfo.getAdappid(), adinfo.getAdposid(), new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError adError) {
                            Logger.e("GdtNativeInterstitialAD onNoAD code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                            errRepo(0, adinfo, "GdtNativeInterstitialAD加载失败");
                            // A load failure sets the timeout flag and moves on through
                            // getAdLeveFirst over the interstitial list, so the next priority
                            // source is tried.
                            Constants.isGDTNIADTimeOut = true;
                            getAdLeveFirst(mIadADList);
                        }
                        @Override
                        public void onADLoaded(List<NativeExpressADView> adList) {
                            toastAdType("GDT原生插屏广告加载成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                            Logger.d("GdtNativeInterstitialAD onADLoaded");
                            // Only one express view is kept. The previous one is destroyed before
                            // it is replaced, so its resources are not held while the new one
                            // shows.
                            if (GdtNativeIAD != null) {
                                GdtNativeIAD.destroy();
                            }
                            Constants.isGDTNIADTimeOut = false;

                            // loadAD(1) requests a single ad, so only the first element is used.
                            GdtNativeIAD = adList.get(0);

                            // Pattern type 2 marks a video ad. Only video ads get the media
                            // listener, which only logs.
                            if (// 广告数据类型，如果是视频广告 做mediaListener操作
                                    GdtNativeIAD.getBoundData().getAdPatternType() == 2) {
                                GdtNativeIAD.setMediaListener(new NativeExpressMediaListener() {

                                    // 视频初始化 VIDEO_INIT
                                    @Override
                                    public void onVideoInit(NativeExpressADView nativeExpressADView) {
                                        Logger.d("GdtNativeInterstitialAD onVideoInit");
                                    }

                                    // 视频加载中 VIDEO_LOADING
                                    @Override
                                    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                                        Logger.d("GdtNativeInterstitialAD onVideoLoading");
                                    }

                                    // 视频缓存完成 VIDEO_CACHEED
                                    @Override
                                    public void onVideoCached(NativeExpressADView nativeExpressADView) {
                                        Logger.d("GdtNativeInterstitialAD onVideoCached");
                                    }

                                    // 视频准备好 VIDEO_READY
                                    @Override
                                    public void onVideoReady(NativeExpressADView arg0, long videoDuration) {
                                        Logger.d("GdtNativeInterstitialAD onVideoReady");
                                    }

                                    // 视频开始播放 VIDEO_START
                                    @Override
                                    public void onVideoStart(NativeExpressADView nativeExpressADView) {
                                        Logger.d("GdtNativeInterstitialAD onVideoStart");
                                    }

                                    // 视频暂停播放 VIDEO_PAUSE
                                    @Override
                                    public void onVideoPause(NativeExpressADView nativeExpressADView) {
                                        Logger.d("GdtNativeInterstitialAD onVideoPause");
                                    }

                                    // 视频播放结束 VIDEO_COMPLETE
                                    @Override
                                    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                                        Logger.d("GdtNativeInterstitialAD onVideoComplete");
                                    }

                                    // 视频播放错误 VIDEO_ERROR
                                    @Override
                                    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                                        Logger.d("GdtNativeInterstitialAD onVideoError");
                                    }

                                    // VIDEO_PAGE_OPEN
                                    @Override
                                    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                                        Logger.d("GdtNativeInterstitialAD onVideoPageOpen");
                                    }

                                    // VIDEO_PAGE_CLOSE
                                    @Override
                                    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                                        Logger.d("GdtNativeInterstitialAD onVideoPageClose");
                                    }
                                });
                            }
                            // render() is asynchronous. Success or failure comes back through
                            // onRenderSuccess and onRenderFail, and a failure falls back the same
                            // way as onNoAD.
                            GdtNativeIAD.render();

                            if (mInteractionAdListener != null) {
                                mInteractionAdListener.onInteractionAdLoad();
                            }

                            // The container is cleared first, so it holds at most one ad view at a
                            // time.
                            if (GdtNIADFrameLayout.getChildCount() > 0) {
                                GdtNIADFrameLayout.removeAllViews();
                            }
                            GdtNIADFrameLayout.setVisibility(View.VISIBLE);
                            GdtNIADFrameLayout.addView(GdtNativeIAD);

                        }
                        @Override
                        public void onRenderFail(NativeExpressADView adView) {
                            Logger.e("GdtNativeInterstitialAD onRenderFail");
                            errRepo(0, adinfo, "GdtNativeInterstitialAD加载失败");
                            Constants.isGDTNIADTimeOut = true;
                            getAdLeveFirst(mIadADList);
                        }
                        @Override
                        public void onRenderSuccess(NativeExpressADView adView) {
                            Logger.d("GdtNativeInterstitialAD onRenderSuccess");
                        }
                        @Override
                        public void onADExposure(NativeExpressADView adView) {
                            Logger.d("GdtNativeInterstitialAD onADExposure");
                            if (mInteractionAdListener != null) {
                                mInteractionAdListener.onInteractionAdShow();
                            }
                            // Exposure is reported with code 3 to errRepo as a successful display.
                            // The failure paths use code 0.
                            errRepo(3, adinfo, "GdtNativeInterstitialAD显示成功");

                        }
                        @Override
                        public void onADClicked(NativeExpressADView adView) {
                            Logger.d("GdtNativeInterstitialAD onADClicked");
                            if (mInteractionAdListener != null) {
                                mInteractionAdListener.onInteractionAdClick();
                            }
                        }
                        @Override
                        public void onADClosed(NativeExpressADView adView) {
                            // 广告关闭时隐藏广告容器
                            Logger.d("GdtNativeInterstitialAD onADClosed");
                            // Closing only hides the container. The view and container stay
                            // attached so the next load can reuse them.
                            GdtNIADFrameLayout.setVisibility(View.GONE);
                            if (mInteractionAdListener != null) {
                                mInteractionAdListener.onInteractionAdDismiss();
                            }

                        }
                        @Override
                        public void onADLeftApplication(NativeExpressADView adView) {
                            // 广告点击离开应用时调用
                            Logger.d("GdtNativeInterstitialAD onADLeftApplication");
                        }
                        @Override
                        public void onADOpenOverlay(NativeExpressADView adView) {
                            // 全屏广告页打开时回调
                            Logger.d("GdtNativeInterstitialAD onADOpenOverlay");
                        }
                        @Override
                        public void onADCloseOverlay(NativeExpressADView adView) {
                            // 全屏广告页关闭时回调
                            Logger.d("GdtNativeInterstitialAD onADCloseOverlay");
                        }
                    });
                    /**
                     * 设置视频自动播放策略，静音播放
                     */
                    GdtNativeInterstitialAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
                            .setAutoPlayMuted(true).build());
                    /**
                     * 设置下载类广告的Lading页等中间页面在点击后是否需要二次确认
                     */
                    GdtNativeInterstitialAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
                    // Requests exactly one ad. Results arrive on the listener above.
                    GdtNativeInterstitialAD.loadAD(1);

                }
            });

        } else {
            // Clearing isCanShowIadGDT marks the GDT interstitial as unavailable when the count is
            // exhausted.
            Constants.isCanShowIadGDT = false;
            Logger.e("GdtNativeInterstitialAD  没有GdtNativeInterstitialAD广告次数");
            errRepo(0, adinfo, "没有GdtNativeInterstitialAD广告次数");
        }
    }
		
		/**
     * 广点通原生自渲染插屏广告 NativeUnifiedAd
     */
    private void GdtNativeUnifiedInterstitialAD(ADInfoData adinfo) {
        if (Constants.closeGDTsdk) return;
        Logger.d("GdtNativeUnifiedInterstitialAD");
        // This uses the same count check as the express interstitial and shares the USED_IAD_GDT
        // counter with it.
        if (adinfo.getAdtime() > Constants.USED_IAD_GDT) {
            GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
            mGdtNativeUnifiedAD = new NativeUnifiedAD(mContext, adinfo.getAdposid(), new NativeADUnifiedListener() {
                // This field belongs to the listener and holds the container found in the inflated
                // layout. The outer mContainer field is not written here.
                NativeAdContainer mContainer;

                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    toastAdType("GDT原生自渲染插屏广告加载成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                    Logger.d("GdtNativeUnifiedInterstitialAD onADLoaded");
                    // An empty or null list does nothing: no load callback and no fallback.
                    if (list != null && list.size() > 0) {
                        gdtuiad = list.get(0);
                        // The layout is inflated once and reused by later loads. Attaching it to
                        // the activity is posted to the UI thread, so the code below can run
                        // before the view is actually added.
                        if (gdtnuiadinflate == null) {
                            gdtnuiadinflate = View.inflate(mContext, R.layout.activity_native_unified_ad_simple, null);
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    lp.gravity = Gravity.CENTER;
                                    mContext.addContentView(gdtnuiadinflate, lp);
                                }
                            });
                        }
                        if (mInteractionAdListener != null) {
                            mInteractionAdListener.onInteractionAdLoad();
                        }
                        MediaView mMediaView = gdtnuiadinflate.findViewById(R.id.gdt_media_view);
                        RelativeLayout mediaContainer = gdtnuiadinflate.findViewById(R.id.mediaContainer);
                        TextView mDownloadButton = gdtnuiadinflate.findViewById(R.id.btn_download);
                        mContainer = gdtnuiadinflate.findViewById(R.id.native_ad_container);
                        AQuery aq = new AQuery(gdtnuiadinflate.findViewById(R.id.root));
                        // 视频广告右上角的关闭按钮
                        TextView returnButton = new TextView(mContext);
                        returnButton.setClickable(true);
                        // 25dp square, pinned to the top-right corner of the media container.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mContext, 25), DimensionUtil.dip2px(mContext, 25));
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        returnButton.setLayoutParams(lp);
                        returnButton.setBackground(DrawableUtil.getDrawableBg(mContext, R.drawable.ic_clear_black_24dp));
                        // The negative top padding moves the text upward within the button's own
                        // bounds.
                        returnButton.setPadding(DimensionUtil.dip2px(mContext, 5), DimensionUtil.dip2px(mContext, -10), 0, 0);
                        returnButton.setTextColor(Color.BLACK);
                        returnButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gdtnuiadinflate.setVisibility(View.GONE);
                            }
                        });


                        renderAdUi(ad, aq);
                        // Only the download button is registered as clickable. Taps elsewhere in
                        // the container are not bound as ad clicks here.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(mDownloadButton);
                        ad.bindAdToView(mContext, mContainer, null, clickableViews);

                        // Pattern type 2 marks a video ad. The media view is shown and bound with
                        // muted auto play policy 1, a cover image, a progress bar and a detail
                        // page, and user control is disabled.
                        if (ad.getAdPatternType() == 2) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMediaView.setVisibility(View.VISIBLE);
                                }
                            });
                            VideoOption.Builder builder = new VideoOption.Builder();
                            builder.setAutoPlayPolicy(1);
                            builder.setAutoPlayMuted(true);
                            builder.setNeedCoverImage(true);
                            builder.setNeedProgressBar(true);
                            builder.setEnableDetailPage(true);
                            builder.setEnableUserControl(false);
                            VideoOption option = builder.build();
                            ad.setVideoMute(true);
                            ad.bindMediaView(mMediaView, option, new NativeADMediaListener() {
                                @Override
                                public void onVideoInit() {
                                    Logger.d("GdtNativeUnifiedInterstitialAD onVideoInit: ");
                                }
                                @Override
                                public void onVideoLoading() {
                                    Logger.d("GdtNativeUnifiedInterstitialAD onVideoLoading: ");
                                }
                                @Override
                                public void onVideoReady() {
                                    Logger.d("GdtNativeUnifiedInterstitialAD onVideoReady: duration:" + ad.getVideoDuration());
                                }
                                @Override
                                public void onVideoLoaded(int i) {
                                    Logger.d("GdtNativeUnifiedInterstitialAD onVideoLoaded: ");
                                }
                                @Override
                                public void onVideoStart() {
                                    Logger.d("GdtNativeUnifiedInterstitialAD onVideoStart: duration:" + ad.getVideoDuration());
                                }
                                @Override
                                public void onVideoPause() {
                                    Logger.d("GdtNativeUnifiedInterstitialAD onVideoPause: ");
                                }
                                @Override
                                public void onVideoResume() {
                                    Logger.d("GdtNativeUnifiedInterstitialAD onVideoResume: ");
                                }
                                @Override
                                public void onVideoCompleted() {
                                    Logger.d("GdtNativeUnifiedInterstitialAD onVideoCompleted: ");
                                }
                                @Override
                                public void onVideoError(AdError adError) {
                                    Logger.d("GdtNativeUnifiedInterstitialAD onVideoError: " + adError.getErrorCode() + "," + adError.getErrorMsg());
                                }
                                @Override
                                public void onVideoStop() {
                                    Logger.d("GdtNativeUnifiedInterstitialAD onVideoStop");
                                }
                                @Override
                                public void onVideoClicked() {
                                    Logger.d("GdtNativeUnifiedInterstitialAD onVideoClicked");
                                }
                            });
                            // Adding the button to the media container inside the reused layout
                            // happens on every video load.
                            mediaContainer.addView(returnButton);
                        }
                        ad.setNativeAdEventListener(new NativeADEventListener() {
                            @Override
                            public void onADExposed() {
                                Logger.d("GdtNativeUnifiedInterstitialAD onADExposed: ");
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdShow();
                                }
                            }
                            @Override
                            public void onADClicked() {
                                Logger.d("GdtNativeUnifiedInterstitialAD onADClicked:  clickUrl: " + ad.ext.get("clickUrl"));
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdClick();
                                }
                            }
                            @Override
                            public void onADError(AdError error) {
                                Logger.d("GdtNativeUnifiedInterstitialAD onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
                            }
                            @Override
                            public void onADStatusChanged() {
                                Logger.d("GdtNativeUnifiedInterstitialAD onADStatusChanged: ");
                                // Status changes, such as download progress, refresh the button
                                // text through updateAdAction.
                                updateAdAction(mDownloadButton, ad);
                            }
                        });
                        // The initial button text is set before the layout is made visible.
                        updateAdAction(mDownloadButton, ad);
                        gdtnuiadinflate.setVisibility(View.VISIBLE);

                    }
                }
                /**
                 * 将广告的标题和描述展示到UI上
                 */
                private void renderAdUi(NativeUnifiedADData ad, AQuery aq) {
                    Logger.d("GdtNativeUnifiedInterstitialAD renderAdUi");
                    int adPatternType = ad.getAdPatternType();
                    // Title and description are filled in only for pattern types 1 and 2. Other
                    // types keep whatever text the reused layout already held.
                    if (adPatternType == 1 || adPatternType == 2) {
                        aq.id(R.id.text_title).text(ad.getTitle());
                        aq.id(R.id.text_desc).text(ad.getDesc());
                    }
                }
                @Override
                public void onNoAD(AdError adError) {
                    // 广告加载失败回调
                    Logger.e("GdtNativeUnifiedInterstitialAD onNoAD:" + adError.getErrorCode() + "," + adError.getErrorMsg());
                    // Unlike the express path, a failure here reports to the listener's onError
                    // and then tries the next priority source without calling errRepo.
                    if (mInteractionAdListener != null) {
                        mInteractionAdListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                    getAdLeveFirst(mIadADList);
                }
                // 更新广点通下载进度
                private void updateAdAction(TextView mDownloadButton, NativeUnifiedADData ad) {
                    Logger.d("GdtNativeUnifiedInterstitialAD  updateAdAction");
                    // Non-app ads always show a browse label. For app ads, the status codes map to
                    // button text below.
                    if (!ad.isAppAd()) {
                        mDownloadButton.setText("浏览");
                        return;
                    }
                    switch (ad.getAppStatus()) {
                        case 0: // 应用未安装
                            mDownloadButton.setText("下载");
                            break;
                        case 1: // 已安装
                            mDownloadButton.setText("启动");
                            break;
                        case 2: // 应用有更新
                            mDownloadButton.setText("更新");
                            break;
                        case 4: // 下载中
                            // While downloading, the text is the progress value with a percent
                            // sign, for example 45%.
                            mDownloadButton.setText(ad.getProgress() + "%");
                            break;
                        case 8: // 下载完成
                            mDownloadButton.setText("安装");
                            break;
                        case 16: // 下载失败
                            mDownloadButton.setText("下载失败，重新下载");
                            break;
                        // Unlisted status codes leave the previous text unchanged.
                        default:
                            break;
                    }
                }
            });

            // 设置最大的视频广告时长
            mGdtNativeUnifiedAD.setMaxVideoDuration(30);
            // 视频播放策略
            mGdtNativeUnifiedAD.setVideoPlayPolicy(1);
            // 视频广告容器渲染
            mGdtNativeUnifiedAD.setVideoADContainerRender(1);

            /**
             * 设置下载类广告的Lading页等中间页面在点击后是否需要二次确认
             */
            mGdtNativeUnifiedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);

            // Requests exactly one ad. The listener above receives it.
            mGdtNativeUnifiedAD.loadData(1);
        } else {
            Logger.e("GdtNativeUnifiedInterstitialAD  没有 GdtNativeUnifiedInterstitialAD 广告次数");
            errRepo(0, adinfo, "没有 GdtNativeUnifiedInterstitialAD 广告次数");
        }

    }
}
