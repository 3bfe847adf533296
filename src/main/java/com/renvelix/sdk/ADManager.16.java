package com.renvelix.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.utils.DimensionUtil;
import com.renvelix.sdk.utils.DrawableUtil;
import com.renvelix.sdk.utils.Logger;
import com.renvelix.sdk.utils.StringUtils;
import java.util.Calendar;
import java.util.TimeZone;

public final class ADManager {

    private static Activity mContext;
    private RelativeLayout readNameView;
    private String realName;
    private String idCardNum = "";
    private boolean IDCardValidate = false;
    private boolean hasRealNameShow;
    private long playGameDate = 0l;
    private boolean isFirstInstall = false;
    private boolean isSave;
    private int noRealNameDay;
    private int noRealNameMonth;


    /**
     * 实名认证界面
     *
     * @param activity
     */
    private void showRealNamePage(final Activity activity, final boolean isClose) {
        // This flag acts as a one-shot guard, so a second call cannot stack another overlay on the
        // activity. It is cleared here and set again only when the overlay is dismissed without
        // completing validation.
        if (!hasRealNameShow) {
            return;
        }
        hasRealNameShow = false;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        readNameView = new RelativeLayout(activity);
        // The overlay is added on top of the activity's existing content and fills the whole
        // window.
        activity.addContentView(readNameView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        readNameView.setVisibility(View.VISIBLE);
        readNameView.setBackgroundColor(Color.argb(76, 0, 0, 0));
        readNameView.setClickable(false);
        readNameView.setFocusable(false);
        // Returning true consumes every touch on the dimmed backdrop, so the game underneath
        // cannot be used while the form is open.
        readNameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        LinearLayout rv = new LinearLayout(activity);
        rv.setOrientation(LinearLayout.VERTICAL);
        int sperator_height = DimensionUtil.dip2px(activity, 15);
        // This fixed id lets the close button align itself with the dialog's top-right corner
        // through RelativeLayout rules. It has to be set before those rules are resolved.
        final int parentId = 0x1234;
        rv.setId(parentId);
        readNameView.addView(rv);
        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(DimensionUtil.getScreenWidth(activity) * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        rll.addRule(RelativeLayout.CENTER_IN_PARENT);
        rv.setLayoutParams(rll);
        rv.setBackground(DrawableUtil.getDrawable(Color.rgb(236, 236, 236), sperator_height));
        TextView titleBar = new TextView(activity);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.setText("实名注册");
        titleBar.setGravity(Gravity.CENTER);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE); // 颜色填充
        // Only the top two corners are rounded, in the order top-left, top-right, bottom-right,
        // bottom-left with x/y pairs. This makes the title bar match the rounded top of the dialog
        // card.
        gd.setCornerRadii(new float[]{sperator_height, sperator_height, sperator_height, sperator_height, 0, 0, 0, 0});
        titleBar.setBackground(gd);
        titleBar.setPadding(0, DimensionUtil.dip2px(activity, 5), 0, DimensionUtil.dip2px(activity, 5));
        titleBar.setTextSize(DimensionUtil.sp2px(activity, 8));
        titleBar.setTextColor(Color.rgb(195, 115, 67));
        rv.addView(titleBar);
        // The guidance tip is added only when this version comparison holds. Otherwise the card
        // goes straight from the title to the input fields.
        if (StringUtils.isBigVersion("1.5.3", Constants.SDKVersion)) {
            // A returning user whose realNameCheck is 1 sees a tip based on play time. First
            // installs, and any other realNameCheck value, see the regulatory notice instead.
            if (!isFirstInstall && realNameCheck == 1) {
                // 将已游戏时长拆分为天、时、分、秒
                long diff = playGameDate;
                // playGameDate is in milliseconds. For example, 3,725,000 ms splits into 0 days, 1
                // hour, 2 minutes and 5 seconds. Each unit subtracts the larger units already
                // taken, so every part stays below its wrap value.
                Long long_days = diff / (1000 * 60 * 60 * 24);
                Long long_hours = (diff / (1000 * 60 * 60) - long_days * 24);
                Long long_minutes = (diff / (1000 * 60) - long_days * 24 * 60 - long_hours * 60);
                Long long_seconds = (diff / 1000 - long_days * 24 * 60 * 60 - long_hours * 60 * 60 - long_minutes * 60);
                if (Logger.isLog()) {
                    // With logging on, the shorter minute thresholds stand in for the one-hour
                    // limit used below. The seconds part is never negative for a non-negative
                    // playGameDate, so only the minutes decide the branch here.
                    if (long_minutes >= 2 && long_seconds >= 0) {
                        TextView tips = new TextView(activity);
                        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tlp.gravity = Gravity.CENTER_HORIZONTAL;
                        tlp.setMargins(0, DimensionUtil.dip2px(activity, 15), 0, 0);
                        tips.setLayoutParams(tlp);
                        tips.setGravity(Gravity.CENTER);
                        tips.setText("您的1小时游客体验模式已结束，" + System.lineSeparator() + "15天内不可重复体验游客模式，请尽快完成实名认证。");
                        tips.setTextColor(Color.rgb(188, 188, 188));
                        tips.setTextSize(DimensionUtil.sp2px(activity, 3.5f));
                        rv.addView(tips);
                    } else if (long_minutes <= 2) {
                        TextView tips = new TextView(activity);
                        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tlp.gravity = Gravity.CENTER_HORIZONTAL;
                        tlp.setMargins(0, DimensionUtil.dip2px(activity, 15), 0, 0);
                        tips.setLayoutParams(tlp);
                        tips.setGravity(Gravity.CENTER);
                        tips.setText("检测到您的认证信息不全，在您未认证成功前，" + System.lineSeparator() + "您只有1小时游戏体验时间，请尽快完善实名信息认证，" + System.lineSeparator() + "感谢您的配合。");
                        tips.setTextColor(Color.rgb(188, 188, 188));
                        tips.setTextSize(DimensionUtil.sp2px(activity, 3.5f));
                        rv.addView(tips);
                    }
                } else {
                    // The minutes and seconds checks always hold when playGameDate is
                    // non-negative, so whole hours alone decide which tip is shown. Exactly one
                    // whole hour matches this branch, so the else branch only covers zero hours.
                    if (long_hours >= 1 && long_minutes >= 0 && long_seconds >= 0) {
                        TextView tips = new TextView(activity);
                        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tlp.gravity = Gravity.CENTER_HORIZONTAL;
                        tlp.setMargins(0, DimensionUtil.dip2px(activity, 15), 0, 0);
                        tips.setLayoutParams(tlp);
                        tips.setGravity(Gravity.CENTER);
                        tips.setText("您的1小时游客体验模式已结束，" + System.lineSeparator() + "15天内不可重复体验游客模式，请尽快完成实名认证。");
                        tips.setTextColor(Color.rgb(188, 188, 188));
                        tips.setTextSize(DimensionUtil.sp2px(activity, 3.5f));
                        rv.addView(tips);
                    } else if (long_hours <= 1) {
                        TextView tips = new TextView(activity);
                        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tlp.gravity = Gravity.CENTER_HORIZONTAL;
                        tlp.setMargins(0, DimensionUtil.dip2px(activity, 15), 0, 0);
                        tips.setLayoutParams(tlp);
                        tips.setGravity(Gravity.CENTER);
                        tips.setText("检测到您的认证信息不全，在您未认证成功前，" + System.lineSeparator() + "您只有1小时游戏体验时间，请尽快完善实名信息认证，" + System.lineSeparator() + "感谢您的配合。");
                        tips.setTextColor(Color.rgb(188, 188, 188));
                        tips.setTextSize(DimensionUtil.sp2px(activity, 3.5f));
                        rv.addView(tips);
                    }
                }
            } else {
                TextView tips = new TextView(activity);
                LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tlp.gravity = Gravity.CENTER_HORIZONTAL;
                tlp.setMargins(0, DimensionUtil.dip2px(activity, 15), 0, 0);
                tips.setLayoutParams(tlp);
                tips.setGravity(Gravity.CENTER);
                tips.setText("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》" + System.lineSeparator() + "要求，所有网络游戏用户均需使用真实有效的身份信息方" + System.lineSeparator() + "可进行游戏账号注册，未成年人将受到防沉迷功能限制");
                tips.setTextColor(Color.rgb(188, 188, 188));
                tips.setTextSize(DimensionUtil.sp2px(activity, 3.2f));
                rv.addView(tips);
            }
        }

        int margin_large = DimensionUtil.dip2px(activity, 25);
        EditText edName = new EditText(activity);
        LinearLayout.LayoutParams name_et_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        name_et_lp.setMargins(margin_large, margin_large, margin_large, 0);
        edName.setLayoutParams(name_et_lp);
        int padding = DimensionUtil.dip2px(activity, 8);
        edName.setPadding(padding, padding, 0, padding);
        edName.setHint("请输入姓名");
        edName.setSingleLine(true);
        edName.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        edName.setTextSize(DimensionUtil.sp2px(activity, 5));
        edName.setTextColor(Color.rgb(58, 58, 58));
        edName.setHintTextColor(Color.rgb(178, 178, 178));
        edName.setBackground(DrawableUtil.getDrawable(Color.WHITE, DimensionUtil.dip2px(activity, 7)));
        edName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                // A paste or IME commit containing any character that fails isChinese is rejected
                // as a whole, not just trimmed. Returning null keeps the input unchanged.
                for (int i = start; i < end; i++) {
                    if (!StringUtils.isChinese(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(18)});
        Editable etname = edName.getText();
        edName.setSelection(etname.length());
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                realName = s.toString();
            }
        });
        // The field starts empty, so this resets realName for the new form. From here on the
        // watcher keeps it in step with each edit.
        realName = edName.getText().toString();
        rv.addView(edName);

