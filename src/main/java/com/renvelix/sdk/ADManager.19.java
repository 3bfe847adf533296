package com.renvelix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.utils.DimensionUtil;
import com.renvelix.sdk.utils.DrawableUtil;
import com.renvelix.sdk.utils.Logger;
import java.util.List;

public final class ADManager {
    private static Activity
            mContext;
    private RelativeLayout toastView;
    private boolean isShowToastView;

    private void showToastView(final Activity activity, final String mess, final boolean hasClose) {
        // The flag is the only guard against stacking overlays. It is cleared before the UI work
        // is posted, so a second call made before this one runs is ignored. Only the close button
        // sets it back to true.
        if (isShowToastView) {
            isShowToastView = false;
            // This posts through the static mContext, not the activity argument, so mContext must
            // already be set or this throws.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
                    toastView = new RelativeLayout(activity);
                    // -1 by -1 is MATCH_PARENT in both directions, so the overlay covers the whole
                    // content area of the activity.
                    activity.addContentView(toastView, new RelativeLayout.LayoutParams(
                            -1, -1));
                    toastView.setVisibility(View.VISIBLE);
                    // An alpha of 76 out of 255 gives a black scrim of about 30%.
                    toastView.setBackgroundColor(Color.argb(76, 0, 0, 0));
                    toastView.setClickable(false);
                    toastView.setFocusable(false);
                    // Swallow all touches so the content underneath stays blocked
                    toastView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            // Returning true consumes every touch that reaches the overlay itself.
                            // The dialog's own buttons still get theirs, because children are
                            // offered the touch first.
                            return true;
                        }
                    });

                    RelativeLayout dialog = new RelativeLayout(activity);
                    // The close button's ALIGN_TOP and ALIGN_RIGHT rules refer to this id.
                    // Changing it here means changing 291 there too.
                    dialog.setId(291);
                    toastView.addView(dialog);
                    // The dialog is a square with each side 80% of the screen width, for example
                    // 1080 px wide gives 864 by 864.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            DimensionUtil.getScreenWidth(activity) * 8 / 10,
                            DimensionUtil.getScreenWidth(activity) * 8 / 10);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    dialog.setLayoutParams(layoutParams);
                    // One radius is shared by the dialog background and the title's top corners,
                    // so the white title band follows the dialog's rounded top.
                    int roundRadius = DimensionUtil.dip2px(activity, 15);
                    int colorDrawable = Color.rgb(236, 236, 236);
                    dialog.setBackground(DrawableUtil.getDrawable(colorDrawable, roundRadius));


                    TextView titleTV = new TextView(activity);
                    titleTV.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    titleTV.setText("温馨提示");
                    titleTV.setGravity(Gravity.CENTER);
                    GradientDrawable bgShape = new GradientDrawable();
                    bgShape.setColor(Color.WHITE);
                    // The radii array holds x,y pairs for top-left, top-right, bottom-right and
                    // bottom-left. Only the top two corners are rounded.
                    bgShape.setCornerRadii(new float[]{roundRadius, roundRadius,
                            roundRadius, roundRadius, 0, 0, 0, 0});
                    titleTV.setBackground(bgShape);
                    titleTV.setPadding(0, DimensionUtil.dip2px(activity, 5), 0, DimensionUtil.dip2px(activity, 5));
                    titleTV.setTextSize(DimensionUtil.sp2px(activity, 8));
                    titleTV.setTextColor(Color.rgb(195, 115, 67));
                    dialog.addView(titleTV);

                    TextView messTV = new TextView(activity);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The 65 dp top margin keeps the message below the title, which sits at the
                    // top of the dialog.
                    layoutParams2.setMargins(0, DimensionUtil.dip2px(activity, 65), 0, 0);
                    messTV.setLayoutParams(layoutParams2);
                    messTV.setGravity(Gravity.CENTER);
                    messTV.setText(mess);
                    messTV.setTextColor(Color.rgb(188, 188, 188));
                    messTV.setTextSize(DimensionUtil.sp2px(activity, 4.5F));
                    dialog.addView(messTV);

                    final TextView exitTV = new TextView(activity);
                    exitTV.setClickable(true);
                    exitTV.setFocusable(true);
                    exitTV.setGravity(Gravity.CENTER);
                    // This listener only changes the colour to show the press.
                    exitTV.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                exitTV.setTextColor(Color.GRAY);
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                exitTV.setTextColor(Color.WHITE);
                            }
                            // Returning false leaves the event unconsumed, so the click listener
                            // below still receives the click.
                            return false;
                        }
                    });
                    exitTV.setPadding(0, DimensionUtil.dip2px(activity, 5), 0, DimensionUtil.dip2px(activity, 5));
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams3.setMargins(DimensionUtil.dip2px(activity, 50), 0, DimensionUtil.dip2px(activity, 50), DimensionUtil.dip2px(activity, 20));
                    exitTV.setLayoutParams(layoutParams3);
                    // This rule is added after setLayoutParams, but it changes the same object, so
                    // it still takes effect at the next layout pass.
                    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    exitTV.setBackground(DrawableUtil.getDrawable(Color.rgb(255, 168, 0),
                            DimensionUtil.dip2px(activity, 8)));

                    exitTV.setText("退出游戏");
                    exitTV.setTextColor(Color.WHITE);
                    exitTV.setTextSize(DimensionUtil.sp2px(activity, 8F));
                    dialog.addView(exitTV);
                    exitTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This finishes the static mContext, which may be a different activity
                            // from the one the overlay was added to.
                            mContext.finish();
                        }
                    });

                    if (hasClose) {
                        TextView closeTV = new TextView(activity);
                        // The close button is added to the overlay, not to the dialog. Sibling
                        // rules such as ALIGN_TOP and ALIGN_RIGHT only resolve against views in
                        // the same RelativeLayout.
                        toastView.addView(closeTV);
                        closeTV.setClickable(true);
                        closeTV.setFocusable(true);
                        int width = DimensionUtil.dip2px(activity, 22);
                        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                                width, width);
                        closeTV.setGravity(Gravity.CENTER);
                        layoutParams4.addRule(RelativeLayout.ALIGN_TOP, 291);
                        layoutParams4.addRule(RelativeLayout.ALIGN_RIGHT, 291);
                        int margin = DimensionUtil.dip2px(activity, 5);
                        // The 5 dp margins pull the button in from the dialog's top-right corner.
                        layoutParams4.setMargins(0, margin, margin, 0);
                        closeTV.setLayoutParams(layoutParams4);
                        // The negative top padding moves any text up within the 22 dp square,
                        // which is mostly covered by the icon background.
                        closeTV.setPadding(0, DimensionUtil.dip2px(activity, -14), 0, 0);
                        int color = Color.rgb(236, 236, 236);
                        Drawable drawable = DrawableUtil.getDrawableBg(mContext, R.drawable.ic_clear_black_24dp);
                        closeTV.setBackground(drawable);
                        closeTV.setTextColor(color);
                        closeTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Logger.d("showToastView closeBtn onClick");
                                // The overlay is only hidden, not removed from the content view.
                                // Each later show adds another layout on top.
                                toastView.setVisibility(View.GONE);
                                // Re-arming the flag before dropping the reference lets the next
                                // call build a fresh overlay.
                                isShowToastView = true;
                                toastView = null;
                            }
                        });
                    }
                }
            });
        }
    }

    // Gives the entries of the given sdk type full priority and all others none
    private List<ADInfoData> changePR(List<ADInfoData> list, int i) {
        // This changes the priority of each entry in place and returns the same list instance.
        // With an empty list nothing changes.
        Logger.e("changePR !!");
        for (int xm = 0; xm < list.size(); xm++) {
            // Every entry whose sdk type matches is set to 100, so several entries can end up
            // sharing top priority.
            if (list.get(xm).getSdktype() == i) {
                list.get(xm).setPr(100.0);
            } else {
                list.get(xm).setPr(0.0);
            }
        }
        return list;
    }

    // Same as above, but the entry must also match the given stype
    private List<ADInfoData> changePR(List<ADInfoData> list, int i, int j) {
        Logger.e("changePR 2 !!");
        for (int xm = 0; xm < list.size(); xm++) {
            // An entry gets 100 only when both its sdk type equals i and its stype equals j. All
            // other entries get 0.
            if ((list.get(xm).getSdktype() == i) && (j == list.get(xm).getStype())) {
                list.get(xm).setPr(100.0);
            } else {
                list.get(xm).setPr(0.0);
            }

        }
        return list;
    }

    public static void applicationOnCreate(final Application application) {
    }

    public static void applicationAttachBaseContext(final Context context) {
    }

    /**
     * This holder adds three image slots to the base fields, laid out left, middle and right.
     */
    private static class AdGroupImageViewHolder extends AdBaseViewHolder {

        ImageView mAdImageLeft;

        ImageView mAdImageMid;

        ImageView mAdImageRight;

        AdGroupImageViewHolder(View view) {
            super(view);
            mAdImageLeft = (ImageView) view.findViewById(R.id.ad_image_left);
            mAdImageMid = (ImageView) view.findViewById(R.id.ad_image_mid);
            mAdImageRight = (ImageView) view.findViewById(R.id.ad_image_right);
        }
    }

    private static class AdSingleImageViewHolder extends AdBaseViewHolder {

        ImageView mAdImage;

        AdSingleImageViewHolder(View view) {
            super(view);
            mAdImage = (ImageView) view.findViewById(R.id.ad_image);
        }
    }

    private static class AdVideoViewHolder extends AdBaseViewHolder {

        FrameLayout mAdVideoContainer;

        AdVideoViewHolder(View view) {
            super(view);
            mAdVideoContainer = (FrameLayout) view.findViewById(R.id.video_container);
        }
    }

    private static class NormalViewHolder {

        TextView textView;

        NormalViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv);
        }

    }

    private static class AdBaseViewHolder {

        TextView mADAppName;

        TextView mAdDes;

        ViewGroup mAppContainer;

        TextView mAppDesc;

        TextView mAppDownloadBtn;

        ImageView mAppIcon;

        TextView mAppName;

        ViewGroup mH5Container;

        TextView mH5Desc;

        TextView mH5OpenBtn;

        ImageView mDislikeBtn;

        /**
         * findViewById returns null for any id the inflated layout lacks. Fields for sections a
         * layout does not include stay null and must be checked before use.
         */
        AdBaseViewHolder(View view) {
            mAdDes = (TextView) view.findViewById(R.id.ad_desc);
            mAppContainer = (ViewGroup) view.findViewById(R.id.ad_download_container);
            mAppIcon = (ImageView) view.findViewById(R.id.app_icon);
            mAppName = (TextView) view.findViewById(R.id.app_title);
            mAppDesc = (TextView) view.findViewById(R.id.app_desc);
            mAppDownloadBtn = (TextView) view.findViewById(R.id.app_download_btn);
            mH5Container = (ViewGroup) view.findViewById(R.id.ad_h5_container);
            mH5Desc = (TextView) view.findViewById(R.id.h5_desc);
            mH5OpenBtn = (TextView) view.findViewById(R.id.h5_open_btn);
            mDislikeBtn = (ImageView) view.findViewById(R.id.ad_dislike);
            mADAppName = (TextView) view.findViewById(R.id.ad_app_title);
        }
    }
}
