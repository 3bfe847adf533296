/*
 * Builds a square interstitial ad view from a native ad. Each side is nine tenths of the screen's
 * shorter physical side, an image fills the square, and a close-button row is layered on top. The
 * constructor does all the work through init, which sizes the view via getIadWidth, adds the image
 * and the button row, registers the image with the ad for interaction, and loads the ad's first
 * image with Glide. The close button does nothing until closeClick is called with the popup that
 * hosts this view.
 */
package com.renvelix.sdk.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.renvelix.sdk.utils.DimensionUtil;
import com.renvelix.sdk.utils.DrawableUtil;
import com.renvelix.sdk.utils.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告视图
 */
public class TTNativeInterstitialView extends FrameLayout {
    /**
     * Assigned in init, so it is non-null once construction finishes; closeClick attaches the
     * dismiss action to it.
     */
    private TextView btn_close;

    public TTNativeInterstitialView(Activity context, TTNativeAd ad) {
        super(context);
        init(context, ad);
    }

    private void init(Activity context, TTNativeAd ad) {
        int width = getIadWidth(context);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, width);
        this.setLayoutParams(flp);
        // A second params object of the same size, shared by the image and the button row so both
        // cover the same centered square.
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(width, width);
        adLayoutParams.gravity = Gravity.CENTER;
        //广告图片
        ImageView ad_img = new ImageView(context);
        ad_img.setLayoutParams(adLayoutParams);
        // FIT_XY stretches the image to the square, ignoring its aspect ratio.
        ad_img.setScaleType(ImageView.ScaleType.FIT_XY);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidthPx = displayMetrics == null ? 0 : displayMetrics.widthPixels;
        // The minimum size is a third of the screen width from the display metrics; when the
        // metrics are missing this is 0 and no minimum applies.
        int minSizePx = screenWidthPx / 3;
        ad_img.setMaxWidth(screenWidthPx);
        ad_img.setMinimumWidth(minSizePx);
        ad_img.setMinimumHeight(minSizePx);

        this.addView(ad_img);
        //按钮列
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setFocusable(false);
        // Added after the image, so it is drawn over it.
        this.addView(buttonLayout, adLayoutParams);
        btn_close = new TextView(context);
        btn_close.setClickable(true);
        // White fill and border, zero border width, and a corner radius equal to the 20dp button
        // side, which rounds the button fully.
        btn_close.setBackground(DrawableUtil.getDrawable(Color.WHITE, Color.WHITE, 0, DimensionUtil.dip2px(context, 20)));
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(DimensionUtil.dip2px(context, 20), DimensionUtil.dip2px(context, 20));
        btnParams.gravity = Gravity.END | Gravity.TOP;
        btn_close.setText("×");
        btn_close.setGravity(Gravity.CENTER);
        btn_close.setTextColor(Color.GRAY);
        btn_close.setTextSize(DimensionUtil.sp2px(context, 5));
        buttonLayout.addView(btn_close, btnParams);

        //添加点击效果
        List<View> clickViews = new ArrayList<>();
        clickViews.add(ad_img);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(ad_img);

        // The image is registered as both the click view and the creative view, so taps on the
        // image are handled by the ad.
        ad.registerViewForInteraction(this, clickViews, creativeViews, null, new TTNativeAd.AdInteractionListener() {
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
        //Glide载入广告
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(context).load(image.getImageUrl()).into(ad_img);
            }
        }
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            int imageWidth = image.getWidth();
            String imageUrl = image.getImageUrl();

            Glide.with(context).load(imageUrl).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (ad_img != null) {
                        ad_img.setImageDrawable(resource);
                    }
                }

            });
        }

    }

    /**
     * 横竖屏判断 获得展示广告位置宽高
     */
    private int getIadWidth(Activity activity) {
        // Falls back through three ways of reading the screen size. If an exception is thrown, any
        // value not yet read stays at the 480 default, so a total failure returns 432.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = 480;
        int height = 480;
        Display display = activity.getWindowManager().getDefaultDisplay();
        try {
            // getRealSize, available from API 17, includes the system bars, unlike the display
            // metrics used below API 14.
            if (Build.VERSION.SDK_INT >= 17) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                width = realSize.x;
                height = realSize.y;
            } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
                // On API 14 to 16 the raw size is read by reflection through Display's getRawWidth
                // and getRawHeight methods.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            } else {
                width = metrics.widthPixels;
                height = metrics.heightPixels;
            }
        } catch (Exception e) {
            Logger.e("loadTTRewardAd Exception = " + e.toString());
        }
        // Takes nine tenths of the shorter side in integer math: 1080 by 2340 gives 972, and so
        // does 2340 by 1080, so the ad is the same size in either orientation.
        if (width > height) {
            return height * 9 / 10;
        } else {
            return width * 9 / 10;
        }
    }

    /**
     * 关闭按钮点击事件
     */
    public void closeClick(final PopupWindow popupWindow) {
        if (btn_close != null) {
            btn_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
    }

}
