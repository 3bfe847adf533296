/*
 * Builds a banner ad view from a native ad. The ad's first image fills the whole layout, a top row
 * holds the title and a status button, and a bottom row holds the description. The status button's
 * text depends on the ad's interaction type. For download ads it is driven by mDownloadListener,
 * which rewrites it as the download moves through idle, progress, pause, failure, finish and
 * install. The whole view is registered as the click area and the status button as the creative
 * view, and the interaction callbacks only write log lines.
 */
package com.renvelix.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.renvelix.sdk.utils.DimensionUtil;
import com.renvelix.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * TT广告
 * 广告内容视图
 */
public class TtNativeBannerView extends RelativeLayout {

    /**
     * Created by the field initializer, before init assigns btn_status, so every callback checks
     * for null; it is attached to the ad only for download-type ads.
     */
    private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
                if (btn_status != null) {
                    btn_status.setText("开始下载");
                }
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (btn_status != null) {
                // A non-positive total would divide by zero, so progress shows 0 instead.
                if (totalBytes <= 0L) {
                    btn_status.setText("下载中 percent: " + 0);
                } else {
                    // Integer percentage in long arithmetic: 3,500,000 of 10,000,000 bytes shows
                    // 35.
                    btn_status.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (btn_status != null) {
                // Same guard and percentage as during an active download.
                if (totalBytes <= 0L) {
                    btn_status.setText("下载暂停 percent: " + 0);
                } else {
                    btn_status.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (btn_status != null) {
                btn_status.setText("重新下载");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (btn_status != null) {
                btn_status.setText("点击打开");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (btn_status != null) {
                btn_status.setText("点击安装");
            }
        }
    };

    /**
     * The only view the download listener updates; assigned in init.
     */
    private TextView btn_status;

    public TtNativeBannerView(Context context, TTNativeAd ad) {
        super(context);
        init(context, ad);
    }

    private void init(Context context, TTNativeAd ad) {
        LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(baseLayoutParams);
        //广告图片
        ImageView ad_img = new ImageView(context);
        // Matches the parent and is added first, so the rows added later are drawn over the image.
        ad_img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ad_img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only the first image is loaded, and only when it exists and reports itself valid;
        // otherwise the image view stays empty.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(context).load(image.getImageUrl()).into(ad_img);
            }
        }
        this.addView(ad_img);
        //第一行
        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Added without position rules, so it sits at the top of the layout.
        this.addView(linearLayout1);
        //第一行 第一列 广告标题
        TextView titleView = new TextView(context);
        // Weight 3 against the status button's weight 1 splits the row 3:1, so the title gets
        // three quarters of the width left after its margin.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
        titleLayoutParams.setMargins(DimensionUtil.dip2px(context, 10), 0, 0, 0);
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setText(ad.getTitle());
        titleView.setTextColor(Color.GRAY);
        linearLayout1.addView(titleView);
        //广告状态 按钮样式
        btn_status = new TextView(context);
        btn_status.setClickable(true);
        btn_status.setBackgroundColor(Color.TRANSPARENT);
        btn_status.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        btn_status.setLayoutParams(btnParams);
        // Download ads get button text only from the listener, once it reports a state. Dial,
        // landing page and browser ads get fixed labels, and any other type hides the button.
        int interactionType = ad.getInteractionType();
        switch (interactionType) {
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                btn_status.setVisibility(VISIBLE);
                ad.setDownloadListener(mDownloadListener);
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                btn_status.setVisibility(VISIBLE);
                btn_status.setText("立即拨打");
                break;
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
                btn_status.setVisibility(VISIBLE);
                btn_status.setText("查看详情");
                break;
            default:
                btn_status.setVisibility(GONE);
        }
        linearLayout1.addView(btn_status);
        //第二行 描述
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the description row to the bottom edge of the layout.
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(linearLayout2, layoutParams2);

        TextView descView = new TextView(context);
        LinearLayout.LayoutParams descLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        descLayoutParam.gravity = Gravity.BOTTOM;
        descView.setLayoutParams(descLayoutParam);
        descView.setText(ad.getDescription());
        linearLayout2.addView(descView);
        //添加点击效果
        List<View> clickViews = new ArrayList<>();
        // The whole banner is a click target, while the status button is the creative view, so
        // taps on the button are reported through onAdCreativeClick rather than onAdClicked.
        clickViews.add(this);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(btn_status);
        // The callbacks only log the ad title for click, creative click and show events.
        ad.registerViewForInteraction(this, clickViews, creativeViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    Logger.d("广告" + ad.getTitle() + "被点击");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    Logger.d("广告" + ad.getTitle() + "被创意按钮被点击");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    Logger.d("广告" + ad.getTitle() + "展示");
                }
            }
        });

    }

}