        EditText edIdcardNum = new EditText(activity);
        LinearLayout.LayoutParams id_et_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        id_et_lp.setMargins(margin_large, DimensionUtil.dip2px(activity, 15), margin_large, 0);
        edIdcardNum.setLayoutParams(id_et_lp);
        edIdcardNum.setSingleLine(true);
        edIdcardNum.setPadding(padding, padding, 0, padding);
        edIdcardNum.setHint("请输入身份证号码");
        edIdcardNum.setTextSize(DimensionUtil.sp2px(activity, 5));
        edIdcardNum.setTextColor(Color.rgb(58, 58, 58));
        edIdcardNum.setHintTextColor(Color.rgb(178, 178, 178));
        edIdcardNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The digit key listener replaces the number-only input type's key handling, so the
        // trailing check character X or x can also be typed.
        edIdcardNum.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        edIdcardNum.setBackground(DrawableUtil.getDrawable(Color.WHITE, DimensionUtil.dip2px(activity, 7)));
        edIdcardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                idCardNum = s.toString();
            }
        });
        rv.addView(edIdcardNum);
        idCardNum = edIdcardNum.getText().toString();
        // isFirstInstall is cleared and persisted as soon as the form is first shown, not when
        // validation succeeds. A later display therefore takes the returning-user path even if
        // this one is closed unfinished.
        if (isFirstInstall) {
            isFirstInstall = false;
            saveData();
            TextView desc = new TextView(activity);
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dlp.gravity = Gravity.CENTER_HORIZONTAL;
            dlp.setMargins(0, DimensionUtil.dip2px(activity, 15), 0, 0);
            desc.setLayoutParams(dlp);
            desc.setGravity(Gravity.CENTER);
            desc.setText("应政策要求，游戏需要实名认证方可体验" + System.lineSeparator() + "本游戏适合6岁以上用户");
            desc.setTextColor(Color.rgb(188, 188, 188));
            desc.setTextSize(DimensionUtil.sp2px(activity, 3.5f));
            rv.addView(desc);
        } else {
            TextView tips = new TextView(activity);
            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tlp.gravity = Gravity.CENTER_HORIZONTAL;
            tlp.setMargins(0, DimensionUtil.dip2px(activity, 15), 0, 0);
            tips.setLayoutParams(tlp);
            tips.setGravity(Gravity.CENTER);
            tips.setText("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》" + System.lineSeparator() + "要求，所有网络游戏用户均需使用真实有效的身份信息方" + System.lineSeparator() + "可进行游戏账号注册，未成年人将受到防沉迷功能限制");
            tips.setTextColor(Color.rgb(188, 188, 188));
            tips.setTextSize(DimensionUtil.sp2px(activity, 3.2f));
            rv.addView(tips);
        }

        final TextView btn = new TextView(activity);
        btn.setClickable(true);
        btn.setFocusable(true);
        btn.setGravity(Gravity.CENTER);
        btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn.setTextColor(Color.GRAY);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn.setTextColor(Color.WHITE);
                }
                // Returning false lets the click listener still receive the tap. This handler only
                // changes the text colour for press feedback.
                return false;
            }
        });
        btn.setPadding(0, DimensionUtil.dip2px(activity, 5), 0, DimensionUtil.dip2px(activity, 5));
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DimensionUtil.dip2px(activity, 50), DimensionUtil.dip2px(activity, 18), DimensionUtil.dip2px(activity, 50), DimensionUtil.dip2px(activity, 20));
        btn.setLayoutParams(lp);
        btn.setBackground(DrawableUtil.getDrawable(Color.rgb(255, 168, 0), DimensionUtil.dip2px(activity, 8)));
        btn.setText("确定");
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(DimensionUtil.sp2px(activity, 8));
        rv.addView(btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked first, and the ID number is validated only when it is
                // non-empty. An empty ID number gets its own message.
                if (!StringUtils.isLegalName(realName)) {
                    toast("姓名填写不正确，请重新输入");
                } else if (!TextUtils.isEmpty(idCardNum)) {
                    String error = StringUtils.IDCardValidate(idCardNum);
                    if (!TextUtils.isEmpty(error)) {
                        IDCardValidate = false;
                        toast(error);
                    } else {
                        // A successful validation hides the overlay, derives the age from the
                        // current year in UTC+8, resets the accumulated play time to zero, and
                        // then persists the state. hasRealNameShow stays false, so this overlay is
                        // not shown again.
                        toast("验证成功！");
                        IDCardValidate = true;
                        isSave = true;
                        readNameView.setVisibility(View.GONE);
                        Calendar c = Calendar.getInstance();//可以对每个时间域单独修改
                        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        int year = c.get(Calendar.YEAR);
                        getAge(year);
                        playGameDate = 0;
                        userPlaytime();
                        saveData();
                        // Dropping the reference lets the close handler's null checks skip hiding
                        // the overlay a second time.
                        readNameView = null;
                    }
                } else {
                    toast("身份证号码无效");
                }
            }
        });
        //点击退出
        final TextView closeIv = new TextView(activity);
        final RelativeLayout.LayoutParams btnlp = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(activity, 22), DimensionUtil.dip2px(activity, 22));
        closeIv.setGravity(Gravity.CENTER);
        closeIv.setClickable(true);
        closeIv.setFocusable(true);
        readNameView.addView(closeIv);
        btnlp.addRule(RelativeLayout.ALIGN_TOP, parentId);
        btnlp.addRule(RelativeLayout.ALIGN_RIGHT, parentId);
        btnlp.setMargins(0, DimensionUtil.dip2px(activity, 5), DimensionUtil.dip2px(activity, 5), 0);
        closeIv.setLayoutParams(btnlp);
        // The negative top padding shifts the button's content upward inside its 22dp box.
        closeIv.setPadding(0, DimensionUtil.dip2px(activity, -14), 0, 0);
        int color = Color.rgb(236, 236, 236);
        Drawable closeIcon = DrawableUtil.getDrawableBg(mContext, R.drawable.ic_clear_black_24dp);
        closeIv.setBackground(closeIcon);
        closeIv.setTextColor(color);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a successful validation, closing just hides the overlay and allows it to
                // be shown again.
                if (!IDCardValidate) {
                    Logger.d("isClose = " + isClose);
                    // When isClose is false, closing only hides the form. When it is true, closing
                    // either prompts, hides the form, or finishes the activity, depending on the
                    // version check and the time played.
                    if (isClose) {
                        if (StringUtils.isBigVersion("1.5.3", Constants.SDKVersion)) {
                            // 将已游戏时长拆分为天、时、分、秒
                            long diff = playGameDate;
                            Long long_days = diff / (1000 * 60 * 60 * 24);
                            Long long_hours = (diff / (1000 * 60 * 60) - long_days * 24);
                            Long long_minutes = (diff / (1000 * 60) - long_days * 24 * 60 - long_hours * 60);
                            Long long_seconds = (diff / 1000 - long_days * 24 * 60 * 60 - long_hours * 60 * 60 - long_minutes * 60);
                            Logger.d("onClick day =" + long_days);
                            Logger.d("onClick hour =" + long_hours);
                            Logger.d("onClick min =" + long_minutes);
                            Logger.d("onClick second =" + long_seconds);
                            Calendar day = Calendar.getInstance();
                            int month_ = day.get(Calendar.MONTH) + 1;
                            int day_ = day.get(Calendar.DAY_OF_MONTH);
                            int daytime;
                            // The day gap treats every month as 30 days. For example, if the
                            // record was set on day 20 of month 3 and today is day 5 of month 4,
                            // the result is 30 + 5 - 20 = 15, which still counts as within the
                            // window.
                            if (noRealNameMonth < month_) {
                                int day1 = (month_ - noRealNameMonth) * 30;
                                daytime = (day1 + day_ - noRealNameDay);
                            } else {
                                daytime = (day_ - noRealNameDay);
                            }
                            Logger.d("day1 - Integer.parseInt(noRealNameDay) = " + (day_ - noRealNameDay));
                            Logger.d("daytime <= 15 ?  daytime =" + daytime);
                            Logger.d("hour > 0 || min >= 3 && daytime <= 15 && Logger.isLog() ?  " + (long_hours > 0 || long_minutes >= 3 && daytime <= 15 && Logger.isLog()));
                            // Without logging, the close prompt appears only after at least one
                            // whole played hour within 15 days. With logging, the check at the
                            // next branch uses a 3-minute threshold instead.
                            if (long_hours >= 1 && daytime <= 15 && !Logger.isLog()) {
                                showCloseDialog("是否退出？");
                            } else if (long_hours > 0 || long_minutes >= 3 && daytime <= 15 && Logger.isLog()) {
                                showCloseDialog("是否退出？");
                            } else if (readNameView != null) {
                                hasRealNameShow = true;
                                readNameView.setVisibility(View.GONE);
                                readNameView = null;
                            }
                        } else {
                            // If the version check fails, closing the form ends the host activity.
                            hasRealNameShow = true;
                            mContext.finish();
                        }
                    } else if (readNameView != null) {
                        hasRealNameShow = true;
                        readNameView.setVisibility(View.GONE);
                        readNameView = null;
                    }
                } else if (readNameView != null) {
                    hasRealNameShow = true;
                    readNameView.setVisibility(View.GONE);
                    readNameView = null;
                }
            }
        });
    }

    private int realNameCheck = 0;

}
