/*
 * Creates rounded GradientDrawable backgrounds and hands out resource drawables cached in static
 * fields for the life of the process.
 */
package com.renvelix.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.renvelix.sdk.R;

public class DrawableUtil {
    // 参数解析：
    // color 为 Drawable 内部颜色
    // borderColor 为 Drawable 边框颜色
    // borderWidth 为 Drawable 边框粗细
    // cornerRadius 为 Drawable 边框圆角半径
    public static GradientDrawable getDrawable(int color, int borderColor, int borderWidth, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(borderWidth, borderColor);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
    /**
     * Same fill and corner radius, without a border.
     */
    public static GradientDrawable getDrawable(int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
    private static Drawable drawable1;
    private static Drawable drawable2;
    /**
     * Loads both background drawables once, from whichever context calls first, then returns
     * drawable1 when RandomData.random(2) is above 1 and drawable2 otherwise.
     */
    public static Drawable getDrawableBgAnim(Context context){
        if (drawable1 == null){
            drawable1 = context.getDrawable(R.drawable.ani_ad_bg);
        }
        if (drawable2 == null){
            drawable2 = context.getDrawable(R.drawable.ani_ad_bg2);
        }
        return RandomData.random(2) > 1 ? drawable1 : drawable2;
    }
    private static Drawable closeBg;
    /**
     * Caches the first resource requested: later calls return that drawable even when res differs.
     */
    public static Drawable getDrawableBg(Context context, int res){
        if (closeBg == null){
            closeBg = context.getDrawable(res);
        }
        return closeBg;
    }
}
