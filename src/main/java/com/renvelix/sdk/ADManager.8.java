package com.renvelix.sdk;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.interfaces.EmbeddedAdListener;
import com.renvelix.sdk.interfaces.InteractionAdListener;
import com.renvelix.sdk.utils.Logger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import java.util.ArrayList;
import java.util.List;

public final class ADManager {
    private static Activity mContext;
    private FrameLayout EAdContainer;
    private EmbeddedAdListener mEmbeddedAdListener;
    private InteractionAdListener mInteractionAdListener;

    /**
     * Holds the text view of the placeholder layout shown when the material type is not known.
     */
    private static class NormalViewHolder {
        TextView textView;

        NormalViewHolder(View view) {
            this.textView = (TextView) view.findViewById(R.id.tv);
        }
    }

    /**
     * Adds the frame that receives the SDK's video view to the shared ad fields.
     */
    private static class AdVideoViewHolder extends AdBaseViewHolder {
        FrameLayout mAdVideoContainer;

        AdVideoViewHolder(View view) {
            super(view);
            this.mAdVideoContainer = (FrameLayout) view.findViewById(R.id.video_container);
        }
    }

    /**
     * Holds the three image slots of the group-image layout, filled left to right in list order.
     */
    private static class AdGroupImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImageLeft;
        ImageView mAdImageMid;
        ImageView mAdImageRight;

