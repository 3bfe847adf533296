package com.renvelix.sdk;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.androidquery.AQuery;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.EmbeddedAdListener;
import com.renvelix.sdk.utils.DrawableUtil;
import com.renvelix.sdk.utils.Logger;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class ADManager {
    private FrameLayout EAdContainer;
    private EmbeddedAdListener mEmbeddedAdListener;                     //广告监听
    private static Activity mContext;                                   //activity
    private List<ADInfoData> mEADList;                                  //内嵌广告列表
    private boolean isCloseEmbeddedAD;                                 //是否要关闭广告容器

    private Timer mTimer;
    private NativeUnifiedAD gdtNativeUnifiedEmbeddedAD;                //广点通原生统一自渲染嵌入广告
    private NativeUnifiedADData ad;
    private View inflate;
    private AQuery mAQuery;
    private boolean isShowDownLoadBtn;                                 //是否显示下载按钮
    private NativeAdContainer mContainer;
    private MediaView mMediaView;
    private View animView;
    private Button mDownloadButton;

    /**
     * 广点通原生统一广告_自渲染嵌入
     */
    private void GdtNativeUnifiedEmbeddedAD(final ADInfoData adinfo) {
        if (Constants.closeGDTsdk) {
            return;
        }
        Logger.d("GdtNativeUnifiedEmbeddedAD");
        // Set before loading and cleared only in onADLoaded. The 5-second timer reads it to decide
        // whether to report a timeout.
        Constants.isGDTUEADTimeOut = true;
        Constants.GDTUEADShow = true;

        // Quota gate: loading goes ahead only while the configured adtime is above the per-process
        // show count USED_UEAD_GDT. For example, adtime 3 allows loads while the count is 0, 1 or
        // 2.
        if (adinfo.getAdtime() > Constants.USED_UEAD_GDT) {
            Constants.isCanShowUEadGDT = true;
            if (gdtNativeUnifiedEmbeddedAD != null) {
                gdtNativeUnifiedEmbeddedAD = null;
            }
            // The SDK is initialised with this entry's app id on every call, so each entry may
            // name a different app id.
            GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
            gdtNativeUnifiedEmbeddedAD = new NativeUnifiedAD(mContext, adinfo.getAdposid(), new NativeADUnifiedListener() {

                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    Logger.d("GdtNativeUnifiedEmbeddedAD onADLoaded list = " + list);
                    // A null or empty list is ignored, so no listener call, report or fallback
                    // happens for it. isGDTUEADTimeOut stays true, and the timer may later report
                    // a timeout.
                    if (list != null && list.size() > 0) {
                        Logger.d("GdtNativeUnifiedEmbeddedAD onADLoaded");
                        if (mEmbeddedAdListener != null) {
                            mEmbeddedAdListener.onAdLoad();
                        }

                        Constants.isGDTUEADTimeOut = false;
                        errRepo(1, adinfo, "GDT自渲染内嵌广告加载成功");
                        // Only the first item is used, which matches the loadData(1) request
                        // below.
                        ad = list.get(0);
                        showAd(ad);
                    }
                }

                @Override
                public void onNoAD(AdError e) {
                    Logger.e("GdtNativeUnifiedEmbeddedAD onNoAD:" + e.getErrorCode() + "," + e.getErrorMsg());
                    if (mEmbeddedAdListener != null) {
                        mEmbeddedAdListener.onError(e.getErrorCode(), e.getErrorMsg());
                    }
                    errRepo(0, adinfo, "GDT自渲染内嵌广告加载失败");
                    Constants.GDTUEADShow = false;
                    // Falls back to the next embedded ad source taken from mEADList.
                    embeddedAD(getAdLeveFirst(mEADList));
                }

                private void initView() {
                    // The layout is inflated once and its views are cached, so later ads reuse the
                    // same views. The animation and the download button visibility are reapplied
                    // on every show.
                    if (inflate == null) {
                        inflate = View.inflate(mContext, R.layout.activity_native_unified_ad_simple, null);
                        mContainer = inflate.findViewById(R.id.native_ad_container);
                        mMediaView = inflate.findViewById(R.id.gdt_media_view);
                        animView = inflate.findViewById(R.id.animView);
                        mDownloadButton = inflate.findViewById(R.id.btn_download);
                        mAQuery = new AQuery(inflate.findViewById(R.id.root));
                    }
                    // The cast assumes DrawableUtil returns an AnimationDrawable. Any other
                    // drawable throws ClassCastException here.
                    AnimationDrawable drawableBgAnim = (AnimationDrawable) DrawableUtil.getDrawableBgAnim(mContext);
                    animView.setBackground(drawableBgAnim);
                    drawableBgAnim.start();
                    if (isShowDownLoadBtn) {
                        mDownloadButton.setVisibility(View.VISIBLE);
                    } else {
                        mDownloadButton.setVisibility(View.GONE);
                    }
                }

                private void renderAdUi(NativeUnifiedADData ad) {
                    Logger.d("GdtNativeUnifiedEmbeddedAD renderAdUi");
                    int patternType = ad.getAdPatternType();
                    // Title and description are filled only for the two-image and video patterns.
                    // Other patterns keep whatever text the reused layout already holds.
                    if (patternType == AdPatternType.NATIVE_2IMAGE_2TEXT || patternType == AdPatternType.NATIVE_VIDEO) {
                        Logger.d("GdtNativeUnifiedEmbeddedAD-> NATIVE_2IMAGE_2TEXT or NATIVE_VIDEO");
                        mAQuery.id(R.id.text_title).text(ad.getTitle());
                        mAQuery.id(R.id.text_desc).text(ad.getDesc());
                    }

                }

                private void showAd(NativeUnifiedADData ad) {
                    initView();
                    renderAdUi(ad);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(mDownloadButton);
                    clickableViews.add(inflate.findViewById(R.id.text_title));
                    clickableViews.add(inflate.findViewById(R.id.text_desc));
                    clickableViews.add(mMediaView);

                    // The click list is passed straight to the SDK, so the button, title,
                    // description and media view all count as ad clicks.
                    ad.bindAdToView(mContext, mContainer, null, clickableViews);
                    if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                        VideoOption.Builder builder = new VideoOption.Builder();
                        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
                        // Video starts muted for autoplay, and then setVideoMute(false) below
                        // unmutes it right after binding.
                        builder.setAutoPlayMuted(true);
                        builder.setNeedCoverImage(true);
                        builder.setNeedProgressBar(false);
                        builder.setEnableDetailPage(true);
                        builder.setEnableUserControl(false);
                        VideoOption videoOption = builder.build();
                        ad.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
                            @Override
                            public void onVideoInit() {
                                Logger.d("GdtNativeUnifiedEmbeddedAD onVideoInit: ");
                            }

                            @Override
                            public void onVideoLoading() {
                                Logger.d("GdtNativeUnifiedEmbeddedAD onVideoLoading: ");
                            }

                            @Override
                            public void onVideoReady() {
                                Logger.d("GdtNativeUnifiedEmbeddedAD onVideoReady");
                                // This marks the GDT embedded ad as showable again once the video
                                // is ready.
                                Constants.isCanShowUEadGDT = true;
                            }

                            @Override
                            public void onVideoLoaded(int i) {
                                Logger.d("GdtNativeUnifiedEmbeddedAD onVideoLoaded: ");
                            }

                            @Override
                            public void onVideoStart() {
                                Logger.d("GdtNativeUnifiedEmbeddedAD onVideoStart");
                                toastAdType("广点通广告原生自渲染内嵌, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                            }

                            @Override
                            public void onVideoPause() {
                                Logger.d("GdtNativeUnifiedEmbeddedAD onVideoPause: ");
                            }

                            @Override
                            public void onVideoResume() {
                                Logger.d("GdtNativeUnifiedEmbeddedAD onVideoResume: ");
                            }

                            @Override
                            public void onVideoCompleted() {
                                Logger.d("GdtNativeUnifiedEmbeddedAD onVideoCompleted: ");
                            }

                            @Override
                            public void onVideoError(AdError adError) {
                                Logger.d("GdtNativeUnifiedEmbeddedAD onVideoError: ");
                                errRepo(4, adinfo, "GDT模版内嵌广告显示失败");
                                Constants.GDTUEADShow = false;
                            }

                            @Override
                            public void onVideoStop() {
                                Logger.d("GdtNativeUnifiedEmbeddedAD onVideoStop");
                            }

                            @Override
                            public void onVideoClicked() {
                                Logger.d("GdtNativeUnifiedEmbeddedAD onVideoClicked");
                            }
                        });
                        ad.setVideoMute(false);
                    }

                    // onADExposed is the only place that reports a successful show (code 3). Load
                    // success is code 1 and display failure is code 4.
                    ad.setNativeAdEventListener(new NativeADEventListener() {

                        @Override
                        public void onADExposed() {
                            Logger.d("GdtNativeUnifiedEmbeddedAD onADExposed: ");
                            errRepo(3, adinfo, "GDT自渲染内嵌广告显示成功");
                        }

                        @Override
                        public void onADClicked() {
                            Logger.d("GdtNativeUnifiedEmbeddedAD onADClicked:  clickUrl: " + NativeUnifiedADData.ext.get("clickUrl"));
                        }

                        @Override
                        public void onADError(AdError error) {
                            Logger.d("GdtNativeUnifiedEmbeddedAD onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
                            errRepo(4, adinfo, "GDT自渲染内嵌广告显示失败");
                        }

                        @Override
                        public void onADStatusChanged() {
                            updateAdAction(mDownloadButton, ad);
                        }
                    });
                    // Called once now to set the initial background. onADStatusChanged calls it
                    // again whenever the ad's state changes.
                    updateAdAction(mDownloadButton, ad);
                    ad.bindCTAViews(new ArrayList<View>());

                    String ctaText = ad.getCTAText();
                    // If the ad supplies CTA text, it is set on the button, and then the button is
                    // hidden whatever isShowDownLoadBtn says.
                    if (!TextUtils.isEmpty(ctaText)) {
                        mDownloadButton.setText(ctaText);
                        mDownloadButton.setVisibility(View.GONE);
                    }

                    // The container is always cleared, even when isCloseEmbeddedAD keeps the new
                    // view from being added. In that case the container ends up empty.
                    EAdContainer.removeAllViews();
                    Logger.d("EAdContainer.addView(inflate) isCloseEmbeddedAD = " + isCloseEmbeddedAD);
                    if (!isCloseEmbeddedAD) {
                        if (mEmbeddedAdListener != null) {
                            mEmbeddedAdListener.onAdShow();
                        }

                        // A View can have only one parent. The cached inflate is detached from any
                        // earlier parent first; otherwise addView throws IllegalStateException.
                        if (inflate.getParent() == null) {
                            Logger.d("inflate height == " + inflate.getHeight());
                            Logger.d("EADC height == " + EAdContainer.getHeight());
                            EAdContainer.addView(inflate);
                        } else {
                            ((ViewGroup) inflate.getParent()).removeView(inflate);
                            EAdContainer.addView(inflate);
                        }
                    }
                    // Both counters go up even when isCloseEmbeddedAD stopped the ad from being
                    // added, so a hidden ad still uses up quota.
                    Constants.USED_UEAD_GDT++; //每显示一次 增加一次
                    Constants.USED_TIME_EAD++; //每显示一次 增加一次
                }

                private void updateAdAction(Button button, NativeUnifiedADData ad) {
                    Logger.d("GdtNativeUnifiedEmbeddedAD  updateAdAction");
                    // App ads and non-app ads get different button backgrounds.
                    if (!ad.isAppAd()) {
                        button.setBackground(mContext.getResources().getDrawable(R.drawable.hb_btn_4a));
                    } else {
                        button.setBackground(mContext.getResources().getDrawable(R.drawable.hb_btn_4b));
                    }
                }
            });

            // This limits video ads to a maximum duration of 30 seconds.
            gdtNativeUnifiedEmbeddedAD.setMaxVideoDuration(30);         //视频的最大时长

            Logger.d("init gdtNativeUnifiedEmbeddedAD = " + gdtNativeUnifiedEmbeddedAD);

            gdtNativeUnifiedEmbeddedAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);

            gdtNativeUnifiedEmbeddedAD.setVideoADContainerRender(VideoOption.VideoADContainerRender.SDK);
            gdtNativeUnifiedEmbeddedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
            // Clears the texts left from the previous ad before loading. It does nothing until a
            // first ad exists, because ad is null before the first load.
            resetAdViews();
            // load广告
            gdtNativeUnifiedEmbeddedAD.loadData(1);

            //计时器，5秒后仍未加载成功则上报加载超时
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("Timer--GDT-isGDTUEADTimeOut:" + Constants.isGDTUEADTimeOut + ",   mAdCount:" + Constants.mAdCount);
                    // A timeout is reported only when the load has not succeeded and mAdCount is
                    // not positive, so a positive mAdCount suppresses the report.
                    if (Constants.isGDTUEADTimeOut && Constants.mAdCount <= 0) {
                        errRepo(0, adinfo, "GdtNativeUnifiedEmbeddedAD 加载超时");
                    }
                }
            }, new Date(System.currentTimeMillis() + 5000L));
        } else {
            // With the quota used up, this flag is cleared and a failure is reported. No fallback
            // to another source is tried on this path.
            Constants.isCanShowUEadGDT = false;
            Logger.e("GdtNativeUnifiedEmbeddedAD  没有 GdtNativeUnifiedEmbeddedAD 广告次数");
            errRepo(0, adinfo, "没有 GdtNativeUnifiedEmbeddedAD 广告次数");
        }
    }

    private void resetAdViews() {
        // ad is null until the first successful load, and mAQuery is only built in initView.
        // Returning here keeps the clear calls from running on a null mAQuery.
        if (ad == null) {
            Logger.d("GdtNativeUnifiedEmbeddedAD resetAdViews NO");
            return;
        }
        Logger.d("GdtNativeUnifiedEmbeddedAD resetAdViews");
        int patternType = ad.getAdPatternType();
        if (patternType == AdPatternType.NATIVE_2IMAGE_2TEXT || patternType == AdPatternType.NATIVE_VIDEO) {
            mAQuery.id(R.id.text_title).clear();
            mAQuery.id(R.id.text_desc).clear();
        }
    }

}