        AdGroupImageViewHolder(View view) {
            super(view);
            this.mAdImageLeft = (ImageView) view.findViewById(R.id.ad_image_left);
            this.mAdImageMid = (ImageView) view.findViewById(R.id.ad_image_mid);
            this.mAdImageRight = (ImageView) view.findViewById(R.id.ad_image_right);
        }
    }

    private static class AdSingleImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImage;

        AdSingleImageViewHolder(View view) {
            super(view);
            this.mAdImage = (ImageView) view.findViewById(R.id.ad_image);
        }
    }

    private void kuaiShouInterstitialAD(ADInfoData adinfo) {
        Logger.i("kuaiShouInterstitialAD ==" +
                "adinfo." +
                "=== ");
        // The SDK is initialized again on every interstitial request, using the app id from this
        // ad entry.
        KsAdSDK.init(mContext.getApplicationContext(), new SdkConfig.Builder()
                .appId(adinfo.getAdappid())
                .showNotification(true)
                .debug(false)
                .build()
        );
        // The placement id must be a decimal string that fits in a long; otherwise parseLong
        // throws NumberFormatException before any request is made.
        long placementId = Long.parseLong(adinfo.getAdposid());
        // Exactly one ad is requested, and only the first entry of the returned list is shown.
        KsScene scene = new KsScene.Builder(placementId)
                .adNum(1)
                .build();
        scene.setAdNum(1);
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {

            @Override
            public void onError(int code, String msg) {
                Logger.d("KUAISHOU  " + "广告数据请求失败" + code + msg);
                toastADError("KUAISHOU  " + "广告数据请求失败" + code + msg);
                // On a load error the listener is told first, and then the fallback interstitial
                // path runs.
                mInteractionAdListener.onError(code, msg);
                showInterstitialADOnFail();
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> adList) {
                // An empty or null result only logs; neither the listener nor the fallback is
                // called, so the caller gets no callback in that case.
                if (adList == null || adList.isEmpty()) {
                    Logger.d("KUAISHOU  " + "广告数据为空");
                    return;
                }

                toastAdType("快手插屏广告加载成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                showAd(adList.get(0), adinfo);
            }
        });
    }

    FrameLayout mNativeAdContainer;


    private void showAd(KsNativeAd ad, ADInfoData data) {
        // A fresh container is created on every call and the field is overwritten, so the dislike
        // handlers can only remove the most recently shown interstitial; an earlier one stays
        // attached to the content view.
        mNativeAdContainer = new FrameLayout(mContext);
        // The container was just created, so it has no children yet at this point.
        mNativeAdContainer.removeAllViews();
        // 添加原生容器
        ViewGroup mParentContainer = (ViewGroup) mContext.findViewById(android.R.id.content);
        // The container is attached to the activity's content view before the ad view is built, so
        // it appears centered over the page using the size from getUnifiedBannerLayoutParams.
        setPos(mParentContainer, mNativeAdContainer);
        View mAdView;
        // 素材类型：1 视频，2 单图，3 组图
        switch (ad.getMaterialType()) {
            case 2:
                mAdView = getSingleImageItemView(mNativeAdContainer, ad);
                Logger.i("showAd KsNativeAd type = SINGLE_IMG");
                break;
            case 3:
                mAdView = getGroupImageItemView(mNativeAdContainer, ad);
                Logger.i("showAd KsNativeAd type = GROUP_IMG");
                break;
            case 1:
                mAdView = getVideoItemView(mNativeAdContainer, ad);
                Logger.i("showAd KsNativeAd type = VIDEO");
                break;
            default:
                Logger.i("showAd KsNativeAd type = UNKNOWN");
                mAdView = getNormalItemView(mNativeAdContainer);
        }

        // 渲染View
        if (mAdView != null && mAdView.getParent() == null) {
            mNativeAdContainer.addView(mAdView);
        }

    }

    /**
     * 信息流自渲染
     */
    private void showKSNativeFeedAd(KsNativeAd ad, ADInfoData data) {
        View mAdView;
        // 素材类型：1 视频，2 单图，3 组图
        switch (ad.getMaterialType()) {
            case 2:
                mAdView = getSingleImageNativeFeedView(EAdContainer, ad);
                Logger.i("showAd KsNativeAd type = SINGLE_IMG");
                break;
            case 3:
                mAdView = getGroupImageItemView(EAdContainer, ad);
                Logger.i("showAd KsNativeAd type = GROUP_IMG");
                break;
            case 1:
                mAdView = getNativeFeedADView(EAdContainer, ad, data);
                Logger.i("showAd KsNativeAd type = VIDEO");
                break;
            default:
                Logger.i("showAd KsNativeAd type = UNKNOWN");
                mAdView = getNormalItemView(EAdContainer);
        }

        // 渲染View
        if (mAdView != null && mAdView.getParent() == null) {
            EAdContainer.removeAllViews();
            EAdContainer.addView(mAdView);
        }

    }

    private View inflate;

    private void setPos(ViewGroup top, View adView) {
        FrameLayout.LayoutParams unifiedBannerLayoutParams = getUnifiedBannerLayoutParams();
        top.addView(adView, unifiedBannerLayoutParams);
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point point = new Point();
        mContext.getWindowManager().getDefaultDisplay().getSize(point);
        // Initial size is full width by one 6.4th of the screen height, but both are overwritten
        // next, so the box ends up 4/7 of the screen width wide and 5/14 of the width tall.
        // Example: on a 1080-wide screen, 1080*4/7 = 617 px by 1080*5/14 = 385 px, centered; the
        // height does not depend on screen height at all.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(point.x, Math.round(point.y / 6.4f));
        layoutParams.width = point.x * 4 / 7;
        layoutParams.height = point.x * 5 / 14;
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    private int dpToPx(int dp) {
        // Rounds the dp value times the screen density. Example: 120 dp at density 2.75 gives 330
        // px.
        return Math.round(mContext.getResources().getDisplayMetrics().density * dp);
    }



    /**
     * 视频类型广告
     *
     * @param viewGroup 用来展示广告的容器
     * @param ad        KsAd
     * @return 需要展示的View
     */
    protected View getVideoItemView(final ViewGroup viewGroup, final KsNativeAd ad) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.native_item_video, viewGroup, false);
        AdVideoViewHolder viewHolder = new AdVideoViewHolder(view);
        bindCommonData((ViewGroup) view, viewHolder, ad);
        Logger.d("mInteractionAdListener=====" + mInteractionAdListener);
        // Video start and completion are reported to the interstitial listener as show and
        // dismiss, so the interstitial is treated as closed when playback ends.
        ad.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                Logger.d("KUAISHOU  onVideoPlayStart");
                mInteractionAdListener.onInteractionAdShow();
            }

            @Override
            public void onVideoPlayComplete() {
                Logger.d("KUAISHOU  onVideoPlayComplete");
                mInteractionAdListener.onInteractionAdDismiss();
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                Logger.d("KUAISHOU  onVideoPlayError");
                mInteractionAdListener.onError(what, "extra = " + extra);
            }
        });
        // Video plays with sound, and it also starts on its own when the device is on mobile data.
        KsAdVideoPlayConfig video = new KsAdVideoPlayConfig.Builder().videoSoundEnable(true).dataFlowAutoStart(true).build();
        View videoView = ad.getVideoView(mContext, video);
        // The video view may be null, or may already belong to another parent; in either case the
        // video container is left unchanged.
        if (videoView != null && videoView.getParent() == null) {
            viewHolder.mAdVideoContainer.removeAllViews();
            viewHolder.mAdVideoContainer.addView(videoView);
        }
        return view;
    }
    /**
     * 视频类型广告 信息流
     *
     * @param viewGroup 用来展示广告的容器
     * @param ad        KsAd
     * @return 需要展示的View
     */
    protected View getNativeFeedADView(final ViewGroup viewGroup, final KsNativeAd ad, ADInfoData adInfoData) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.native_item_video, viewGroup, false);
        AdVideoViewHolder viewHolder = new AdVideoViewHolder(view);
        bindNativeFeedCommonData((ViewGroup) view, viewHolder, ad);
        Logger.d("mInteractionAdListener=====" + mInteractionAdListener);
        ad.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                Logger.d("KUAISHOU  onVideoPlayStart");
                // The ad details are shown only when playback starts, not when the ad loads.
                toastAdType("kuaishou,信息流自渲染，广告位id" + adInfoData.getAdposid() + "，优先级：" + adInfoData.getAdleve() + "，概率：" + adInfoData.getPr());
                mEmbeddedAdListener.onAdShow();
            }

            @Override
            public void onVideoPlayComplete() {
                Logger.d("KUAISHOU  onVideoPlayComplete");
                mEmbeddedAdListener.onAdClose();
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                Logger.d("KUAISHOU  onVideoPlayError");
                mEmbeddedAdListener.onError(what, "extra = " + extra);
            }
        });
        KsAdVideoPlayConfig video = new KsAdVideoPlayConfig.Builder().videoSoundEnable(true).dataFlowAutoStart(true).build();
        View videoView = ad.getVideoView(mContext, video);
        if (videoView != null && videoView.getParent() == null) {
            viewHolder.mAdVideoContainer.removeAllViews();
            viewHolder.mAdVideoContainer.addView(videoView);
            // The video container height is the feed container's measured height minus 120 dp,
            // which leaves room for the text and button rows below the video. The measured height
            // is only known after the container has been laid out; before that it is 0, and the
            // result is negative. Example: a 900 px container at density 3 gives 900 - 360 = 540
            // px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, EAdContainer.getMeasuredHeight() - dpToPx(120));
            viewHolder.mAdVideoContainer.setLayoutParams(layoutParams);
        }
        return view;
    }

    /**
     * 单图类型广告
     *
     * @param viewGroup 用来展示广告的容器
     * @param ad        KsAd
     * @return 需要展示的View
     */
    protected View getSingleImageItemView(ViewGroup viewGroup, KsNativeAd ad) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.native_item_single_image, viewGroup, false);
        AdSingleImageViewHolder viewHolder = new AdSingleImageViewHolder(view);
        bindCommonData((ViewGroup) view, viewHolder, ad);
        // Only the first image is used; the image view stays empty when the list is empty or the
        // first image is invalid.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            final KsImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(mContext).load(image.getImageUrl()).fitCenter().into(viewHolder.mAdImage);
            }
        }
        return view;
    }

    /**
     * 信息流单图类型广告
     *
     * @param viewGroup 用来展示广告的容器
     * @param ad        KsAd
     * @return 需要展示的View
     */
    protected View getSingleImageNativeFeedView(ViewGroup viewGroup, KsNativeAd ad) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.native_item_single_image, viewGroup, false);
        AdSingleImageViewHolder viewHolder = new AdSingleImageViewHolder(view);
        bindNativeFeedCommonData((ViewGroup) view, viewHolder, ad);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            final KsImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(mContext).load(image.getImageUrl()).into(viewHolder.mAdImage);
            }
        }
        return view;
    }


    /**
     * 组图类型广告
     *
     * @param viewGroup 用来展示广告的容器
     * @param ad        KsAd
     * @return 需要展示的View
     */
    protected View getGroupImageItemView(ViewGroup viewGroup, KsNativeAd ad) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.native_item_group_image, viewGroup, false);
        AdGroupImageViewHolder viewHolder = new AdGroupImageViewHolder(view);
        bindCommonData((ViewGroup) view, viewHolder, ad);
        List<KsImage> imageList = ad.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            // Only the first three images fill the left, middle and right slots; further images
            // are looped over and ignored, and invalid or null entries leave their slot empty.
            for (int i = 0; i < imageList.size(); i++) {
                final KsImage image = ad.getImageList().get(i);
                if (image != null && image.isValid()) {
                    if (i == 0) {
                        Glide.with(mContext).load(image.getImageUrl()).into(viewHolder.mAdImageLeft);
                    } else if (i == 1) {
                        Glide.with(mContext).load(image.getImageUrl()).into(viewHolder.mAdImageMid);
                    } else if (i == 2) {
                        Glide.with(mContext).load(image.getImageUrl()).into(viewHolder.mAdImageRight);
                    }
                }
            }
        }
        return view;
    }

    /**
     * 无广告时样式
     *
     * @param viewGroup 用来展示广告的容器
     * @return 需要展示的View
     */
    protected View getNormalItemView(ViewGroup viewGroup) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.native_item_normal, viewGroup, false);
        NormalViewHolder viewHolder = new NormalViewHolder(view);
        // The placeholder view says there is no ad and registers no click or show callbacks.
        viewHolder.textView.setText("没有广告");
        return view;
    }

    /**
     * 绑定数据
     *
     * @param adView 广告响应的view
     */
    private void bindCommonData(ViewGroup adView, AdBaseViewHolder viewHolder, final KsNativeAd ad) {

        List<View> clickViews = new ArrayList<>();
        // In the interstitial layout the whole ad view is clickable, while the feed layout
        // registers only the download button.
        clickViews.add(adView);
        ad.registerViewForInteraction(adView, clickViews, new KsNativeAd.AdInteractionListener() {
             @Override
             public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                 // Click and show events with a null ad are dropped without notifying the
                 // listener.
                 if(ksNativeAd!=null) {
                     mInteractionAdListener.onInteractionAdClick();
                 }
             }

             @Override
             public void onAdShow(KsNativeAd ksNativeAd) {
                 if(ksNativeAd!=null) {
                     mInteractionAdListener.onInteractionAdShow();
                 }
             }
        });

        viewHolder.mAdDes.setText(ad.getAdDescription());
        ad.getAppScore();
        ad.getAppDownloadCountDes();

        // 交互类型：1 应用下载，2 落地页
        switch (ad.getInteractionType()) {
            case 2:
                viewHolder.mH5Desc.setText(ad.getAdDescription());
                viewHolder.mH5OpenBtn.setText(ad.getActionDescription());
                viewHolder.mAppContainer.setVisibility(View.GONE);
                viewHolder.mH5Container.setVisibility(View.VISIBLE);
                break;
            case 1:
                if(TextUtils.isEmpty(ad.getAppIconUrl())){
                    viewHolder.mAppIcon.setVisibility(View.INVISIBLE);
                }else{
                    viewHolder.mAppIcon.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(ad.getAppIconUrl()).into(viewHolder.mAppIcon);
                }

                viewHolder.mAppName.setText(ad.getAppName());
                viewHolder.mAppDesc.setText(ad.getAdDescription());
                viewHolder.mAppDownloadBtn.setText(ad.getActionDescription());

                // The download listener rewrites the download button text as its state changes,
                // replacing the action text set just above.
                bindDownloadListener(viewHolder, ad);

                viewHolder.mADAppName.setText(ad.getAppName());
                // For download ads the app name is set and then hidden, and both containers are
                // hidden, so only the description and the dislike button stay visible.
                viewHolder.mADAppName.setVisibility(View.GONE);

                viewHolder.mAppContainer.setVisibility(View.GONE);
                viewHolder.mH5Container.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        viewHolder.mDislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("KUAISHOU  " + "广告" + ad.getAppName() + "不喜欢点击");
                ViewGroup mParentContainer = (ViewGroup) mContext.findViewById(android.R.id.content);
                // Dismissing removes the container from the content view and clears the field, so
                // a later dismissal finds nothing and removeView(null) does nothing.
                mParentContainer.removeView(mNativeAdContainer);
                mNativeAdContainer = null;
            }
        });
    }

    /**
     * 绑定信息流数据
     *
     * @param adView 广告响应的view
     */
    private void bindNativeFeedCommonData(ViewGroup adView, AdBaseViewHolder viewHolder, final KsNativeAd ad) {

        List<View> clickViews = new ArrayList<>();
        // Only the download button is registered as a click area, so taps elsewhere on the feed ad
        // do not count as clicks.
        clickViews.add(viewHolder.mAppDownloadBtn);
        ad.registerViewForInteraction(adView, clickViews, new KsNativeAd.AdInteractionListener() {
             @Override
             public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                 if(ksNativeAd!=null) {
                     mEmbeddedAdListener.onAdClicked();
                 }
             }

             @Override
             public void onAdShow(KsNativeAd ksNativeAd) {
                 if(ksNativeAd!=null) {
                     mEmbeddedAdListener.onAdShow();
                 }
             }
        });

        viewHolder.mAdDes.setText(ad.getAdDescription());
        ad.getAppScore();
        ad.getAppDownloadCountDes();

        // 交互类型：1 应用下载，2 落地页
        switch (ad.getInteractionType()) {
            case 2:
                viewHolder.mH5Desc.setText(ad.getAdDescription());
                viewHolder.mH5OpenBtn.setText(ad.getActionDescription());
                viewHolder.mAppContainer.setVisibility(View.GONE);
                viewHolder.mH5Container.setVisibility(View.VISIBLE);
                break;
            case 1:
                // The button background depends on whether an icon URL exists, but the icon itself
                // is hidden in both branches.
                if(TextUtils.isEmpty(ad.getAppIconUrl())){
                    viewHolder.mAppDownloadBtn.setBackground(mContext.getResources().getDrawable(R.drawable.hb_btn_4a));
                    viewHolder.mAppIcon.setVisibility(View.INVISIBLE);
                }else{
                    viewHolder.mAppDownloadBtn.setBackground(mContext.getResources().getDrawable(R.drawable.hb_btn_4b));
                    viewHolder.mAppIcon.setVisibility(View.INVISIBLE);
                }

                viewHolder.mAppName.setText(ad.getAppName());
                viewHolder.mAppDesc.setText(ad.getAdDescription());
                viewHolder.mADAppName.setText(ad.getAppName());

                // Feed download ads hide the dislike button, so its click handler below cannot be
                // triggered for them.
                viewHolder.mDislikeBtn.setVisibility(View.GONE);
                viewHolder.mAppDesc.setVisibility(View.VISIBLE);
                viewHolder.mAppName.setVisibility(View.INVISIBLE);
                viewHolder.mAppContainer.setVisibility(View.VISIBLE);
                viewHolder.mH5Container.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        viewHolder.mDislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("KUAISHOU  " + "广告" + ad.getAppName() + "不喜欢点击");
                ViewGroup mParentContainer = (ViewGroup) mContext.findViewById(android.R.id.content);
                // This removes the interstitial container, not the feed container; the feed view
                // stays in its container.
                mParentContainer.removeView(mNativeAdContainer);
                mNativeAdContainer = null;
            }
        });
    }



    private void bindDownloadListener(final AdBaseViewHolder adBaseViewHolder, final KsNativeAd ad) {
        ad.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                adBaseViewHolder.mAppDownloadBtn.setText(ad.getActionDescription());
            }

            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onProgressUpdate(int progress) {
                // Progress is shown as "n/100". Example: 42 shows "42/100".
                adBaseViewHolder.mAppDownloadBtn.setText(String.format("%s/100", progress));
            }

            @Override
            public void onDownloadFinished() {
                adBaseViewHolder.mAppDownloadBtn.setText("立即安装");
            }

            @Override
            public void onDownloadFailed() {
                // On a failed download the button goes back to the ad's action text, so the user
                // can try again.
                adBaseViewHolder.mAppDownloadBtn.setText(ad.getActionDescription());
            }

            @Override
            public void onInstalled() {
                adBaseViewHolder.mAppDownloadBtn.setText("立即打开");
            }
        });
    }

}
