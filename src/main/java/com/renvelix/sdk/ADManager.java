package com.renvelix.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatDelegate;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.entity.ErrInfo;
import com.renvelix.sdk.interfaces.BannerAdListener;
import com.renvelix.sdk.interfaces.Callback;
import com.renvelix.sdk.interfaces.EmbeddedAdListener;
import com.renvelix.sdk.interfaces.InitListener;
import com.renvelix.sdk.interfaces.InteractionAdListener;
import com.renvelix.sdk.interfaces.RewardAdListener;
import com.renvelix.sdk.interfaces.SplashAdListener;
import com.renvelix.sdk.interfaces.VideoADListener;
import com.renvelix.sdk.layout.TTNativeInterstitialView;
import com.renvelix.sdk.layout.TtNativeBannerView;
import com.renvelix.sdk.utils.AdOrder;
import com.renvelix.sdk.utils.DataUtil;
import com.renvelix.sdk.utils.DateUtil;
import com.renvelix.sdk.utils.DimensionUtil;
import com.renvelix.sdk.utils.DownloadTask;
import com.renvelix.sdk.utils.DrawableUtil;
import com.renvelix.sdk.utils.FileUtil;
import com.renvelix.sdk.utils.HttpRequestData;
import com.renvelix.sdk.utils.Logger;
import com.renvelix.sdk.utils.RandomData;
import com.renvelix.sdk.utils.StringUtils;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.lzy.okgo.model.Response;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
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
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.qs.magic.sdk.listener.MagicVideoListener;
import com.qs.magic.sdk.view.MagicVideoView;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds ad-quota state and drives splash ads across several ad networks. It keeps the current
 * Activity in a static field, so that Activity stays reachable until showSplashAD replaces it.
 * <p>
 * 广告API接口
 * <pre>
 *     desc  : 广告管理
 * </pre>
 * Class Description: AD 广告管理器，负责广告的加载显示等功能
 * <p>
 * Chooses and shows full-screen and rewarded video ads across several SDKs. Per-slot state sits in
 * ArrayMaps keyed by ad position id, with one map each for the loaded ad, whether it can show,
 * when it was last loaded, and whether loading timed out. The Boolean maps are unboxed directly,
 * so every position id checked must already have entries in them.
 * <p>
 * 广告管理类
 * <p>
 * 广告调用
 * <p>
 * 说明： 广告管理类
 */
public final class ADManager {

    /**
     * Static, so the last Activity passed to showVideoAD is shared by every instance and used for
     * all UI-thread work and SDK calls.
     */
    private static Activity mContext;
    private static ADManager mInstance;
    private InitListener initListener; //初始化回调接口
    /**
     * Request code the host must match when handling the system permission result.
     */
    public static final int requestCode = 10101; //设置系统权限回调符号10101
    /**
     * View id used to find and remove the real-name popup container.
     */
    private final int rnpContainer = 0x1234; //RealNamePopUp view 的标识1234
    private TimerTask rvadTimerTask;
    private TimerTask iadTimerTask;
    // volatile: initAD's waiting threads read them while the timer thread counts them up.
    private volatile int indexRvad = 0;
    private volatile int indexIad = 0;
    /**
     * Milliseconds between the staggered rewarded and interstitial loads in initAD.
     */
    private int periodTime = 3000;
    private boolean isShowToastView = true;
	//实名弹窗是否显示出来
    private boolean hasRealNameShow = true;
	// 初始化是否成功
	private boolean isInitSuccess = false;
    /**
     * Remaining automatic retries of initialization; reset to 3 by reLoadInit.
     */
    private double initTime = 3;

    private FrameLayout EAdContainer;
    private FrameLayout GdtNIADFrameLayout;
    /**
     * 广点通原生banner广告
     */
    private NativeExpressAD GdtNativeExpressAD;
    private NativeExpressADView GdtNativeIAD;// 广点通
    // 广点通 原生模板插屏广告
    private NativeExpressAD GdtNativeInterstitialAD;
    private View TTFeedExpressADView;
    // 优量汇 信息流广告
    private NativeUnifiedADData ad;
	//错误上报
	private JSONArray adErrArr;
    private View animView;
    // gdt模板内嵌
    private NativeExpressADView gdtEmbeddedAD;
    private NativeExpressAD gdtNativeEmbeddedAD;
    private NativeUnifiedAD gdtNativeUnifiedEmbeddedAD;                //广点通原生统一自渲染嵌入广告
    private View gdtNativeUnifiedIADView;
    private NativeUnifiedADData gdtNativeUnifiedIAD;
    private View inflate;
    private JSONObject initJO;  // 与保存数据一起写入文件的初始化数据
    private boolean isCloseEmbeddedAD;                                 //是否要关闭广告容器
    private String holidayUrl;
    private boolean isShowDownLoadBtn;                                 //是否显示下载按钮
    private LinearLayout linearLayout;
    private AQuery mAQuery;
    private List<ADInfoData> mBadADList;
    private FrameLayout mBannerAdContainer;
    private BannerAdListener mBannerAdListener;
    private NativeAdContainer mContainer;
    private Button mDownloadButton;
    private List<ADInfoData> mEADList;                                  //内嵌广告列表
    private EmbeddedAdListener mEmbeddedAdListener;                     //广告监听
    private ArrayMap<String, UnifiedInterstitialAD> mGDTIADList;// 广点通插屏
	//GDT广告ID对应是否可展示
	private ArrayMap<String, Boolean> mGDTRVADCanShowList;
    private ArrayMap<String, RewardVideoAD> mGDTRVADList;
    private ArrayMap<String, Long> mGDTRVADShowTimeList;
    private ArrayMap<String, Boolean> mGDTRVADTimeOutList;
	//	广点通激励视频广告类
	private RewardVideoAD mGDTRewardVideoAD;
	// 广点通插屏H5广告,UnifiedInterstitialAD
	private UnifiedInterstitialAD mGdtIad;
    private NativeUnifiedAD mGdtNativeUnifiedAD;
    // 插屏广告
    // The interstitial, video and rewarded lists stay empty when the config lists no such type.
    private List<ADInfoData> mIadADList = new ArrayList<>();
    //插屏广告onFail时的播放队列
    private List<ADInfoData> mIadADListForFail;
    //插屏广告事件监听
    private InteractionAdListener mInteractionAdListener;
    private InteractionAdListener mKsFeedAdListener;
	//快手广告ID对应是否可展示
	private ArrayMap<String, Boolean> mKuaiShouRVADCanShowList;
    private ArrayMap<String, Long> mKuaiShouRVADShowTimeList;
	//快手广告超时list
	private ArrayMap<String, Boolean> mKuaiShouRVADTimeOutList;
	//快手广告ID对应已加载的广告
	private ArrayMap<String, KsRewardVideoAd> mKuaishouRVADList;
	//快手
	private KsRewardVideoAd mKuaishouRewardVideoAd;
    private MediaView mMediaView;
    private List<ADInfoData> mRVADList = new ArrayList<>();
    private ADInfoData mRandomAD;
    private RewardAdListener mRewardAdListener;
    private List<ADInfoData> mSadADList;
    private FrameLayout mSplashAdContainer; // 开屏广告需要显示的容器
    private SplashAdListener mSplashAdListener;
	//TA广告ID对应是否可展示
	private ArrayMap<String, Boolean> mTARVADCanShowList;
	//TA广告ID对应已加载的广告
	private ArrayMap<String, MagicVideoView> mTARVADList;
	//TA广告ID对应广告关闭时间
	private ArrayMap<String, Long> mTARVADShowTimeList;
	//TA 广告超时list
	private ArrayMap<String, Boolean> mTARVADTimeOutList;
    //目前只用到穿山甲和优量汇
    private TTAdNative mTTAdNative;
    //TT全屏视频广告
    private TTFullScreenVideoAd mTTFullVideoAd;
    private ArrayMap<String, Boolean> mTTRVADCanShowList;
    private ArrayMap<String, TTRewardVideoAd> mTTRVADList;
	//TT广告ID对应广告关闭时间
	private ArrayMap<String, Long> mTTRVADShowTimeList;
    private ArrayMap<String, Boolean> mTTRVADTimeOutList;
	//TA
	private MagicVideoView mTaRewardVideoAD;
    //task timer
    private Timer mTimer;
    //TT插屏
    private TTInteractionAd mTtInteractionAd;
    //全屏视频广告
    private List<ADInfoData> mVADList = new ArrayList<>();
    // 视频广告事件监听
    private VideoADListener mVideoAdListener;
	// 头条激励广告类
	private TTRewardVideoAd mttRewardVideoAd;
	//上次没有实名认证时间   日数
	private int noRealNameDay;
	//上次没有实名认证时间   月份
	private int noRealNameMonth;
    private RelativeLayout realNameView;
    private String realName;
    private JSONObject sadJo;
    public Button testButton;
    private RelativeLayout toastView;
    private WebView webView;
    private boolean hasInit = true;
    /**
     * This user id is sent to the reward request unchanged unless it is assigned somewhere else.
     */
    private String mUserId = "123";
    private String idCardNum = "";                  //储存身份证号
	// 用户输入的ID及卡片校验是否成功
	private boolean IDCardValidate = false;
    private boolean isInitAwd = true;
    private boolean initAwd = false;
	// 累计游戏时长（毫秒）
    private long playGameDate = 0L;
    private long playGameStartDate = 0L;
	// 开发者输入用户年龄
	private int userAge = 0;
	// 服务器获取当天是否是节假日
	private int toDayIsHoliday = 0;
    private int realNameCheck = 0;//防沉迷是否开启， 0：关闭，1：开启
    private int realNameShow = 1;//是否显示防沉迷窗口   0-是；1-否
    private boolean isFirstInstall = true; //是否首次安装
	//设置是否开启认证系统
    private int isOpenCheck = 0;
	//缓存数据
    private boolean isSave = true;
	//关闭弹窗是否可以显示
    private boolean showCloseDialogDown = true;
    private boolean showRnv = true;

    private ADManager() {
    }

    /**
     * Every call replaces the static Activity, even when the singleton already exists. Later work
     * such as reading the package name and the package manager uses whichever Activity was passed
     * last.
     */
    public static synchronized ADManager getInstance(Activity context) {
        mContext = context;
        if (mInstance == null) {
            mInstance = new ADManager();
        }
        return mInstance;
    }

    /**
     * SDK初始化接口
     *
     * @param appID    应用ID
     * @param gameID   项目ID
     * @param listener 初始化回调接口
     */
    public void init(String appID, String gameID, InitListener listener) {
        // Uses elapsedRealtime, which keeps counting through deep sleep and ignores wall-clock
        // changes. That makes it usable as the start point for measuring play time in this
        // session.
        playGameStartDate = SystemClock.elapsedRealtime();
        Constants.APPID = appID;
        Constants.PROJECTID = gameID;
        Constants.packageName = mContext.getPackageName();
        adErrArr = new JSONArray();
        getOrientation();

        if (mTimer == null) {
            mTimer = new Timer();
        }

        initData(listener);
    }

    /**
     * 传入userID的接口，不传id默认为123
     *
     * @param userID
     */
    public void setUserId(String userID) {
        mUserId = userID;
    }

    /**
     * The listener is stored in a field so that the retry in reLoadInit can call initData again
     * with the same listener.
     */
    private void initData(InitListener listener) {
        initListener = listener;
        HttpRequestData.init(new Callback() {
            @Override
            public void onFailure(String data) {
                Logger.e("onFailure: " + data);
                initListener.initFail(data);
                reLoadInit();
            }

            @Override
            public void onResponse(String data) {
                Logger.d("data ====> " + data);
                dataResult(data);
            }
        });
    }

    /**
     * 比较接口返回数据和本地存储数据
     */
    private void dataResult(String data) {
        Logger.d("init: " + data);

        try {
            if (TextUtils.isEmpty(Constants.gameVersionName)) {
                Constants.gameVersionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                        0).versionName;
            }
            initJO = new JSONObject(data);
            int status = initJO.getInt("status");

            // A non-zero status from the server counts as a failure. Without a saved file it takes
            // the same path as a network failure: report the message, then schedule a retry. With
            // one, the saved init data stands in (see the merge below).
            if (status != 0) {
                if (!(checkWriteStoragePermission() && FileUtil.isExists())) {
                    initListener.initFail(initJO.getString("msg"));
                    reLoadInit();
                    return;
                }
                initJO = new JSONObject(FileUtil.readExternal()).getJSONObject("init");
            }

            Calendar ca = Calendar.getInstance();
            // The date is taken in GMT+8 so that day, month and year are compared in the same zone
            // as the saved values. For example, 23:30 UTC on the 1st is already the 2nd here.
            ca.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));  //获取系统时间 东八区
            int year = ca.get(Calendar.YEAR); //获取年份
            int day = ca.get(Calendar.DAY_OF_MONTH);//获取天
            int month = ca.get(Calendar.MONTH) + 1;//Calendar.MONTH从零开始 0-11，加1后为1-12

            int saveDay;
            int saveMonth;
            int saveYear;

            // The holiday URL and the real-name switches are only read when isBigVersion accepts
            // the current SDK version against "1.5.1". If it does not, these fields keep their
            // defaults.
            if (StringUtils.isBigVersion("1.5.1", Constants.SDKVersion)) {
                JSONObject specialConfig = initJO.getJSONObject("specialConfig");
                holidayUrl = specialConfig.getString("holidayUrl");
                realNameCheck = specialConfig.getInt("realNameCheck");
                realNameShow = specialConfig.getInt("realNameShow");
                if (StringUtils.isBigVersion("1.5.3", Constants.SDKVersion)) {
                    isOpenCheck = specialConfig.getInt("addictionCheck"); // 健康游戏开关
                }
                // The holiday lookup is asynchronous. toDayIsHoliday may still be 0 when the rest
                // of this method and initSuccess run.
                DateUtil.todayIsHoliday(holidayUrl, new Callback() {
                    @Override
                    public void onFailure(String data) {
                        Logger.e("isHoliday data = " + data + "isHolidayUrl" + holidayUrl);
                    }

                    @Override
                    public void onResponse(String data) {
                        Logger.d("todayIsHoliday data =" + data);
                        // A body containing "html" is an error page rather than a number, so it is
                        // ignored and toDayIsHoliday stays at 0.
                        if (data.contains("html")) {
                            return;
                        }
                        toDayIsHoliday = Integer.parseInt(data);
                    }
                });
            }
            // When a saved file exists, the server data is combined with it. Without permission or
            // a file, only the server response is used.
            if (checkWriteStoragePermission() && FileUtil.isExists()) {
                String writeData = FileUtil.readExternal();
                Logger.d(" read file data:" + writeData);
                // Empty data on both sides ends initialization with initFail. No retry is
                // scheduled here.
                if (TextUtils.isEmpty(writeData) && TextUtils.isEmpty(data)) {
                    initListener.initFail("init data is null");
                    return;
                }
                if (!TextUtils.isEmpty(data)) {
                    int dataStatus = new JSONObject(data).getInt("status");
                    // If the server reports an error, the locally saved data is used in place of
                    // the server data.
                    if (dataStatus != 0) {
                        data = writeData;
                    } else {
                        data = DataUtil.isChange(data, writeData);
                    }
                    Logger.d("changeData:" + data);
                }
                // On this path the data is a wrapper holding an "init" object and a "save" object.
                // The other branch uses the raw response as initJO directly.
                initJO = new JSONObject(data).getJSONObject("init");
                JSONObject saveJO = new JSONObject(data).getJSONObject("save");
                saveDay = saveJO.getInt("day");
                saveMonth = saveJO.getInt("month");
                saveYear = saveJO.getInt("year");
                if (StringUtils.isBigVersion("1.5.1", Constants.SDKVersion)) {
                    idCardNum = saveJO.getString("idcard");
                    getAge(year);
                    if (StringUtils.isBigVersion("1.5.3", Constants.SDKVersion)) {
                        isSave = saveJO.getBoolean("isSave");
                        noRealNameMonth = saveJO.getInt("noRealNameMonth"); // 保存上次游客玩游戏的月份
                        noRealNameDay = saveJO.getInt("noRealNameDay"); // 保存上次游客玩游戏的天
                        // A stored month and day of 0/0 means no visitor session was recorded yet,
                        // so today's date is used.
                        if (noRealNameMonth == 0 && noRealNameDay == 0) {
                            noRealNameMonth = month;
                            noRealNameDay = day;
                        }
                        isFirstInstall = saveJO.getBoolean("isFirstInstall"); // 判断是否是第一次安装
                    }
                    // An empty result from IDCardValidate is taken as a valid ID. A valid ID also
                    // forces isSave back to true, overriding the stored value.
                    if (idCardNum != null && TextUtils.isEmpty(StringUtils.IDCardValidate(idCardNum))) {
                        IDCardValidate = true;
                        isSave = true;
                    }
                }
                // 本地保存的日期与当前相差不超过1且SDK版本一致时才沿用保存的数据
                if (Math.abs(day - saveDay) <= 1 && Math.abs(month - saveMonth) <= 1
                        && Math.abs(year - saveYear) <= 1
                        && !TextUtils.isEmpty(saveJO.getString("sv"))
                        && saveJO.getString("sv").equals(Constants.SDKVersion)) {
                    if (StringUtils.isBigVersion("1.5.1", Constants.SDKVersion)) {
                        playGameDate = saveJO.getLong("playtime");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                Locale.CHINA);
                        String d = format.format(playGameDate);
                        Logger.d("read time playGameDate=" + d);
                    }
                    // The saved per-network usage counters are only restored inside this window.
                    // Otherwise the Constants keep their default values.
                    initADTime(saveJO);
                }
            } else {
                if (TextUtils.isEmpty(data)) {
                    initListener.initFail("init data is null");
                    return;
                }
                initJO = new JSONObject(data);
            }
            // "times" and "codeid" are required. A missing key throws, and the catch below reports
            // it through initFail.
            Constants.ADTIMES = initJO.getInt("times");
            JSONArray array = initJO.getJSONArray("codeid");

            // Only types 1, 2, 3, 4, 5 and 7 are kept. Each list is ordered with AdOrder when it
            // has more than one entry, so index 0 is the first one tried.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                int adtype = jo.getInt("type");
                switch (adtype) {
                    case Constants.BannerAD:
                        mBadADList = DataUtil.newDataToObj(Constants.BannerAD, jo);
                        if (mBadADList != null && mBadADList.size() > 1) {
                            Collections.sort(mBadADList, new AdOrder());
                        }
                        break;
                    case Constants.SplashAD:
                        mSadADList = DataUtil.newDataToObj(Constants.SplashAD, jo);
                        if (mSadADList != null) {
                            // The splash load count is the number of splash entries before
                            // sorting, for example 3 for three configured sources.
                            Constants.mSadLoadCount = mSadADList.size();
                            if (mSadADList.size() > 1) {
                                Collections.sort(mSadADList, new AdOrder());
                            }
                        }
                        break;
                    case Constants.InterstitialAD:
                        mIadADList = DataUtil.newDataToObj(Constants.InterstitialAD, jo);
                        if (mIadADList != null && mIadADList.size() > 1) {
                            Collections.sort(mIadADList, new AdOrder());
                        }
                        break;
                    case Constants.VideoAD:
                        mVADList = DataUtil.newDataToObj(Constants.VideoAD, jo);
                        if (mVADList != null && mVADList.size() > 1) {
                            Collections.sort(mVADList, new AdOrder());
                        }
                        break;
                    case Constants.RewardVideoAD:
                        mRVADList = DataUtil.newDataToObj(Constants.RewardVideoAD, jo);
                        if (mRVADList != null && mRVADList.size() > 1) {
                            Collections.sort(mRVADList, new AdOrder());
                        }
                        Logger.i("ADSDK_LOG", mRVADList);
                        break;
                    case Constants.EmbeddedAD:
                        mEADList = DataUtil.newDataToObj(Constants.EmbeddedAD, jo);
                        if (mEADList != null && mEADList.size() > 1) {
                            Collections.sort(mEADList, new AdOrder());
                        }
                        break;
                    default:
                        break;
                }
            }


            // initAD runs before isInitSuccess is set. The timers it starts can therefore fire
            // while initSuccess has not yet been delivered.
            initAD();
            Logger.d("sdk initSuccess");
            isInitSuccess = true;
            userPlaytime();
            dateTimerTask();
            initListener.initSuccess();
        } catch (Exception ex) {
            Logger.e("init Exception: " + ex.toString());
            initListener.initFail("init Exception: " + ex.toString());
        }
    }

    /**
     * 初始化失败重新加载初始化接口
     */
    private void reLoadInit() {
        Logger.d("reLoadInitData");
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs once, 3 s after a failure. initTime caps retries at 3. After the count
                // reaches 0, or after a success, it resets to 3 for the next failure cycle.
                if (!isInitSuccess && initTime > 0) {
                    initTime--;
                    initData(initListener);
                } else {
                    if (initTime <= 0) {
                        isInitSuccess = false;
                    }
                    initTime = 3;
                }
            }
        }, 3000);
    }

    /**
     * 初始化广告数据
     */
    private void initAD() {

        //穿山甲广告缓存
        mTTRVADList = new ArrayMap<>();
        mTTRVADTimeOutList = new ArrayMap<>();
        mTTRVADCanShowList = new ArrayMap<>();
        mTTRVADShowTimeList = new ArrayMap<>();

        //广点通广告缓存
        mGDTRVADList = new ArrayMap<>();
        mGDTRVADTimeOutList = new ArrayMap<>();
        mGDTRVADCanShowList = new ArrayMap<>();
        mGDTRVADShowTimeList = new ArrayMap<>();

        mGDTIADList = new ArrayMap<>();

        //TA广告缓存
        mTARVADList = new ArrayMap<>();
        mTARVADTimeOutList = new ArrayMap<>();
        mTARVADCanShowList = new ArrayMap<>();
        mTARVADShowTimeList = new ArrayMap<>();

        //快手广告缓存
        mKuaishouRVADList = new ArrayMap<>();
        mKuaiShouRVADShowTimeList = new ArrayMap<>();
        mKuaiShouRVADCanShowList = new ArrayMap<>();
        mKuaiShouRVADTimeOutList = new ArrayMap<>();

        //初始化SDK类型为10的插屏和激励视频广告数据
        if (getSDKType(mIadADList, Constants.SDKTYPE_SELF) != null) {
            initSelfIadData(getSDKType(mIadADList, Constants.SDKTYPE_SELF).getAdposid(), Constants.InterstitialAD);
        }

        if (getSDKType(mRVADList, Constants.SDKTYPE_SELF) != null) {
            initSelfIadData(getSDKType(mRVADList, Constants.SDKTYPE_SELF).getAdposid(), Constants.RewardVideoAD);
        }

        // Each tick loads one rewarded entry in list order and advances the index. Loads are
        // therefore spaced periodTime apart, for example three entries at 1 s, 4 s and 7 s.
        rvadTimerTask = new TimerTask() {
            @Override
            public void run() {
                Logger.d("task initRvad");
                if (indexRvad < mRVADList.size()) {
                    initRvad(mRVADList.get(indexRvad));
                    indexRvad++;
                }
            }
        };
        //1秒后开始轮询，每隔periodTime毫秒执行一次
        mTimer.schedule(rvadTimerTask, new Date(System.currentTimeMillis() + 1000), periodTime);

        initVad(getSDKType(mVADList, Constants.SDKTYPE_TT));

        // Interstitial entries are loaded the same way, one per tick, starting 0.5 s after setup.
        iadTimerTask = new TimerTask() {
            @Override
            public void run() {
                Logger.d("task initIad" + mIadADList.size() + "indexIad" + indexIad);
                if (indexIad < mIadADList.size()) {
                    initIad(mIadADList.get(indexIad));
                    indexIad++;
                }
            }
        };
        //0.5秒后开始轮询，每隔periodTime毫秒执行一次
        mTimer.schedule(iadTimerTask, 500, periodTime);

        // This thread waits until every rewarded entry has been started, then cancels the rewarded
        // task so the timer stops calling it.
        new Thread(new Runnable() {
            public void run() {
                while (indexRvad < mRVADList.size()) {
                }
                if (rvadTimerTask != null) {
                    rvadTimerTask.cancel();
                    Logger.d("break while rvad !");
                    rvadTimerTask = null;
                }
            }
        }).start();

        // Does the same for the interstitial task once indexIad reaches the list size.
        new Thread(new Runnable() {
            public void run() {
                while (indexIad < mIadADList.size()) {
                }
                if (iadTimerTask != null) {
                    iadTimerTask.cancel();
                    Logger.d("break while iad !");
                    iadTimerTask = null;
                }
            }
        }).start();
    }

    /**
     * Every key must be present in the saved object. One missing key throws JSONException, which
     * ends dataResult before any ad setup.
     */
    private void initADTime(JSONObject timer) throws JSONException {
        Constants.USED_TIME_BAD = timer.getInt("badtime");
        Constants.USED_TIME_IAD = timer.getInt("iadtime");
        Constants.USED_TIME_SAD = timer.getInt("sadtime");
        Constants.USED_TIME_VAD = timer.getInt("vadtime");
        Constants.USED_TIME_RVAD = timer.getInt("rvadtime");
        Constants.USED_TIME_EAD = timer.getInt("eadtime");
        Constants.USED_BAD_TT = timer.getInt("ttbadtime");
        Constants.USED_IAD_TT = timer.getInt("ttiadtime");
        Constants.USED_SAD_TT = timer.getInt("ttsadtime");
        Constants.USED_RVAD_TT = timer.getInt("ttrvadtime");
        Constants.USED_VAD_TT = timer.getInt("ttvadtime");
        Constants.USED_EAD_TT = timer.getInt("tteadtime");
        Constants.USED_BAD_GDT = timer.getInt("gdtbadtime");
        Constants.USED_IAD_GDT = timer.getInt("gdtiadtime");
        Constants.USED_SAD_GDT = timer.getInt("gdtsadtime");
        Constants.USED_RVAD_GDT = timer.getInt("gdtrvadtime");
        Constants.USED_EAD_GDT = timer.getInt("gdteadtime");
        Constants.USED_UEAD_GDT = timer.getInt("gdtueadtime");
        Constants.USED_IAD_MTG = timer.getInt("mtgiadtime");
        Constants.USED_IVAD_MTG = timer.getInt("mtgivadtime");
        Constants.USED_RVAD_MTG = timer.getInt("mtgrvadtime");
        Constants.USED_BAD_TA = timer.getInt("tabadtime");
        Constants.USED_SAD_TA = timer.getInt("tasadtime");
        Constants.USED_IAD_TA = timer.getInt("taiadtime");
        Constants.USED_RVAD_TA = timer.getInt("tarvadtime");
        Constants.USED_IAD_OW = timer.getInt("owiadtime");
        Constants.USED_IVAD_OW = timer.getInt("owivadtime");
        Constants.USED_SAD_OW = timer.getInt("owsadtime");
        Constants.USED_RVAD_OW = timer.getInt("owrvadtime");
        Constants.USED_IAD_BD = timer.getInt("bdiadtime");
        Constants.USED_SAD_BD = timer.getInt("bdsadtime");
        Constants.USED_BAD_BD = timer.getInt("bdbadtime");
        Constants.USED_RVAD_BD = timer.getInt("bdrvadtime");
        Constants.USED_SAD_AWD = timer.getInt("awdsadtime");
        Constants.USED_IAD_AWD = timer.getInt("awdiadtime");
        Constants.USED_RVAD_AWD = timer.getInt("awdrvadtime");
        Constants.USED_IAD_KUAISHOU = timer.getInt("kuaishowiadtime");
        Constants.USED_SAD_KUAISHOU = timer.getInt("kuaishowsadtime");
        Constants.USED_RVAD_KUAISHOU = timer.getInt("kuaishowrvadtime");
    }


    FrameLayout mNativeAdContainer;

    private int mId;
    private int mRId;
    private String mUrl;
    private String mRUrl;
    private String mOpenType;
    private String mROpenType;

    private String mCodeid;
    private String mRCodeid;

    private String mDownloadUrl;
    private String mRDownloadUrl; //自研广告地址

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
            case Constants.SplashAD:
                initSplashAD(adinfo);
                break;
            case Constants.BannerAD:
                bannerAD(adinfo);
                break;
            case Constants.InterstitialAD:
                interstitialAD(adinfo);
                break;
            case Constants.VideoAD:
                videoAD(adinfo);
                break;
            case Constants.RewardVideoAD:
                rewardVideoAD(adinfo);
                break;
            case Constants.EmbeddedAD:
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
            // A missing network is reported through onNoAD, and so is an exhausted quota below.
            if (null != listener)
                listener.onNoAD();
            return;
        }

        //没有开屏广告的次数
        if (Constants.USED_TIME_SAD >= Constants.ADTIMES) {
            Logger.d("没有开屏广告次数");
            if (null != listener)
                listener.onNoAD();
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
        if (adinfo.getSdktype() == Constants.SDKTYPE_TT) {
            //TT头条开屏广告
            TTSplashAD(adinfo);
        } else if (adinfo.getSdktype() == Constants.SDKTYPE_GDT) {
            //广点通开屏广告
            GDTSplashAD(adinfo);
        } else if (adinfo.getSdktype() == Constants.SDKTYPE_KUAISHOU) {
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
                        // A timeout with no fallback budget left ends the request with onNoAD.
                        if (Constants.isSADTimeOut && Constants.mSadLoadCount <= 0) {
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
                        if (Constants.isSADTimeOut && Constants.mSadLoadCount <= 0) {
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

	//开屏广告
	private void kuaiShouSplashAD(final ADInfoData adinfo){
		if (Constants.closeKuaiShousdk){
            return;
        }
		Logger.d("kuaiShouSplashAD");
		// Same limit rule as the banners: the splash is shown only while its used count is below
		// this entry's adtime.
		if (adinfo.getAdtime() > Constants.USED_SAD_KUAISHOU) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
                        // The listener has to be registered on SplashActivity before the activity
                        // is started, since the activity reads it from static state. Every
                        // callback is passed on to mSplashAdListener, which must therefore be
                        // non-null.
                        SplashActivity.setSplashAdListener(adinfo,new SplashAdListener() {
                            @Override
                            public void onAdClicked() {
                                mSplashAdListener.onAdClicked();
                            }

                            @Override
                            public void onError(int i, String s) {
                                mSplashAdListener.onError(i,s);
                                toastADError("快手开屏广告加载失败,code："+i+"message:"+s);
                                Logger.e("快手开屏广告加载失败,code："+i+"message:"+s);
                            }

                            @Override
                            public void onAdSkip() {
                                mSplashAdListener.onAdSkip();
                            }

                            @Override
                            public void onAdShow() {
                                mSplashAdListener.onAdShow();
                            }

                            @Override
                            public void onADDismissed() {
                                mSplashAdListener.onADDismissed();
                            }

                            @Override
                            public void onNoAD() {
                                mSplashAdListener.onNoAD();
                            }
                        });
                        Intent intent = new Intent(mContext, SplashActivity.class);
                        mContext.startActivity(intent);
                        Logger.e("KuaiShouSplashAD show()");
					}catch (Exception e) {
                        Logger.e("KuaiShouSplashAD Exception:" + e.toString());
                    }
				}
			});
		} else {
			Logger.e("KuaiShouSplashAD  没有KuaiShou开屏广告次数 ");
			errRepo(0, adinfo, "没有KuaiShou开屏广告次数");
		}
	}

	//banner广告
	public void showBannerAD(Activity context, FrameLayout bannerAdContainer,
			 BannerAdListener badlistener) {
		Logger.d("showBannerAD request");
		mBannerAdContainer = bannerAdContainer;
		mContext = context;
		// A new request starts in the timed-out state, and only a source's load callback clears
		// it. The per-source timeout flags are reset so that earlier failures do not carry over
		// into this request.
		Constants.isBADTimeOut = true;
		Constants.isBADTimeOutGDT = false;
        Constants.isBADTimeOutTT = false;
        Constants.isBADTimeOutBD = false;
        Constants.isBADTimeOutTA = false;
		mBannerAdListener = badlistener;
		// USED_TIME_BAD is the number of banner exposures already counted. When it has reached
		// ADTIMES the caller gets onNoAD at once and nothing is requested.
		if (Constants.USED_TIME_BAD >= Constants.ADTIMES) {
			badlistener.onNoAD("NoAD");
			return;
		}
		// With a cached list, one entry is picked through RandomData. With no list or an empty
		// one, reLoadInit is called instead of showing anything.
		if (mBadADList != null && mBadADList.size() > 0) {
			Logger.d("mBadADList:" + mBadADList.toString());
			showAD(RandomData.getADType(mBadADList));
		} else {
			reLoadInit();
		}
	}

	/**
	 * sdktype 1 routes to the TT banner variants, chosen by stype: 5 is native, 7 is template,
	 * anything else is plain. sdktype 2 routes to GDT: 5 is native, anything else is plain. Any
	 * other sdktype is ignored without logging.
	 */
	private void bannerAD(ADInfoData adinfo) {
		if (adinfo == null) {
			Logger.e("bannerAD adinfo = null");
		} else {
			if (adinfo.getSdktype() == Constants.SDKTYPE_TT) {
				if (adinfo.getStype() == 5) {//原生banner广告
					TTNativeBannerAD(adinfo);
				} else if (adinfo.getStype() == 7) {//模板banner广告
					TTNativeBannerExpressAD(adinfo);
				} else {//普通banner广告
					TTBannerAD(adinfo);
				}
			} else if (adinfo.getSdktype() == Constants.SDKTYPE_GDT) {
				if (adinfo.getStype() == 5) {//原生banner广告
					GdtNativeBannerAD(adinfo);
				} else {//普通banner广告
					GDTBannerAD(adinfo);
				}
			}
		}
	}

	/**
	 * 广点通普通banner广告
	 */
	private void GDTBannerAD(final ADInfoData adinfo) {
		if (Constants.closeGDTsdk){
            return;
        }
        Logger.d("GDTBannerAD");
		// getAdtime is the per-source show limit. Loading goes ahead only while fewer GDT banner
		// shows than that have been counted. Otherwise a code 0 report is sent and no timer is
		// set.
		if (adinfo.getAdtime() > Constants.USED_BAD_GDT) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The SDK is initialised with this entry's app id before every banner, because
					// different entries can carry different app ids.
					GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
					UnifiedBannerView bv = new UnifiedBannerView(mContext, adinfo.getAdposid(),
							new UnifiedBannerADListener() {
						private boolean isLoad = true;
                        private boolean isShow = true;
						@Override
						public void onNoAD(AdError adError) {
							Logger.e(String.format(Locale.CHINA,
									"GDTBannerAD onNoAD，eCode = %d, eMsg = %s", adError.getErrorCode(), adError.getErrorMsg()));
                            // Leaves the request in the timed-out state, so the scheduled timer
                            // still tries the next source after the caller has been told onNoAD.
                            Constants.isBADTimeOut = true;
                            mBannerAdListener.onNoAD(adError.getErrorMsg());
							errRepo(0, adinfo, "GDT横幅广告加载失败："+adError.getErrorMsg());
							toastADError(String.format(Locale.CHINA,
									"GDTBannerAD onNoAD，eCode = %d, eMsg = %s", adError.getErrorCode(), adError.getErrorMsg()));
						}

						@Override
						public void onADReceive() {
							Logger.d("GDTBannerAD onADReceive");
                            // Clearing isBADTimeOut here stops the pending 5-second timer from
                            // falling back. The code 1 load report is sent once per listener, even
                            // if receive fires again on refresh.
                            Constants.isBADTimeOut = false;
                            Constants.isRequestADAgain = true;
                            mBannerAdListener.onBannerAdLoad();
                            if (isLoad){
                                isLoad = false;
                                errRepo(1, adinfo, "GDT横幅广告加载成功");
                            }
						}
						@Override
						public void onADExposure() {
							Logger.d("GDTBannerAD onADExposure");
							toastAdType("广点通广告banner广告, 广告位id：" + adinfo.getAdposid()+",优先级："+adinfo.getAdleve()+"，概率："+adinfo.getPr());
							// Exposure, not load, is what uses up a show: both the global counter
							// and the GDT counter go up on every call. Only the first call sends
							// the code 3 report.
							Constants.USED_TIME_BAD += 1;
							Constants.USED_BAD_GDT += 1;
                            if (isShow){
                                isShow = false;
                                errRepo(3, adinfo, "GDT横幅广告显示成功");
                            }
						}

						@Override
						public void onADClosed() {
							Logger.d("GDTBannerAD onADClosed");

						}

						@Override
						public void onADClicked() {
							Logger.d("GDTBannerAD onADClicked");
						}

						@Override
						public void onADLeftApplication() {
							Logger.d("GDTBannerAD onADLeftApplication");
						}

						@Override
						public void onADOpenOverlay() {
							Logger.d("GDTBannerAD onADOpenOverlay");
						}

						@Override
						public void onADCloseOverlay() {
							Logger.d("GDTBannerAD onADCloseOverlay");
						}
					});
					bv.loadAD();
					// The old banner is removed only after loadAD has been called. The new view is
					// added straight away and fills in when the ad arrives.
					mBannerAdContainer.removeAllViews();
					Point p = new Point();
					mContext.getWindowManager().getDefaultDisplay().getSize(p);
					// Height is width / 6.4, so a 1080 px wide screen gives a 169 px tall banner.
					// The width is the full display width taken from the window, not the container
					// width.
					mBannerAdContainer.addView(bv, new FrameLayout.LayoutParams(p.x, Math.round(p.x / 6.4f)));
				}
			});
			// fall back to the next ad source if nothing has loaded after 5 seconds
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Logger.d("GDTBannerAD Timer--GDT-isBADTimeOut:" + Constants.isBADTimeOut);
					if (Constants.isBADTimeOut){
						// mBAdCount caps how many timeout fallbacks may happen across sources.
						// Once it reaches zero the timer gives up quietly, with no report and no
						// further showAD.
						if (Constants.mBAdCount > 0){
                            Constants.mBAdCount--;
                            Constants.isBADTimeOutGDT = true;
                        }else {
                            return;
                        }
						errRepo(0, adinfo, "GDT横幅广告 load timeout");
						ADInfoData ad = getAdLeveFirst(mBadADList);
						if(ad != null){
							showAD(ad);
						}
					}
				}
			}, new Date(System.currentTimeMillis() + 5000L));
		} else {
			Logger.e("GDTBannerAD  没有GDT banner广告次数 ");
			errRepo(0, adinfo, "没有GDTbanner广告次数");
		}
	}
    private void GdtNativeBannerAD(final ADInfoData adinfo) {
        if (Constants.closeGDTsdk){
            return;
        }
        Logger.d("GdtNativeBannerAD");
        if (adinfo.getAdtime() > Constants.USED_BAD_GDT) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
                    // The ad size comes from the container's measured size. If the container has
                    // not been laid out yet, both dimensions are 0.
                    GdtNativeExpressAD = new NativeExpressAD(mContext, new ADSize(mBannerAdContainer.getMeasuredWidth(), mBannerAdContainer.getMeasuredHeight()),
                        adinfo.getAdposid(), new NativeExpressAD.NativeExpressADListener() {
                            private boolean isShow = true;
                            @Override
                            public void onNoAD(AdError adError) {
                                Logger.e("GdtNativeBannerAD onNoAD code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                                // Marks this source as failed so the pending timer falls back to
                                // another entry once it fires.
                                Constants.isNBADTimeOutGDT = true;
                                getAdLeveFirst(mBadADList);
                                errRepo(0, adinfo, "GDT 原生横幅广告加载失败："+adError.getErrorMsg());
                                toastADError("GdtNativeBannerAD onNoAD code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                            }
                            @Override
                            public void onADLoaded(List<NativeExpressADView> list) {
                                Logger.d("GdtNativeBannerAD onADLoaded");
                                Constants.isNBADTimeOutGDT = false;
                                mBannerAdListener.onBannerAdLoad();
                                errRepo(1, adinfo, "GDT 原生横幅广告加载成功");
                                // loadAD(1) asks for a single ad, so only the first view in the
                                // list is used.
                                NativeExpressADView mNativeExpressADView = list.get(0);
                                // Pattern type 2 gets a media listener attached before render. The
                                // listener only logs video events.
                                if (mNativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                                    mNativeExpressADView.setMediaListener(new NativeExpressMediaListener() {
                                        @Override
                                        public void onVideoInit(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeBannerAD onVideoInit");
                                        }
                                        @Override
                                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeBannerAD onVideoLoading");
                                        }
                                        @Override
                                        public void onVideoCached(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeBannerAD onVideoCached");
                                        }
                                        @Override
                                        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                                            Logger.d("GdtNativeBannerAD onVideoReady");
                                        }
                                        @Override
                                        public void onVideoStart(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeBannerAD onVideoStart");
                                        }
                                        @Override
                                        public void onVideoPause(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeBannerAD onVideoPause");
                                        }
                                        @Override
                                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeBannerAD onVideoComplete");
                                        }
                                        @Override
                                        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                                            Logger.d("GdtNativeBannerAD onVideoError");
                                        }
                                        @Override
                                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeBannerAD onVideoPageOpen");
                                        }
                                        @Override
                                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeBannerAD onVideoPageClose");
                                        }
                                    });
                                }
                                // The view is rendered and then swapped into the container,
                                // replacing whatever banner was there before.
                                mNativeExpressADView.render();
                                mBannerAdContainer.removeAllViews();
                                mBannerAdContainer.addView(mNativeExpressADView);
                            }
                            @Override
                            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                                Logger.e("GdtNativeBannerAD onRenderFail");
                                getAdLeveFirst(mBadADList);
                            }
                            @Override
                            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeBannerAD onRenderSuccess");
                            }
                            // Each exposure counts toward both the overall banner limit and the
                            // GDT-specific limit, even if it repeats for the same view. The report
                            // with code 3 is sent only once per listener through isShow.
                            @Override
                            public void onADExposure(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeBannerAD onADExposure");
                                toastAdType("广点通广告原生banner, 广告位id：" + adinfo.getAdposid()+",优先级："+adinfo.getAdleve()+"，概率："+adinfo.getPr());
                                Constants.USED_TIME_BAD += 1;
                                Constants.USED_BAD_GDT += 1;
                                if (isShow){
                                    isShow = false;
                                    errRepo(3, adinfo, "GDT原生横幅广告显示成功");
                                }
                            }
                            @Override
                            public void onADClicked(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeBannerAD onADClicked");
                            }
                            @Override
                            public void onADClosed(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeBannerAD onADClosed");

                            }
                            @Override
                            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeBannerAD onADLeftApplication");
                            }
                            @Override
                            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeBannerAD onADOpenOverlay");
                            }
                            @Override
                            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeBannerAD onADCloseOverlay");
                            }
                        });
                    GdtNativeExpressAD.setVideoOption((new VideoOption.Builder()).setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
                    GdtNativeExpressAD.loadAD(1);
                }
            });
            // fall back to the next ad source if nothing has loaded after 5 seconds
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("GDTNativeExpressAD Timer--GDT-isBADTimeOut:" + Constants.isNBADTimeOutGDT);
                    if (Constants.isNBADTimeOutGDT){
                        if (Constants.mBAdCount > 0){
                            Constants.mBAdCount--;
                            Constants.isNBADTimeOutGDT = true;
                        }else {
                            return;
                        }
                        errRepo(0, adinfo, "GDT NativeExpressAD load timeout");
                        ADInfoData ad = getAdLeveFirst(mBadADList);
                        if(ad != null){
                            showAD(ad);
                        }
                    }
                }
            }, new Date(System.currentTimeMillis() + 5000L));
        } else {
            Logger.e("GDTNativeExpressAD  没有GDT NativeExpressAD广告次数  ");
            errRepo(0, adinfo, "没有GDTNativeExpressAD广告次数");
        }
    }

    //Top information flow
    private void TTBannerAD(ADInfoData adinfo) {
        if (Constants.closeTTsdk) return;
        Logger.d("TTBannerAD");

        // A TT banner is requested only while the slot's allowed count from getAdtime exceeds
        // USED_BAD_TT, the number of TT banners already loaded; for example, with getAdtime 3 and
        // USED_BAD_TT 3 the request is skipped and only reported.
        if (adinfo.getAdtime() > Constants.USED_BAD_TT) {
            // The SDK objects and the container views are touched on the UI thread, while the
            // fallback timer below runs on the Timer's own thread and calls showAD from there.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The TTAdNative instance is created once with the appid of the first ad to
                    // reach this point; later ads with a different getAdappid reuse that instance.
                    if (mTTAdNative == null) {
                        mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                    }

                    AdSlot slot = new AdSlot.Builder().setCodeId(adinfo.getAdposid()).setSupportDeepLink(true).setImageAcceptedSize(600, 257).build();

                    mTTAdNative.loadBannerAd(slot, new TTAdNative.BannerAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            Logger.e("TTBannerAD error : " + i + ", " + s);
                            // Setting isBADTimeOut here lets the pending 5 s timer pick the next
                            // ad from mBadADList, in addition to the onNoAD call made right away.
                            Constants.isBADTimeOut = true;
                            mBannerAdListener.onNoAD(s);
                            //上报加载失败
                            errRepo(0, adinfo, "TT横幅广告加载失败：" + s);
                            toastADError("TTBannerAD error : "+i+", "+s);
                        }

                        @Override
                        public void onBannerAdLoad(TTBannerAd ad) {
                            Logger.d("TTBannerAD onBannerAdLoad ");

                            // The counters and flags are updated before the null checks below, so
                            // a callback with a null ad or a null banner view still counts as a
                            // load and still blocks the timeout fallback.
                            Constants.isBADTimeOut = false;
                            Constants.isRequestADAgain = true;
                            Constants.USED_TIME_BAD++;
                            Constants.USED_BAD_TT++;
                            errRepo(0, adinfo, "TT横幅广告加载成功");
                            if (ad == null) {
                                Logger.e("TTBannerAD ad == null ");
                                return;
                            }
                            View bannerView = ad.getBannerView();
                            if (bannerView == null) {
                                Logger.e("TTAd bannerView == null ");
                                return;
                            }

                            //设置轮播的时间间隔
                            ad.setSlideIntervalTime(30 * 1000);
                            // Clearing the container first keeps only one banner view in it when a
                            // later load or fallback replaces the current one.
                            mBannerAdContainer.removeAllViews();
                            mBannerAdContainer.addView(bannerView);

                            //设置广告互动监听回调
                            ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                                // isShow limits the display report to the first onAdShow; the
                                // banner carousel can call onAdShow again on each slide.
                                boolean isShow = true;
                                @Override
                                public void onAdClicked(View view, int type) {
                                    Logger.d("TTBannerAD onAdClicked");
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    Logger.d("TTBannerAD onAdShow");
                                    //上报显示成功
                                    toastAdType("头条广告banner, 广告位id："+adinfo.getAdposid()+",优先级："+adinfo.getAdleve()+",概率："+adinfo.getPr());
                                    if (isShow){
                                        isShow=false;
                                        errRepo(3, adinfo, "TT横幅广告显示成功");

                                    }

                                }
                            });

                            ad.setDownloadListener(new TTAppDownloadListener() {
                                @Override
                                public void onIdle() {
                                    Logger.d("TTBannerAD onIdle ");
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    Logger.d("TTBannerAD onDownloadActive ");
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    Logger.d("TTBannerAD onDownloadPaused ");
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    Logger.d("TTBannerAD onDownloadFailed ");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    Logger.d("TTBannerAD onInstalled ");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    Logger.d("TTBannerAD onDownloadFinished");
                                }
                            });

                            mBannerAdListener.onBannerAdLoad();
                        }
                    });
                }
            });
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("TTBannerAD Timer--TT-isBADTimeOut:" + Constants.isBADTimeOut);
                    // The 5 s timer falls back only while isBADTimeOut is still true and the
                    // shared mBAdCount budget is positive; a load that succeeds first clears the
                    // flag, and each fallback spends one unit, so repeated timeouts stop once the
                    // count reaches zero.
                    if (Constants.isBADTimeOut && Constants.mBAdCount > 0) {
                        Constants.isBADTimeOutTT = true;
                        Constants.mBAdCount--;
                        //加载失败
                        errRepo(0, adinfo, "TT横幅广告 load timeout");
                        ADInfoData ad = getAdLeveFirst(mBadADList);
                        if (ad != null) {
                            showAD(ad);
                        }
                    }
                }
            }, new Date(System.currentTimeMillis() + 5000L));
        } else {
            Logger.e("TTBannerAD  没有TT banner广告次数");
            errRepo(0, adinfo, "没有TT banner广告次数");
        }
    }

    //Top information flow native banner
    private void TTNativeBannerAD(ADInfoData adinfo) {
        if (Constants.closeTTsdk) return;
        Logger.d("TTNativeBannerAD");

        if (adinfo.getAdtime() > Constants.USED_BAD_TT) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTTAdNative == null) {
                        mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                    }
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(adinfo.getAdposid())
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(600, 257)
                            .setNativeAdType(1)
                            .setAdCount(1)
                            .build();
                    mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            errRepo(0, adinfo, "TTNativeBannerAD加载失败");
                            Constants.isNBADTimeOutTT = true;
                            getAdLeveFirst(mBadADList);
                            toastADError("TTNativeBannerAD加载失败,message:"+s+"code:"+i);
                            mBannerAdListener.onNoAD(s);
                        }

                        @Override
                        public void onNativeAdLoad(List<TTNativeAd> ad) {
                            // Only the first native ad is used, matching setAdCount(1); an empty
                            // list returns here as a null ad does.
                            if (ad == null || ad.isEmpty() || ad.get(0) == null) {
                                return;
                            }

                            // Both flags are cleared so that neither this method's timer nor the
                            // plain banner timer starts a fallback after a successful native load.
                            Constants.isNBADTimeOutTT = false;
                            Constants.isBADTimeOut = false;

                            errRepo(3, adinfo, "TTNativeBannerAD显示成功");
                            mBannerAdContainer.removeAllViews();
                            mBannerAdContainer.addView(new TtNativeBannerView(mContext, ad.get(0)));
                            toastAdType("头条广告原生banner, 广告位id："+adinfo.getAdposid()+",优先级："+adinfo.getAdleve()+"，概率："+adinfo.getPr());
                            mBannerAdListener.onBannerAdLoad();
                        }
                    });
                }
            });
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("TTBannerAD Timer--TT-isBADTimeOut:" + Constants.isBADTimeOut);
                    // This timer checks isNBADTimeOutTT, which the error callback sets to true, so
                    // a native load failure falls back after 5 s as long as mBAdCount is positive.
                    if (Constants.isNBADTimeOutTT && Constants.mBAdCount > 0) {
                        Constants.mBAdCount--;
                        //加载失败
                        errRepo(0, adinfo, "TTNativeBannerAD load timeout");
                        ADInfoData ad = getAdLeveFirst(mBadADList);
                        if (ad != null) {
                            showAD(ad);
                        }
                    }
                }
            }, new Date(System.currentTimeMillis() + 5000L));
        } else {
            errRepo(0, adinfo, "没有TTbanner广告次数");
            Logger.e("TTBannerAD  没有TT banner广告次数 ");
        }
    }

    //Top information flow native Template banner
    private void TTNativeBannerExpressAD(ADInfoData adinfo) {
        if (Constants.closeTTsdk) return;
        Logger.d("TTNativeBannerExpressAD");

        if (adinfo.getAdtime() > Constants.USED_BAD_TT) {

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mTTAdNative == null) {
                        mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                    }

                    Logger.d("TTNativeBannerExpressAD Width = " + mBannerAdContainer.getMeasuredWidth());
                    Logger.d("TTNativeBannerExpressAD Height = " + mBannerAdContainer.getMeasuredHeight());
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(adinfo.getAdposid())
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(mBannerAdContainer.getMeasuredWidth(), 90)
                            .setImageAcceptedSize(640, 320)
                            .build();

                    mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            Logger.d("TTNativeBannerExpressAD onError :" + "code =" + code + ", msg =" + msg);
                            errRepo(0, adinfo, "TTNativeBannerAD加载失败");
                            Constants.isNEBADTimeOutTT = true;
                            toastADError("TTNativeBannerExpressAD onError :" + "code = " + code + ", msg = " + msg);
                            mBannerAdListener.onNoAD(msg);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            Logger.d("TTNativeBannerExpressAD onNativeExpressAdLoad");
                            if (ads == null || ads.size() == 0) {
                                return;
                            }

                            Constants.isNEBADTimeOutTT = false;
                            TTNativeExpressAd ad = ads.get(0);

                            errRepo(1, adinfo, "TTNativeBannerExpressAD 加载成功");

                            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                boolean isShow=true;
                                @Override
                                public void onAdClicked(View view, int type) {
                                    Logger.d("TTNativeBannerExpressAD onAdClicked");
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    Logger.d("TTNativeBannerExpressAD onAdShow");
                                    //上报显示成功
                                    if (isShow){
                                        isShow=false;
                                        Logger.d("TTNativeBannerExpressAD isShow = "+isShow);
                                        toastAdType("头条广告原生模板banner, 广告位id："+adinfo.getAdposid()+",优先级："+adinfo.getAdleve()+"，概率："+adinfo.getPr());
                                        errRepo(3, adinfo, "TTNativeBannerExpressAD 显示成功");
                                    }
                                }

                                @Override
                                public void onRenderFail(View view, String s, int i) {
                                    Logger.d("TTNativeBannerExpressAD onRenderFail");
                                    // A render failure after a successful load sets the timeout
                                    // flag again, so the pending timer can still fall back if it
                                    // has not fired yet.
                                    Constants.isNEBADTimeOutTT = true;
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    Logger.d("TTNativeBannerExpressAD onRenderSuccess");
                                    // The view is added only on onRenderSuccess, so the container
                                    // keeps its old content until rendering completes.
                                    mBannerAdContainer.removeAllViews();
                                    mBannerAdContainer.addView(view);
                                }
                            });


                            ad.render();
                            // onBannerAdLoad is sent right after render() starts, before
                            // onRenderSuccess or onRenderFail has run.
                            mBannerAdListener.onBannerAdLoad();

                            //如果是下载类型的广告，可以注册下载状态回调监听
                            if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                return;
                            }
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                // This flag makes the "downloading" toast appear once per ad
                                // instead of on every progress callback.
                                private boolean mHasShowDownloadActive = false;

                                @Override
                                public void onIdle() {
                                    Logger.d("TTNativeBannerExpressAD onIdle");
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    Logger.d("TTNativeBannerExpressAD onDownloadActive");

                                    if (!mHasShowDownloadActive) {
                                        mHasShowDownloadActive = true;
                                        toast("下载中，点击暂停");
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    Logger.d("TTNativeBannerExpressAD onDownloadPaused");
                                    toast("下载暂停，点击继续");
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    Logger.d("TTNativeBannerExpressAD onDownloadFailed");
                                    toast("下载失败，点击重新下载");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    Logger.d("TTNativeBannerExpressAD onInstalled");
                                    toast("安装完成，点击图片打开");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    Logger.d("TTNativeBannerExpressAD onDownloadFinished");
                                    toast("点击安装");
                                }
                            });
                        }
                    });
                }
            });
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("TTNativeBannerExpressAD Timer--TT-isNEBADTimeOutTT:" + Constants.isNEBADTimeOutTT);
                    // Like the other timers, this fires once, 5 s after the request, and spends
                    // one unit of mBAdCount for each fallback it makes.
                    if (Constants.isNEBADTimeOutTT && Constants.mBAdCount > 0) {
                        Constants.mBAdCount--;
                        //加载失败
                        errRepo(0, adinfo, "TTNativeBannerExpressAD load timeout");
                        ADInfoData ad = getAdLeveFirst(mBadADList);
                        if (ad != null) {
                            showAD(ad);
                        }
                    }
                }
            }, new Date(System.currentTimeMillis() + 5000L));
        } else {
            errRepo(0, adinfo, "没有TTbanner广告次数");
            Logger.e("TTBannerAD  没有TT banner广告次数  ");
        }
    }


    //------------------------自己的信息流广告----------------------------------------
    private void initSelfIadData(String codeid, final int adType) {
        HttpRequestData.getIAD(codeid, new Callback() {                  //请求id
            @Override
            public void onFailure(String data) {
                Logger.e("initSelfIadData onFailure: " + data);
            }

            @Override
            public void onResponse(String data) {
                initSelfIad(adType, data);
            }
        });
    }

    private void initSelfIad(int adType, String response) {
        Logger.d("initSelfIadData onResponse:" + response);
        // An empty response returns before anything is parsed or shown; a response that is not
        // valid JSON is only logged, and the interstitial below is still shown using the earlier
        // field values.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            // adType 3 fills the fields without the R prefix and reports through clickRepo at
            // once; adType 5 fills the R-prefixed set and reports nothing. Any other adType
            // changes no fields.
            if (adType == Constants.InterstitialAD) {   //自己的插屏广告
                // getString and getInt throw JSONException when a key is missing, so the fields
                // assigned before that key keep their new values and the rest keep their old ones.
                JSONObject json = new JSONObject(response);
                mDownloadUrl = json.getString("download");
                mOpenType = json.getString("opentype");
                mUrl = json.getString("url");
                mId = json.getInt("id");
                mCodeid = json.getString("codeid");

                HttpRequestData.clickRepo(mCodeid, mId, 3, 0);
            } else if (adType == Constants.RewardVideoAD) {
                JSONObject json = new JSONObject(response);
                mRDownloadUrl = json.getString("download");
                Logger.d("url = "+mRDownloadUrl);
                mROpenType = json.getString("opentype");
                mRUrl = json.getString("url");
                mRId = json.getInt("id");
                mRCodeid = json.getString("codeid");
            }
        } catch (JSONException e) {
            Logger.e("initSelfIadData JSONException :" + e.toString());
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示自己的插屏
                ADInfoData adinfo = getSDKType(mIadADList, Constants.SDKTYPE_SELF);
                FunuInterstitialAD(adinfo);
            }
        });
    }

    /**
     * Routing depends on the pair (sdktype, stype): 1/9 goes to a TT video, 1/1 to a TT
     * interstitial, and 2/1 or 2/11 to a GDT interstitial. Any other pair is dropped silently.
     */
    private void initIad(ADInfoData iadinfo) {
        if (iadinfo == null) {
            Logger.e("iadinfo == null");
            return;
        }

        if (iadinfo.getSdktype() == Constants.SDKTYPE_TT) {

            if (iadinfo.getStype() == 9) {

                TTVideoAD(iadinfo);

            } else if (iadinfo.getStype() == 1) {

                TTInterstitialAD(iadinfo);
            }

        } else if (iadinfo.getSdktype() == Constants.SDKTYPE_GDT) {

            if (iadinfo.getStype() == 1) {

                GDTInterstitialAD(iadinfo);

            } else if (iadinfo.getStype() == 11) {

                GDTInterstitialAD(iadinfo);
            }

        }
    }

    /**
     * Dispatches one interstitial entry by sdktype, then stype. Where the chosen network has
     * nothing ready, it falls back to the top-priority entry via getAdLeveFirst and starts loading
     * for next time, so one call can both show a fallback and begin a new load.
     */
    private void interstitialAD(ADInfoData adinfo) {
        if (adinfo == null) {
            // A null entry retries the top-priority entry of mIadADList first, then still logs and
            // reports onNoAD, so the listener gets onNoAD even when the retry starts a load or
            // shows an ad.
            if (getAdLeveFirst(mIadADList) != null) interstitialAD(getAdLeveFirst(mIadADList));
            Logger.e("interstitialAD adinfo = null");
            if (mInteractionAdListener != null)
                mInteractionAdListener.onNoAD();
            return;
        }
        Logger.d("interstitialAD : " + adinfo.toString());
        // sdktype: 10 自有, 2 广点通, 1 头条, 14 快手
        switch (adinfo.getSdktype()) {
            case Constants.SDKTYPE_SELF:
                if (linearLayout != null && Constants.isCanShowIadSELF) {
                    showFunuInterstitialAD();
                } else {
                    // The fallback must run before initSelfIadData, so this call shows whatever is
                    // ready now; the freshly requested self data serves a later call.
                    interstitialAD(getAdLeveFirst(mIadADList));
                    initSelfIadData(adinfo.getAdposid(), 3);
                }
                break;
            case Constants.SDKTYPE_GDT:
                if (adinfo.getStype() == 6) {
                    toastAdType("广点通广告原生插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    GdtNativeInterstitialAD(adinfo);
                } else if (adinfo.getStype() == 10) {
                    toastAdType("广点通广告原生自渲染插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    GdtNativeUnifiedInterstitialAD(adinfo);
                }else if (adinfo.getStype() == 1) {
                    toastAdType("广点通广告图片插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    // Image interstitials must already be loaded and keyed by ad position id in
                    // mGDTIADList; a missing key goes to showInterstitialADOnFail instead of
                    // loading here.
                    UnifiedInterstitialAD InterstitialIAD = mGDTIADList.get(adinfo.getAdposid());
                    Logger.i(" GuangDianTong InterstitialIAD = "+  InterstitialIAD);
                    if (InterstitialIAD != null) {
                        InterstitialIAD.show(mContext);
                    } else {
                        showInterstitialADOnFail();
                    }
                } else {
                    // Shows only a preloaded, non-timed-out ad whose show flag is set; otherwise
                    // it falls back and reloads this entry so a later call can show it.
                    if (Constants.isGDTIADTimeOut || mGdtIad == null || !Constants.isCanShowIadGDT) {
                        interstitialAD(getAdLeveFirst(mIadADList));
                        initIad(adinfo);
                    } else {
                        // SDK_TYPE_IAD is set before showIAD, so showIAD can pick which preloaded
                        // ad to display.
                        Constants.SDK_TYPE_IAD = "GDT";
                        toastAdType("广点通广告插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                        showIAD();
                    }
                }
                break;
            case Constants.SDKTYPE_TT:
                if (adinfo.getStype() == 9) {
                    videoAD(adinfo);
                }else if (adinfo.getStype() == 8) {
                    toastAdType("头条广告原生模板插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    TTNativeInterstitialExpressAD(adinfo);
                }else if (adinfo.getStype() == 6) {
                    toastAdType("头条广告原生插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    TTNativeInterstitialAD(adinfo);
                } else {
                    // Same rule as the GDT branch: missing ad, show flag off, or a pending timeout
                    // all mean fall back now and reload this entry.
                    if (mTtInteractionAd == null || !Constants.isCanShowIadTT || Constants.isTTIADTimeOut) {
                        interstitialAD(getAdLeveFirst(mIadADList));
                        initIad(adinfo);
                    } else {
                        Constants.SDK_TYPE_IAD = "TT";
                        toastAdType("头条广告插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                        showIAD();
                    }
                }
                break;
            case Constants.SDKTYPE_KUAISHOU:
                toastAdType("快手广告插屏, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                kuaiShouInterstitialAD(adinfo);
                // Unknown sdktype values do nothing, and no listener callback fires.
                break;
        }
    }

    //TT 插屏广告
    private void TTInterstitialAD(ADInfoData adinfo) {
        if (Constants.closeTTsdk) {
            return;
        }
        Logger.d("TTInterstitialAD");
        // USED_IAD_TT counts successful TT loads; once it reaches the entry's adtime quota, no
        // more TT interstitials load and the show flag is cleared in the else branch.
        if (adinfo.getAdtime() > Constants.USED_IAD_TT) {
            // The timeout flag is set before the request and cleared only in onInteractionAdLoad,
            // so the timer below sees true unless a load arrived within 10 seconds.
            Constants.isTTIADTimeOut = true;
            Constants.isCanShowIadTT = true;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The TT native client is created lazily once and reused by all TT loaders in
                    // this class.
                    if (mTTAdNative == null) {
                        mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                    }
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
                    // 480 is the fallback size kept if the size lookup below throws.
                    int screenWidth = 480;//屏幕宽（像素）
                    int screenHeight = 480;//屏幕高（像素）

                    try {
                        // API 17+ gives the real size including system bars; API 14 to 16 reaches
                        // the raw size through reflection; older versions use DisplayMetrics.
                        if (Build.VERSION.SDK_INT >= 17) {
                            Point point = new Point();
                            defaultDisplay.getRealSize(point);
                            screenWidth = point.x;
                            screenHeight = point.y;
                        } else if (Build.VERSION.SDK_INT < 17
                                && Build.VERSION.SDK_INT >= 14) {
                            Method mGetRawH = Display.class.getMethod("getRawHeight");
                            Method mGetRawW = Display.class.getMethod("getRawWidth");
                            screenWidth = (Integer) mGetRawW.invoke(defaultDisplay);
                            screenHeight = (Integer) mGetRawH.invoke(defaultDisplay);
                        } else {
                            screenWidth = dm.widthPixels;
                            screenHeight = dm.heightPixels;
                        }
                    } catch (Exception e) {
                        Logger.e("loadTTRewardAd Exception = " + e.toString());
                    }
                    int expressViewWidth;
                    // Width is 80% of the shorter side, so orientation does not matter; for
                    // example, 1080x1920 gives 864 wide and 1296 high at the 3:2 ratio.
                    if (screenWidth > screenHeight) {
                        expressViewWidth = screenHeight * 8 / 10;
                    } else {
                        expressViewWidth = screenWidth * 8 / 10;
                    }
                    float expressViewHeight = (float) expressViewWidth * 3 / 2;

                    //创建广告请求参数AdSlot
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(adinfo.getAdposid())
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(expressViewWidth, (int) expressViewHeight)
                            .build();

                    //请求广告
                    mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            Logger.e("TTInterstitialAD onError:" + code + "," + message);
                            // mAdCount is the remaining retry budget. Each failure uses one, and
                            // the error is reported and shown only once the budget is spent, so
                            // mid-chain failures stay quiet apart from the listener.
                            if (Constants.mAdCount > 0) {
                                Constants.mAdCount--;
                                Constants.isTTIADTimeOut = true;
                                if (mInteractionAdListener != null)
                                    mInteractionAdListener.onError(code, message);
                            }
                            if (Constants.mAdCount <= 0) {
                                errRepo(0, adinfo, "TT插屏广告加载失败：" + message);
                                toastADError("TT插屏广告加载失败，id:" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr() + ",+message:" + message);
                            }
                        }

                        @Override
                        public void onInteractionAdLoad(TTInteractionAd ad) {
                            Logger.d("TT iad onInteractionAdLoad");
                            Constants.isTTIADTimeOut = false;
                            // Both counters increase only on a successful load, which keeps the
                            // quota check above tied to loads, not requests.
                            Constants.USED_TIME_IAD++;
                            Constants.USED_IAD_TT++;
                            mTtInteractionAd = ad;
                            if (mInteractionAdListener != null)
                                mInteractionAdListener.onInteractionAdLoad();
                            errRepo(1, adinfo, "TT插屏广告加载成功");
                            toastADError("TT插屏广告加载成功，id:" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                            ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    Logger.d("TTInterstitialAD onAdClicked");
                                    if (mInteractionAdListener != null)
                                        mInteractionAdListener.onInteractionAdClick();
                                }

                                @Override
                                public void onAdShow() {
                                    Logger.d("TTInterstitialAD onAdShow");
                                    if (mInteractionAdListener != null)
                                        mInteractionAdListener.onInteractionAdShow();
                                    errRepo(3, adinfo, "TT 插屏广告显示成功");
                                }

                                @Override
                                public void onAdDismiss() {
                                    Logger.d("TTInterstitialAD onAdDismiss");
                                    if (mInteractionAdListener != null)
                                        mInteractionAdListener.onInteractionAdDismiss();
                                    // After a dismissal the same entry is reloaded so the next
                                    // show has a ready ad.
                                    initIad(adinfo);
                                }
                            });
                            // 4: 下载类广告
                            if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                ad.setDownloadListener(new TTAppDownloadListener() {
                                    @Override
                                    public void onIdle() {
                                        Logger.d("TTAppDownloadListener onIdle");
                                    }

                                    @Override
                                    public void onDownloadActive(long totalBytes, long currBytes,
                                                                 String fileName, String appName) {
                                        Logger.d("下载中");
                                    }

                                    @Override
                                    public void onDownloadPaused(long totalBytes, long currBytes,
                                                                 String fileName, String appName) {
                                        Logger.d("下载暂停");
                                    }

                                    @Override
                                    public void onDownloadFailed(long totalBytes, long currBytes,
                                                                 String fileName, String appName) {
                                        Logger.d("下载失败");
                                    }

                                    @Override
                                    public void onDownloadFinished(long totalBytes, String fileName,
                                                                   String appName) {
                                        Logger.d("下载完成");
                                    }

                                    @Override
                                    public void onInstalled(String fileName, String appName) {
                                        Logger.d("安装完成");
                                    }
                                });
                            }
                        }
                    });

                }
            });
            // The 10-second timer runs on the Timer thread, not the UI thread. If still timed out,
            // it uses one retry from mAdCount and loads the next entry of sdktype 1. It reports a
            // timeout only when no budget remains, so onError and the timer can both use the
            // budget for the same request.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("TTInterstitialAD Timer--TT-isIADTimeOut:" + Constants.isTTIADTimeOut);
                    if (Constants.isTTIADTimeOut) {
                        if (Constants.mAdCount <= 0) errRepo(0, adinfo, "TT插屏广告加载超时");
                    }
                    if (Constants.isTTIADTimeOut && Constants.mAdCount > 0) {
                        Constants.mAdCount--;
                        initIad(getSDKType(mIadADList, Constants.SDKTYPE_TT));
                    }
                }
            }, new Date(System.currentTimeMillis() + 10 * 1000));
        } else {
            // Clearing the show flag makes interstitialAD fall back instead of calling showIAD for
            // TT once the quota is used up.
            Constants.isCanShowIadTT = false;
            errRepo(0, adinfo, "没有TT插屏广告次数");
            Logger.e("TTInterstitialAD  没有TT插屏广告次数 ");
        }

    }


    //TT原生插屏广告
    private void TTNativeInterstitialAD(ADInfoData adinfo) {
        if (Constants.closeTTsdk) {
            return;
        }
        Logger.d("TTNativeInterstitialAD");
        // This shares the USED_IAD_TT quota with TTInterstitialAD but never increases it on
        // success, so native loads count against it only through the other path.
        if (adinfo.getAdtime() > Constants.USED_IAD_TT) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTTAdNative == null) {
                        mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                    }
                    //创建广告请求参数AdSlot
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(adinfo.getAdposid())
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .setNativeAdType(2) //原生插屏类型
                            .build();

                    //请求原生广告，加载到广告后自定义渲染
                    mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            Logger.d("TTNativeInterstitialAD onError:" + code + "," + message);
                            errRepo(0, adinfo, "TTNativeInterstitialAD加载失败："+ code + "," + message);
                            Constants.isTTNIADTimeOut = true;
                            if (mInteractionAdListener != null)
                                mInteractionAdListener.onError(code, message);
                            // The result is discarded, so a native failure does not show a
                            // fallback; only the listener's onError reacts.
                            getAdLeveFirst(mIadADList);
                        }

                        @Override
                        public void onNativeAdLoad(List<TTNativeAd> ads) {
                            toastAdType("TT原生插屏广告加载成功，id："+ adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                            Logger.d("TTNativeInterstitialAD onNativeAdLoad");
                            // An empty list returns here as a null ad does.
                            if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                                return;
                            }
                            if (mInteractionAdListener != null)
                                mInteractionAdListener.onInteractionAdLoad();
                            Constants.isTTNIADTimeOut = false;
                            TTNativeInterstitialView interstitialView = new TTNativeInterstitialView(mContext, ads.get(0));
                            PopupWindow popupWindow =
                                    new PopupWindow(interstitialView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popupWindow.setOutsideTouchable(false);
                            interstitialView.closeClick(popupWindow);
                            // The popup is focusable and full-screen and anchors to the window's
                            // decor view (an activity need not have a focused view).
                            popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            // onInteractionAdShow fires right after showAtLocation, not from an
                            // SDK impression callback.
                            if (mInteractionAdListener != null)
                                mInteractionAdListener.onInteractionAdShow();
                            errRepo(3, adinfo, "TTNativeInterstitialAD显示成功");
                        }
                    });
                }
            });
        } else {
            Logger.e("TTNativeInterstitialAD  没有TTNativeInterstitialAD广告次数 ");
            errRepo(0, adinfo, "没有TTNativeInterstitialAD广告次数");
        }
    }

    private void TTNativeInterstitialExpressAD(ADInfoData adinfo) {
        if(Constants.closeTTsdk){

        }else {

            Logger.d("TTNativeInterstitialExpressAD ");

            // A request is only made while the allowed count from adinfo is still above the TT
            // interstitial usage count. When the count is used up, nothing is loaded and only a
            // report is sent.
            if (adinfo.getAdtime()>Constants.USED_IAD_TT) {
                // The SDK calls run on the UI thread, so adinfo must stay unchanged until the
                // posted Runnable runs.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The TTAdNative instance is built once, on first use, from the first
                        // adinfo's app id. Later calls reuse it, even when adinfo carries a
                        // different app id.
                        if (mTTAdNative == null) {
                            //创建TTAdNative对象
                            mTTAdNative = TTAdManagerHolder.init(mContext,adinfo.getAdappid()).createAdNative(mContext);
                        }
                        //设置广告类型为插屏广告
                        AdSlot adslot = new AdSlot.Builder()
                                .setCodeId(adinfo.getAdposid())
                                .setSupportDeepLink(true)
                                .setAdCount(1)
                                .setExpressViewAcceptedSize(270, 270)//接受的模板尺寸
                                .build();
                        //请求广告，调用插屏广告异步请求接口
                        mTTAdNative.loadInteractionExpressAd(adslot, new TTAdNative.NativeExpressAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                Logger.d("TTNativeInterstitialExpressAD onError:" + code + "," + message);
                                // This marks the TT load as timed out. onNativeExpressAdLoad
                                // clears it again only when it gets a non-empty list.
                                Constants.isTTNEIADTimeOut = true;
                                errRepo(0, adinfo, "TT原生模版插屏广告加载失败：" + code + "," + message);
                                toastADError("TT原生模版插屏广告加载失败：" +code + "," + message + ",优先级：" + adinfo.getAdleve());
                                // After a failure, the list is re-ranked by level before the
                                // fallback runs, so the fallback can pick the next network.
                                getAdLeveFirst(mIadADList);
                                showInterstitialADOnFail();

                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                                toastAdType("TT原生模板插屏广告加载成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());

                                Logger.d("TTNativeInterstitialExpressAD onNativeExpressAdLoad");
                                // An empty or null list returns here without clearing the timeout
                                // flag and without calling the fallback, so the caller sees no
                                // result.
                                if (ads == null || ads.size() == 0) {
                                    return;

                                }
                                Constants.isTTNEIADTimeOut = false;
                                // The slot asks for only one ad (setAdCount(1)), so only the first
                                // item is used.
                                final TTNativeExpressAd mTTAd = ads.get(0);
                                if (mInteractionAdListener != null) {
                                    // onInteractionAdLoad is sent here on load and again in
                                    // onRenderSuccess, so listeners get it twice for one TT ad.
                                    mInteractionAdListener.onInteractionAdLoad();
                                }
                                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int type) {

                                        Logger.d("TTNativeInterstitialExpressAD onAdClicked");
                                        if (mInteractionAdListener != null) {
                                            mInteractionAdListener.onInteractionAdClick();
                                        }
                                    }

                                    @Override
                                    public void onAdShow(View view, int type) {

                                        Logger.d("TTNativeInterstitialExpressAD onAdShow");
                                        if (mInteractionAdListener != null) {
                                            mInteractionAdListener.onInteractionAdShow();
                                        }
                                        errRepo(3, adinfo, "TT原生模版插屏广告显示成功");

                                    }

                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {

                                        Logger.d("TTNativeInterstitialExpressAD onRenderFail");
                                        if (mInteractionAdListener != null) {
                                            mInteractionAdListener.onError(code, msg);
                                        }
                                        errRepo(0, adinfo, "TT原生模版插屏广告渲染失败");

                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float width, float height) {

                                        Logger.d("TTNativeInterstitialExpressAD onRenderSuccess");
                                        //返回view的宽高 单位 dp
                                        mTTAd.showInteractionExpressAd(mContext);
                                        if (mInteractionAdListener != null) {
                                            mInteractionAdListener.onInteractionAdLoad();
                                        }
                                        errRepo(1, adinfo, "TT原生模版插屏广告加载成功");
                                    }
                                });
                                //调用render开始渲染广告
                                mTTAd.render();
                                //如果是下载类型的广告，可以注册下载状态回调监听
                                if (mTTAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                                    return;
                                }
                                mTTAd.setDownloadListener(new TTAppDownloadListener() {

                                    // This flag is set on the first progress callback. Nothing
                                    // reads it in this listener.
                                    private boolean mHasShowDownloadActive = false;

                                    @Override
                                    public void onIdle() {
                                        Logger.d("TTNativeInterstitialExpressAD onIdle");
                                    }

                                    @Override
                                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                        Logger.d("TTNativeInterstitialExpressAD onDownloadActive");
                                        if (!mHasShowDownloadActive) {
                                            mHasShowDownloadActive = true;
                                        }
                                    }

                                    @Override
                                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                        Logger.d("TTNativeInterstitialExpressAD onDownloadPaused");
                                    }

                                    @Override
                                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                        Logger.d("TTNativeInterstitialExpressAD onDownloadFailed");
                                    }

                                    @Override
                                    public void onInstalled(String fileName, String appName) {
                                        Logger.d("TTNativeInterstitialExpressAD onInstalled");
                                    }

                                    @Override
                                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                        Logger.d("TTNativeInterstitialExpressAD onDownloadFinished");
                                    }
                                });
                            }
                        });
                    }
                });

            } else {
                Logger.e("TTNativeInterstitialAD  没有TTNativeInterstitialAD广告次数 ");
                errRepo(0, adinfo, "没有TTNativeInterstitialAD广告次数");

            }
        }
    }




    private void GDTInterstitialAD(ADInfoData adinfo) {
        // When the GDT SDK is switched off, this method does nothing at all: no report, no
        // fallback.
        if(Constants.closeGDTsdk){

        }else {

            Logger.d("GDTInterstitialAD");

            // This is the same count gate as the TT path, but it is checked against USED_IAD_GDT.
            // That counter only goes up in onADExposure, so a load that is never shown does not
            // use up the allowance.
            if (adinfo.getAdtime()>Constants.USED_IAD_GDT) {
                // The flag is set to true before the request starts. It only becomes false when
                // onADReceive or onADExposure runs, so the timer below treats "no callback yet" as
                // a timeout.
                Constants.isGDTIADTimeOut = true;
                // This tells callers that a GDT interstitial may become available. The else branch
                // sets it back to false when the daily count has run out.
                Constants.isCanShowIadGDT = true;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The GDT SDK is set up again with this adinfo's app id before every
                        // request.
                        GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
                        // mGdtIad is a field shared by both GDT methods. A second request made
                        // before this one calls back replaces it, and the callbacks below read the
                        // field, not the ad that raised them.
                        mGdtIad = new UnifiedInterstitialAD(mContext, adinfo.getAdposid(), new UnifiedInterstitialADListener() {
                            @Override
                            public void onADReceive() {
                                Logger.d("GDTInterstitialAD onADReceive");
                                Constants.isGDTIADTimeOut = false;
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdLoad();
                                }
                                errRepo(1, adinfo, "GDT插屏广告加载成功");
                                toastADError("GDT插屏广告加载成功，id:" +adinfo.getAdposid()+ ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                                //缓存已加载的插屏，稍后展示
                                mGDTIADList.put(adinfo.getAdposid(), mGdtIad);
                            }

                            @Override
                            public void onVideoCached() {
                                Logger.d("GDTInterstitialAD onVideoCached");
                            }

                            @Override
                            public void onNoAD(AdError error) {
                                Logger.e(String.format(Locale.CHINA, "GDTInterstitialAD onNoAD, error code: %d, error msg: %s",
                                        error.getErrorCode(), error.getErrorMsg()));
                                Constants.isGDTIADTimeOut = true;
                                // The listener's onError is only forwarded while the shared
                                // mAdCount is above zero, and each forward uses up one count. When
                                // the count is already zero, the failure is only reported, never
                                // passed to the listener.
                                if (Constants.mAdCount > 0) {
                                    Constants.mAdCount--;
                                    if (mInteractionAdListener != null) {
                                        mInteractionAdListener.onError(error.getErrorCode(), error.getErrorMsg());
                                    }
                                }
                                // This is checked after the decrement above, so the call that
                                // drops mAdCount from 1 to 0 both notifies the listener and sends
                                // the failure report.
                                if (Constants.mAdCount <= 0) {
                                    errRepo(0, adinfo, "GDT插屏广告加载失败："+ error.getErrorMsg());
                                    toastADError("GDT插屏广告加载失败，id:" +adinfo.getAdposid()+ ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());


                                }
                            }

                            @Override
                            public void onADOpened() {
                                Logger.d("GDTInterstitialAD onADOpened");
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdShow();
                                }
                            }

                            @Override
                            public void onADExposure() {
                                Logger.d("GDTInterstitialAD onADExposure");
                                Constants.isGDTIADTimeOut = false;
                                // The exposure counts toward both the total interstitial usage and
                                // the GDT-only usage that the gate above checks.
                                Constants.USED_TIME_IAD+=1;
                                Constants.USED_IAD_GDT+=1;
                                errRepo(3, adinfo, "GDT插屏广告显示成功");
                            }

                            @Override
                            public void onADClicked() {
                                Logger.d("GDTInterstitialAD onADClicked");
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdClick();
                                }
                            }

                            @Override
                            public void onADLeftApplication() {
                                Logger.d("GDTInterstitialAD onADLeftApplication");
                            }

                            @Override
                            public void onADClosed() {
                                Logger.d("GDTInterstitialAD onADClosed");
                                // When the ad is closed, a new interstitial is requested for the
                                // same adinfo so the next one is ready in advance.
                                initIad(adinfo);
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdDismiss();
                                }
                            }
                        });
                        // Video plays muted. Auto-play policy 1 is set on the options and,
                        // separately, the video play policy is set to 1 on the ad.
                        VideoOption option = new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).build();
                        mGdtIad.setVideoOption(option);
                        // Video ads longer than 30 seconds are limited by this setting.
                        mGdtIad.setMaxVideoDuration(30);
                        mGdtIad.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
                        mGdtIad.loadAD();
                    }
                });
                //10秒后检查是否加载超时
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Logger.d("Timer--GDT-isIADTimeOut:" + Constants.isGDTIADTimeOut + ",   mAdCount:" + Constants.mAdCount);
                        // Ten seconds after the request, if no GDT ad has arrived and no retries
                        // remain, only a timeout report is sent and nothing else is tried. The
                        // flag is still true here if neither onADReceive nor onADExposure has
                        // cleared it.
                        if (Constants.isGDTIADTimeOut && Constants.mAdCount <= 0) {
                            errRepo(0, adinfo, "GDT插屏广告加载超时");
                        }
                        // If retries remain, one is used here and the chain restarts with whatever
                        // getSDKType picks from mIadADList for type 2. This check runs after the
                        // one above, so both branches cannot run in the same tick.
                        if (Constants.isGDTIADTimeOut && Constants.mAdCount > 0) {
                            // This decrement shares the same counter as onNoAD. An error that
                            // fires before the timer can therefore use up the retry the timer
                            // would otherwise take.
                            Constants.mAdCount--;
                            initIad(getSDKType(mIadADList, Constants.SDKTYPE_GDT));
                        }
                    }
                }, new Date(System.currentTimeMillis() + 10000));
            } else {
                Constants.isCanShowIadGDT = false;
                Logger.e("GDTInterstitialAD 没有GDT插屏广告次数 ");
                errRepo(0, adinfo, "没有GDT插屏广告次数");

            }
        }
    }


    /**
     * This path matches GDTInterstitialAD, with two differences: it shows the ad as soon as it
     * loads instead of caching it, and it runs the fallback on every onNoAD.
     */
    private void GDTInterstitialADIm(ADInfoData adinfo) {
        if(Constants.closeGDTsdk){

        }else {

            Logger.d("GDTInterstitialAD");

            if (adinfo.getAdtime()>Constants.USED_IAD_GDT) {
                Constants.isGDTIADTimeOut = true;
                Constants.isCanShowIadGDT = true;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
                        mGdtIad = new UnifiedInterstitialAD(mContext, adinfo.getAdposid(), new UnifiedInterstitialADListener() {
                            @Override
                            public void onADReceive() {
                                Logger.d("GDTInterstitialAD onADReceive");
                                Constants.isGDTIADTimeOut = false;
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdLoad();
                                }
                                errRepo(1, adinfo, "GDT插屏广告加载成功");
                                //加载成功后立即展示
                                mGdtIad.show();
                            }

                            @Override
                            public void onVideoCached() {
                                Logger.d("GDTInterstitialAD onVideoCached");
                            }

                            @Override
                            public void onNoAD(AdError error) {
                                Logger.e(String.format(Locale.CHINA, "GDTInterstitialAD onNoAD, error code: %d, error msg: %s",
                                        error.getErrorCode(), error.getErrorMsg()));
                                Constants.isGDTIADTimeOut = true;
                                if (Constants.mAdCount > 0) {
                                    Constants.mAdCount--;
                                    if (mInteractionAdListener != null) {
                                        mInteractionAdListener.onError(error.getErrorCode(), error.getErrorMsg());
                                    }
                                }
                                if (Constants.mAdCount <= 0) {
                                    errRepo(0, adinfo, "GDT插屏广告加载失败："+ error.getErrorMsg());


                                }
                                // The fallback runs on every no-ad error, whatever the retry
                                // count. The timer below can still start a second retry later,
                                // since the timeout flag stays true.
                                showInterstitialADOnFail();
                             }

                            @Override
                            public void onADOpened() {
                                Logger.d("GDTInterstitialAD onADOpened");
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdShow();
                                }
                            }

                            @Override
                            public void onADExposure() {
                                Logger.d("GDTInterstitialAD onADExposure");
                                Constants.isGDTIADTimeOut = false;
                                Constants.USED_TIME_IAD+=1;
                                Constants.USED_IAD_GDT+=1;
                                errRepo(3, adinfo, "GDT插屏广告显示成功");
                            }

                            @Override
                            public void onADClicked() {
                                Logger.d("GDTInterstitialAD onADClicked");
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdClick();
                                }
                            }

                            @Override
                            public void onADLeftApplication() {
                                Logger.d("GDTInterstitialAD onADLeftApplication");
                            }

                            @Override
                            public void onADClosed() {
                                Logger.d("GDTInterstitialAD onADClosed");
                                initIad(adinfo);
                                if (mInteractionAdListener != null) {
                                    mInteractionAdListener.onInteractionAdDismiss();
                                }
                            }
                        });
                        VideoOption option = new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).build();
                        mGdtIad.setVideoOption(option);
                        mGdtIad.setMaxVideoDuration(30);
                        mGdtIad.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
                        mGdtIad.loadAD();
                    }
                });
                //10秒后检查是否加载超时
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Logger.d("Timer--GDT-isIADTimeOut:" + Constants.isGDTIADTimeOut + ",   mAdCount:" + Constants.mAdCount);
                        if (Constants.isGDTIADTimeOut && Constants.mAdCount <= 0) {
                            errRepo(0, adinfo, "GDT插屏广告加载超时");
                        }
                        if (Constants.isGDTIADTimeOut && Constants.mAdCount > 0) {
                            Constants.mAdCount--;
                            // Type 2 is passed to getSDKType to choose the next entry from the
                            // same list for the retry.
                            initIad(getSDKType(mIadADList, Constants.SDKTYPE_GDT));
                        }
                    }
                }, new Date(System.currentTimeMillis() + 10000));
            } else {
                // When the count is used up, this stops showing GDT interstitials and reports the
                // reason. No timer is scheduled in this case.
                Constants.isCanShowIadGDT = false;
                Logger.e("GDTInterstitialAD 没有GDT插屏广告次数 ");
                errRepo(0, adinfo, "没有GDT插屏广告次数");

            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" 插屏广告 ">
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
                    Display display = mContext.getWindowManager().getDefaultDisplay();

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
                            display.getRealSize(point);
                            width = point.x;
                            height = point.y;
                        } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
                            // Reflection failures (missing method, access, invocation) fall into
                            // the catch below, which keeps whatever width and height were already
                            // set.
                            Method mGetRawH = Display.class.getMethod("getRawHeight");
                            Method mGetRawW = Display.class.getMethod("getRawWidth");
                            width = (Integer) mGetRawW.invoke(display);
                            height = (Integer) mGetRawH.invoke(display);
                        } else {
                            height = dm.heightPixels;
                            width = dm.widthPixels;
                        }

                    } catch (Exception e) {
                        Logger.e("loadTTRewardAd Exception = " + e.toString());
                    }

                    // 广告宽度取屏幕短边的 80%
                    int adWidth;

                    // The ad width is 80% of the shorter screen side, so the ad fits in portrait
                    // and landscape alike. For example, a 1080x1920 screen gives 1080 * 8 / 10 =
                    // 864, and a 1920x1080 screen also gives 864. The integer arithmetic
                    // truncates, so 1081 gives 864 rather than 864.8.
                    if (width > height) {
                        adWidth = height * 8 / 10;
                    } else {
                        adWidth = width * 8 / 10;
                    }

                    // The SDK is initialised with this entry's app id before each request, so
                    // every ADInfoData entry can carry its own app id.
                    GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
                    // The height of -2 lets the SDK size the height to the content, while the
                    // width is fixed to the value computed above.
                    GdtNativeInterstitialAD = new NativeExpressAD(mContext, new ADSize(adWidth, -2), adinfo.getAdappid(), adinfo.getAdposid(), new NativeExpressAD.NativeExpressADListener() {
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
                                    GdtNativeIAD.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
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
                        gdtNativeUnifiedIAD = list.get(0);
                        NativeUnifiedADData ad = gdtNativeUnifiedIAD;
                        // The layout is inflated once and reused by later loads. Attaching it to
                        // the activity is posted to the UI thread, so the code below can run
                        // before the view is actually added.
                        if (gdtNativeUnifiedIADView == null) {
                            gdtNativeUnifiedIADView = View.inflate(mContext, R.layout.activity_native_unified_ad_simple, null);
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    lp.gravity = Gravity.CENTER;
                                    mContext.addContentView(gdtNativeUnifiedIADView, lp);
                                }
                            });
                        }
                        if (mInteractionAdListener != null) {
                            mInteractionAdListener.onInteractionAdLoad();
                        }
                        MediaView mMediaView = gdtNativeUnifiedIADView.findViewById(R.id.gdt_media_view);
                        RelativeLayout mediaContainer = gdtNativeUnifiedIADView.findViewById(R.id.mediaContainer);
                        TextView mDownloadButton = gdtNativeUnifiedIADView.findViewById(R.id.btn_download);
                        mContainer = gdtNativeUnifiedIADView.findViewById(R.id.native_ad_container);
                        AQuery aq = new AQuery(gdtNativeUnifiedIADView.findViewById(R.id.root));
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
                                gdtNativeUnifiedIADView.setVisibility(View.GONE);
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
                        if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mMediaView.setVisibility(View.VISIBLE);
                                }
                            });
                            VideoOption.Builder builder = new VideoOption.Builder();
                            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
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
                        gdtNativeUnifiedIADView.setVisibility(View.VISIBLE);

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
                    if (adPatternType == AdPatternType.NATIVE_2IMAGE_2TEXT || adPatternType == AdPatternType.NATIVE_VIDEO) {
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
            mGdtNativeUnifiedAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
            // 视频广告容器渲染
            mGdtNativeUnifiedAD.setVideoADContainerRender(VideoOption.VideoADContainerRender.SDK);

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

    /**
     * Holds the text view of the placeholder layout shown when the material type is not known.
     */
    private static class NormalViewHolder {
        TextView textView;

        NormalViewHolder(View view) {
            this.textView = view.findViewById(R.id.tv);
        }
    }

    /**
     * Adds the frame that receives the SDK's video view to the shared ad fields.
     */
    private static class AdVideoViewHolder extends AdBaseViewHolder {
        FrameLayout mAdVideoContainer;

        AdVideoViewHolder(View view) {
            super(view);
            this.mAdVideoContainer = view.findViewById(R.id.video_container);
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
            this.mAdImageLeft = view.findViewById(R.id.ad_image_left);
            this.mAdImageMid = view.findViewById(R.id.ad_image_mid);
            this.mAdImageRight = view.findViewById(R.id.ad_image_right);
        }
    }

    private static class AdSingleImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImage;

        AdSingleImageViewHolder(View view) {
            super(view);
            this.mAdImage = view.findViewById(R.id.ad_image);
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
                showKsInterstitialAd(adList.get(0), adinfo);
            }
        });
    }


    private void showKsInterstitialAd(KsNativeAd ad, ADInfoData data) {
        // A fresh container is created on every call and the field is overwritten, so the dislike
        // handlers can only remove the most recently shown interstitial; an earlier one stays
        // attached to the content view.
        mNativeAdContainer = new FrameLayout(mContext);
        // The container was just created, so it has no children yet at this point.
        mNativeAdContainer.removeAllViews();
        // 添加原生容器
        ViewGroup mParentContainer = mContext.findViewById(android.R.id.content);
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
                if (mEmbeddedAdListener != null) {
                    mEmbeddedAdListener.onAdShow();
                }
            }

            @Override
            public void onVideoPlayComplete() {
                Logger.d("KUAISHOU  onVideoPlayComplete");
                if (mEmbeddedAdListener != null) {
                    mEmbeddedAdListener.onAdClose();
                }
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                Logger.d("KUAISHOU  onVideoPlayError");
                if (mEmbeddedAdListener != null) {
                    mEmbeddedAdListener.onError(what, "extra = " + extra);
                }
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
        // The feed's container binds the embedded listener, the interstitial's its own.
        if (viewGroup == EAdContainer) {
            bindNativeFeedCommonData((ViewGroup) view, viewHolder, ad);
        } else {
            bindCommonData((ViewGroup) view, viewHolder, ad);
        }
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
                ViewGroup mParentContainer = mContext.findViewById(android.R.id.content);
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
                 if(ksNativeAd!=null && mEmbeddedAdListener != null) {
                     mEmbeddedAdListener.onAdClicked();
                 }
             }

             @Override
             public void onAdShow(KsNativeAd ksNativeAd) {
                 if(ksNativeAd!=null && mEmbeddedAdListener != null) {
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
                EAdContainer.removeView(adView);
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

    private void FunuInterstitialAD(final ADInfoData adinfo) {
        Logger.d("FunuInterstitialAD -- -");
        // Leave when this ad's allowed count (getAdtime) is already below the number of self-run
        // interstitials shown so far, so the quota is spent.
        if(null == adinfo || adinfo.getAdtime() < Constants.USED_IAD_SELF){
            return;
        }
        Constants.isCanShowIadSELF = true;
        // The overlay is built only once; later calls skip building and only reload mUrl into the
        // existing WebView at the end.
        if (null == linearLayout) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
            int width = 480;
            int height = 480;
            try{
                if (Build.VERSION.SDK_INT >= 17){
                    Point outPoint = new Point();;
                    defaultDisplay.getRealSize(outPoint);
                    width = outPoint.x;
                    height = outPoint.y;
                }else if ( Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    width = (Integer) mGetRawW.invoke(defaultDisplay);
                    height = (Integer) mGetRawH.invoke(defaultDisplay);
                }else{
                    width = dm.widthPixels;
                    height = dm.heightPixels;
                }
            }catch(Exception e){
                Logger.e("loadTTRewardAd Exception = " + e.toString());
            }
            //设置宽高
            int adLayoutWidth;
            int adLayoutHeight;
            int left;
            // The ad box is a square whose side is 90% of the shorter screen edge, and half of the
            // leftover 10% becomes the left padding. For example, on a 1080x1920 portrait screen
            // the side is 972 and left is 54.
            if(width > height) {
                adLayoutWidth = height * 9 / 10;
                adLayoutHeight = height * 9 / 10;
                left = height / 10 / 2;
            }else {
                adLayoutWidth = width * 9 / 10;
                adLayoutHeight = width * 9 / 10;
                left = width / 10 / 2;
            }

            linearLayout = new LinearLayout(mContext);
            // The overlay starts hidden. showFunuInterstitialAD makes it visible and closeFunuIad
            // hides it again.
            linearLayout.setVisibility(View.GONE);
            linearLayout.setBackgroundColor(Color.argb(100, 0, 0, 0));
            linearLayout.setClickable(false);
            linearLayout.setFocusable(false);
            // Returning true consumes every touch on the dimmed backdrop, so nothing underneath
            // the overlay reacts while it is shown.
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            RelativeLayout rlAdContent = new RelativeLayout(mContext);
            LinearLayout.LayoutParams rlAdContentParams = new LinearLayout.LayoutParams(adLayoutWidth, adLayoutHeight);
            rlAdContentParams.gravity = Gravity.CENTER;
            rlAdContent.setLayoutParams(rlAdContentParams);

            // The WebView is created once and reused, so its settings and client are applied only
            // on first creation.
            if (null == webView) {
                webView = new WebView(mContext);
                webView.setLayoutParams(rlAdContent.getLayoutParams());
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                webView.getSettings().setJavaScriptEnabled(true);
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearFormData();
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.clearSslPreferences();
                webView.getSettings().setBlockNetworkImage(false);
                rlAdContent.addView(webView);
            }

            // This transparent layer lies over the WebView and takes the clicks, so a tap anywhere
            // on the ad goes through mOpenType rather than to the page.
            LinearLayout lytADView = new LinearLayout(mContext);
            lytADView.setLayoutParams(rlAdContent.getLayoutParams());
            lytADView.setBackgroundColor(Color.TRANSPARENT);
            lytADView.setClickable(true);
            lytADView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("FunuInterstitialAD onClick");
                    //file：应用内下载；browser：调起浏览器下载；url：打开跳转页面
                    switch(mOpenType){
                        case "file":
                            if (mInteractionAdListener != null) {
                                mInteractionAdListener.onInteractionAdClick();
                            }
                            // Only one download runs at a time. Constants.iadDownLoadURL holds the
                            // active URL and is cleared in downloadFinish. Clicks during a
                            // download only show a toast, with a different message when another
                            // URL is downloading.
                            if(TextUtils.isEmpty(Constants.iadDownLoadURL)){
                                Constants.iadDownLoadURL = mDownloadUrl;
                                Logger.d("downLoadURL = " + Constants.url);
                                new DownloadTask(mContext, new DownloadTask.DownLoadListener() {
                                    @Override
                                    public void downloadFinish() {
                                        Logger.d("jumpFunc downloadFinish");
                                        Constants.iadDownLoadURL = null;
                                    }
                                }).execute(mDownloadUrl);
                                toast("开始下载");
                                errRepo(1,adinfo,"自有插屏广告被点击并开始下载");
                            }else {
                                if(Constants.iadDownLoadURL.equals(mDownloadUrl)){
                                    toast("正在下载");
                                }else{
                                    toast("正在下载其他游戏，请稍后再下载...");
                                }
                            }
                            break;
                        case "browser":
                            closeFunuIad();
                            downloadByBrowser(mContext,mDownloadUrl);
                            errRepo(1,adinfo,"自有插屏广告被点击，调起浏览器下载");
                            break;
                        case "url":
                            Intent intent = new Intent(mContext,JumpActicity.class);
                            intent.putExtra("url",mDownloadUrl);
                            mContext.startActivity(intent);
                            break;
                    }
                    // The click is reported for every open type, including one that matched no
                    // case.
                    HttpRequestData.clickRepo(mCodeid,mId, 3, 2);
                }
            });
            rlAdContent.addView(lytADView);

            // This button has no text or colour and sits in the top-right corner, 50dp square.
            // Tapping it closes the ad.
            Button closeButton = new Button(mContext);
            RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(mContext, 50), DimensionUtil.dip2px(mContext, 50));
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeButton.setLayoutParams(closeButtonParams);

            closeButton.setBackgroundColor(Color.TRANSPARENT);
            closeButton.setTextSize(DimensionUtil.sp2px(mContext, 10f));//设置字体大小
            closeButton.setTextColor(Color.BLACK);//字体颜色黑色
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeFunuIad();
                    errRepo(1,adinfo,"自有插屏广告被点击");
                }
            });
            rlAdContent.addView(closeButton);
            linearLayout.addView(rlAdContent);
            // The left padding shifts the square box right so it sits near the middle of the
            // full-screen backdrop.
            linearLayout.setPadding(left, 0, 0, 0);
            // The backdrop is given the full real screen size so it covers the whole activity.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
            mContext.addContentView(linearLayout, linearParams);
            if (mInteractionAdListener != null) {
                mInteractionAdListener.onInteractionAdLoad();
            }
        }
        // This runs on every call, so an already built overlay also reloads its page.
        webView.loadUrl(mUrl);
    }

    private void closeFunuIad(){
        // Changing visibility has to happen on the UI thread, because this method can be called
        // from click handlers or from other threads.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linearLayout.setVisibility(View.GONE);
            }
        });
        // After closing, the self-run ad data for sdk type 10 is initialised again so the next
        // show has fresh content.
        String iadId = getSDKType(mIadADList, Constants.SDKTYPE_SELF).getAdposid();
        initSelfIadData(iadId, 3);
        if (mInteractionAdListener != null) {
            mInteractionAdListener.onInteractionAdDismiss();
        }
        errRepo(1,getSDKType(mIadADList, Constants.SDKTYPE_SELF),"自有插屏广告关闭");
    }

    private void showFunuInterstitialAD() {
        // Starting to show resets the interstitial try counter.
        Constants.tryIADNum = 0;
        if (null != linearLayout) {
            Logger.d("showFunuInterstitialAD");
            toastAdType("自有插屏");
            // These counters feed the quota checks in FunuInterstitialAD and showInterstitialAD.
            Constants.USED_IAD_SELF++;
            Constants.USED_TIME_IAD++;
            if (mInteractionAdListener != null) {
                mInteractionAdListener.onInteractionAdShow();
            }
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    linearLayout.setVisibility(View.VISIBLE);
                    Logger.d("adLayout.getvisibility = ");
                    Logger.d(linearLayout.getVisibility());
                }
            });
            // This reports a show event, with action 1, for the ad position and id.
            HttpRequestData.clickRepo(mCodeid,mId, 3, 1);
            errRepo(3,getSDKType(mIadADList, Constants.SDKTYPE_SELF),"自有插屏广告成功显示");
        }
    }

    /**
     * 显示插屏广告
     *
     * @param activity              调用者的 Activity
     * @param interactionAdListener 插屏广告事件监听器
     */
    public void showInterstitialAD(Activity activity, InteractionAdListener interactionAdListener) {
        Logger.d("showInterstitialAD request");
        mContext = activity;
        mInteractionAdListener = interactionAdListener;
        // Once USED_TIME_IAD reaches ADTIMES, no more interstitials are shown and the listener
        // only gets onNoAD.
        if(Constants.USED_TIME_IAD >= Constants.ADTIMES){
            if(null != mInteractionAdListener){
                mInteractionAdListener.onNoAD();
            }
            return;
        }
        if(null != mIadADList && mIadADList.size() > 0) {
            Logger.d("mIadADList = " + mIadADList);
            //保存一份用于广告onFail时播放使用，避免多次请求
            mIadADListForFail = copyIadList(mIadADList);
            //从广告列表中获取广告类型
            ADInfoData adinfo = RandomData.getADType(mIadADList);
            showAD(adinfo);
            //从使用列表中删除已使用的广告请求
            mIadADListForFail.remove(adinfo);
        }else{
            Logger.e("mIadADList is null");
            // With no ad list, the data is loaded again, and the current request still ends with
            // onNoAD.
            reLoadInit();
            if(null != mInteractionAdListener){
                mInteractionAdListener.onNoAD();
            }
        }
    }

    /**
     * This is a shallow copy. It holds the same ADInfoData objects, so removing items from the
     * copy leaves the main list unchanged.
     */
    private List copyIadList(List source){
        List newList = new ArrayList();
        newList.addAll(source);
        return newList;
    }

    public void showInterstitialADOnFail() {
        Logger.d("call showInterstitialADOnFail");
        // Call this only after showInterstitialAD has filled the fallback list. Each call uses up
        // one entry, in list order, until the list is empty.
        if(mIadADListForFail.size() > 0){
            Logger.d("mIadADListForFail = " + mIadADListForFail);
            ADInfoData adinfo = mIadADListForFail.get(0);
            mIadADListForFail.remove(adinfo);
            showAD(adinfo);
        }
    }

    private void showIAD() {
        //显示时将尝试次数清零
        Constants.tryIADNum = 0;
        // Both network ads must be shown on the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (Constants.SDK_TYPE_IAD){
                    case "TT":
                        Logger.d("TT  showIAD");
                        mTtInteractionAd.showInteractionAd(mContext);
                        // The TT interstitial object is dropped after one show, so it has to be
                        // loaded again before it can show again.
                        mTtInteractionAd = null;
                        break;
                    case "GDT":
                        Logger.d("GDT  showIAD");
                        mGdtIad.show();
                        break;
                }
            }
        });

    }

    private void showIVAD(ADInfoData adinfo) {
        if(null == adinfo){
            Logger.e("showIVAD adinfo = null");
        }

    }

    /**
     * Only sdk type 1 (TT) has a full-screen video loader. Other types do nothing.
     */
    private void initVad(ADInfoData adinfo) {
        if(null == adinfo){
            Logger.d("vadinfo = null");
            return;
        }
        switch (adinfo.getSdktype()){
            case Constants.SDKTYPE_TT:
                TTVideoAD(adinfo);
                break;
        }
    }

    private void TTVideoAD(final ADInfoData adinfo) {
        if(Constants.closeTTsdk){
            return;
        }
        Logger.d("TTVideoAD");
        // Quota check: when the allowed count is below the number of TT videos already shown, the
        // ad is marked unavailable and reported, and nothing is loaded.
        if(adinfo.getAdtime() < Constants.USED_VAD_TT){
            Constants.isCanShowVadTT = false;
            Logger.e("TTVideoAD 没有TT全屏视频广告");
            errRepo(0,adinfo,"没有TT全屏视频广告次数");
            noADToast();
            return;
        }else{
            Constants.isCanShowVadTT = true;
        }
        // This flag stays true until onFullScreenVideoAdLoad clears it. The 10-second timer below
        // reads it to decide whether the load timed out.
        Constants.isTTVADTimeOut = true;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTTAdNative == null) {
                    mTTAdNative = TTAdManagerHolder.init(mContext,adinfo.getAdappid()).createAdNative(mContext);
                }
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
                // These are fallback sizes, used if reading the real screen size throws.
                int width = 1080;
                int height = 1920;
                try{
                    if (Build.VERSION.SDK_INT >= 17){
                        Point outPoint = new Point();;
                        defaultDisplay.getRealSize(outPoint);
                        width = outPoint.x;
                        height = outPoint.y;
                    }else if ( Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
                        Method mGetRawH = Display.class.getMethod("getRawHeight");
                        Method mGetRawW = Display.class.getMethod("getRawWidth");
                        width = (Integer) mGetRawW.invoke(defaultDisplay);
                        height = (Integer) mGetRawH.invoke(defaultDisplay);
                    }else{
                        width = dm.widthPixels;
                        height = dm.heightPixels;
                    }
                }catch(Exception e){
                    Logger.e("Exception = " + e.toString());
                }

                // The size requested from the ad SDK is the full real screen size, including
                // system bars when it is available.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adinfo.getAdposid())
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(width, height)
                        .setImageAcceptedSize(width, height)
                        .setOrientation(Constants.orientation)
                        .build();
                mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.e("TTVideoAD onError : code = " + code +",message = " + message);
                        // Constants.mAdCount is a retry budget. While it is above zero, an error
                        // only uses up one retry and keeps the timeout flag set, so the timer
                        // tries again. The listener hears onError only once the budget is gone.
                        if(Constants.mAdCount > 0) {
                            Constants.mAdCount--;
                            Constants.isTTVADTimeOut = true;
                        }else {
                            // The video listener is preferred. The interstitial listener gets the
                            // event only when no video listener is set, which is the case when a
                            // video is used as an interstitial.
                            if (mVideoAdListener != null) {
                                mVideoAdListener.onError(code, message);
                            } else if (mInteractionAdListener != null) {
                                mInteractionAdListener.onError(code, message);
                            }
                        }
                        if(Constants.mAdCount <= 0) {
                            errRepo(0,adinfo,"TT全屏视频广告加载失败："+message);
                        }
                        mTTFullVideoAd = null;
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        Logger.d("TTVideoAD  onFullScreenVideoAdLoad");
                        Constants.isTTVADTimeOut = false;
                        // A successful load refills the retry budget to 5 and cancels the pending
                        // timeout.
                        Constants.mAdCount = 5;
                        mTTFullVideoAd = ad;
                        mTTFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                Logger.d("TTVideoAD  onAdShow");
                                // Counters rise only when the ad is actually shown, not when it
                                // loads.
                                Constants.USED_VAD_TT ++;
                                Constants.USED_TIME_VAD++;
                                if (mVideoAdListener != null) {
                                    mVideoAdListener.onAdShow();
                                }else if(mInteractionAdListener != null){
                                    mInteractionAdListener.onInteractionAdShow();
                                }
                                errRepo(3,adinfo,"TT全屏视频广告显示成功");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Logger.d("TTVideoAD  onAdVideoBarClick");
                            }

                            @Override
                            public void onAdClose() {
                                Logger.d("TTVideoAD  onAdClose");
                                // After closing, the next video is preloaded right away: from the
                                // video list if it has entries, otherwise from the interstitial
                                // list.
                                mTTFullVideoAd = null;
                                if(null != mVADList && mVADList.size() > 0){
                                    initVad(getSDKType(mVADList, Constants.SDKTYPE_TT));
                                }else{
                                    initVad(getSsdkType(mIadADList, Constants.SDKTYPE_TT, 9));
                                }
                                if (mVideoAdListener != null) {
                                    mVideoAdListener.onAdClose();
                                }else if(mInteractionAdListener != null){
                                    mInteractionAdListener.onInteractionAdDismiss();
                                }
                            }

                            @Override
                            public void onVideoComplete() {
                                Logger.d("TTVideoAD  onVideoComplete");
                                if (mVideoAdListener != null) {
                                    mVideoAdListener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                Logger.d("TTVideoAD  onSkippedVideo");
                                if (mVideoAdListener != null) {
                                    mVideoAdListener.onSkippedVideo();
                                }
                            }
                        });
                        errRepo(1,adinfo,"TT全屏视频广告加载成功");
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onFullScreenVideoAdLoad();
                        }else if(mInteractionAdListener != null){
                            mInteractionAdListener.onInteractionAdLoad();
                        }
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        Logger.d("TTVideoAD  onFullScreenVideoCached");
                        if (mVideoAdListener != null) {
                            mVideoAdListener.onFullScreenVideoCached();
                        }
                    }
                });
            }
        });
        // This timer runs once, 10 seconds after the request. If the load is still pending and
        // retries remain, it loads again, which schedules another timer. If no retries remain, it
        // reports a timeout and, when a video listener is set, sends onNoAD.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.d("Timer--TT-isTTVADTimeOut:" + Constants.isTTVADTimeOut + ", mAdCount=" + Constants.mAdCount);
                if (Constants.isTTVADTimeOut && Constants.mAdCount <= 0) {
                    errRepo(0,adinfo,"TT全屏视频广告加载超时");
                }
                if (Constants.isTTVADTimeOut && Constants.mAdCount > 0) {
                    initVad(getSDKType(mVADList, Constants.SDKTYPE_TT));
                } else if (mVideoAdListener != null && Constants.mAdCount <= 0) {
                    mVideoAdListener.onNoAD();
                    errRepo(4,adinfo,"TT全屏视频广告显示失败");
                }
            }
        }, new Date(System.currentTimeMillis() + 10000));
    }


    /**
     * 显示视频广告
     */
    public void showVideoAD(Activity context, VideoADListener listener) {
        Logger.d("showVideoAD");
        mVideoAdListener = listener;
        // Once the used count reaches the allowed count, the listener gets onNoAD and nothing else
        // runs. Even the context is not updated in this case.
        if (Constants.USED_TIME_VAD >= Constants.ADTIMES) {
            Logger.e("没有全屏视频广告次数");
            if (mVideoAdListener != null) {
                mVideoAdListener.onNoAD();
            }
            return;
        }
        mContext = context;
        if (mVADList != null && mVADList.size() > 0) {
            showAD(RandomData.getADType(mVADList));
        } else {
            Logger.e("mVADList = null");
            // With no full-screen list, a reload is started and an interstitial is picked from
            // mIadADList instead, without waiting for the reload to finish.
            reLoadInit();
            showAD(RandomData.getADType(mIadADList));
        }
    }

    /**
     * 视频广告 全屏
     */
    private void videoAD(ADInfoData adinfo) {
        if (adinfo == null) {
            Logger.e("videoAD adinfo = null");
            return;
        }
        if (adinfo.getSdktype() == Constants.SDKTYPE_TT) {
            Logger.d("videoAD SDKTYPE_TT");
            // A missing ad, a timed-out load or a cleared show flag all fall back to the
            // best-level interstitial and queue a fresh full-screen load. Each fallback adds one
            // to tryVADNum.
            if (mTTFullVideoAd == null || (Constants.isTTVADTimeOut || !Constants.isCanShowVadTT)) {
                Logger.d("没有全屏视频，取插屏视频");
                if (mIadADList != null) {
                    showAD(getAdLeveFirst(mIadADList));
                }
                initVad(getSDKType(mVADList, Constants.SDKTYPE_TT));
                Constants.tryVADNum++;
            } else {
                Constants.SDK_TYPE_VAD = "TT";
                showVAD();
            }
        }
    }

    /**
     * 显示视频广告
     */
    private void showVAD() {
        // Runs on the UI thread because the ad is shown against the Activity. Only the "TT" type
        // is handled here, and any other value just logs.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Constants.SDK_TYPE_VAD.equals("TT")) {
                    mTTFullVideoAd.showFullScreenVideoAd(mContext);
                } else {
                    Logger.e("showVAD : 成功加载广告后再进行广告展示！");
                }
            }
        });
    }

    /**
     * 加载激励视频
     */
    private void initRvad(ADInfoData adinfo) {
        if (adinfo == null) {
            Logger.d("rvadinfo = null");
            return;
        }
        Logger.e("initRvad adinfo.getSdktype() = " + adinfo.getSdktype());
        if (adinfo.getSdktype() == Constants.SDKTYPE_TT) {
            // Resetting the slot's time to 0 before loading means the elapsed-time test in
            // rewardVideoAD passes as soon as the new ad is ready.
            mTTRVADShowTimeList.put(adinfo.getAdposid(), 0l);
            TTRewardVideoAD(adinfo);
        } else if (adinfo.getSdktype() == Constants.SDKTYPE_GDT) {
            mGDTRVADShowTimeList.put(adinfo.getAdposid(), 0l);
            GDTRewardVideoAD(adinfo);
        } else if (adinfo.getSdktype() == Constants.SDKTYPE_KUAISHOU) {
            mKuaiShouRVADShowTimeList.put(adinfo.getAdposid(), 0l);
            kuaiShouRewardVideoAD(adinfo);
        } else if (adinfo.getSdktype() == Constants.SDKTYPE_TA) {
            mTARVADShowTimeList.put(adinfo.getAdposid(), 0l);
            TARewardVideoAD(adinfo);
        }
    }

    /**
     * 显示激励广告
     */
    private void rewardVideoAD(ADInfoData adinfo) {
        Logger.d("rewardVideoAD :info =" + adinfo);
        if (adinfo == null) {
            // With no chosen slot, the best-level ready slot is shown without the time check. If
            // there is none, every rewarded slot is reloaded and the listener gets onNoAD(-2).
            if (getRvadLeveFirst(mRVADList) != null) {
                rewardVideoADNotime(getRvadLeveFirst(mRVADList));
            } else {
                for (ADInfoData info : mRVADList) {
                    initRvad(info);
                }
                if (mRewardAdListener != null) {
                    mRewardAdListener.onNoAD(-2, "没有广告");
                }
            }
            return;
        }
        Logger.d("adinfo.getSdktype() = " + adinfo.getSdktype());
        switch (adinfo.getSdktype()) {
            case Constants.SDKTYPE_TT:
                // A slot may show once it has no stored time or once elapsedRealtime minus its
                // stored time is greater than getTime(). For example, with a stored time of 0 and
                // getTime() of 30000, this is true as soon as the device has been up for more than
                // 30 s.
                if (mTTRVADList != null && (!mTTRVADShowTimeList.containsKey(adinfo.getAdposid()) || (mTTRVADShowTimeList.containsKey(adinfo.getAdposid()) && (SystemClock.elapsedRealtime() - mTTRVADShowTimeList.get(adinfo.getAdposid())) > adinfo.getTime()))) {
                    if (mTTRVADList.get(adinfo.getAdposid()) != null && !mTTRVADTimeOutList.get(adinfo.getAdposid())
                            && mTTRVADCanShowList.get(adinfo.getAdposid())) {
                        Constants.SDK_TYPE_RVAD = "TT";
                        mttRewardVideoAd = mTTRVADList.get(adinfo.getAdposid());
                        toastAdType("头条广告，激励视频" + ",广告id：" + adinfo.getAdposid() + "，优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                        showRVAD(adinfo);
                        return;
                    }
                }
                // If the slot is not ready, the best-level slot is tried first and then this slot
                // is reloaded. Nothing here stops this from recursing again when the best-level
                // slot is also not ready.
                rewardVideoAD(getAdLeveFirst(mRVADList));
                initRvad(adinfo);
                break;
            case Constants.SDKTYPE_GDT:
                Logger.d("SDKTYPE_GDT，" + "canShow :" + ((!mGDTRVADShowTimeList.containsKey(adinfo.getAdposid()) || (mGDTRVADShowTimeList.containsKey(adinfo.getAdposid()) && (SystemClock.elapsedRealtime() - mGDTRVADShowTimeList.get(adinfo.getAdposid())) > adinfo.getTime())) && (mGDTRVADList.get(adinfo.getAdposid()) != null) && !mGDTRVADTimeOutList.get(adinfo.getAdposid())
                        && mGDTRVADCanShowList.get(adinfo.getAdposid()) && !mGDTRVADList.get(adinfo.getAdposid()).hasShown() && SystemClock.elapsedRealtime() < (mGDTRVADList.get(adinfo.getAdposid()).getExpireTimestamp() - 60 * 1000L)));
                // Beyond the TT checks, the GDT ad must not have been shown and must be more than
                // one minute from its expire timestamp. For example, an expiry at 600000 ms means
                // the ad is usable only while elapsedRealtime is below 540000.
                if ((!mGDTRVADShowTimeList.containsKey(adinfo.getAdposid()) || (mGDTRVADShowTimeList.containsKey(adinfo.getAdposid()) && (SystemClock.elapsedRealtime() - mGDTRVADShowTimeList.get(adinfo.getAdposid())) > adinfo.getTime())) && (mGDTRVADList.get(adinfo.getAdposid()) != null)
                        && !mGDTRVADTimeOutList.get(adinfo.getAdposid()) && mGDTRVADCanShowList.get(adinfo.getAdposid()) && !mGDTRVADList.get(adinfo.getAdposid()).hasShown() && SystemClock.elapsedRealtime() < (mGDTRVADList.get(adinfo.getAdposid()).getExpireTimestamp() - 60 * 1000L)) {
                    Constants.SDK_TYPE_RVAD = "GDT";
                    mGDTRewardVideoAD = mGDTRVADList.get(adinfo.getAdposid());
                    toastAdType("广点通广告，激励视频" + ",广告id：" + adinfo.getAdposid() + "，优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    showRVAD(adinfo);
                } else {
                    rewardVideoAD(getAdLeveFirst(mRVADList));
                    initRvad(adinfo);
                }
                break;
            case Constants.SDKTYPE_TA:
                if (!mTARVADShowTimeList.containsKey(adinfo.getAdposid()) || (SystemClock.elapsedRealtime() - mTARVADShowTimeList.get(adinfo.getAdposid())) > adinfo.getTime()) {
                    if (mTARVADList.get(adinfo.getAdposid()) != null && !mTARVADTimeOutList.get(adinfo.getAdposid())
                            && mTARVADCanShowList.get(adinfo.getAdposid())) {
                        Constants.SDK_TYPE_RVAD = "TA";
                        mTaRewardVideoAD = mTARVADList.get(adinfo.getAdposid());
                        showRVAD(adinfo);
                        return;
                    }
                }
                rewardVideoAD(getAdLeveFirst(mRVADList));
                initRvad(adinfo);
                break;
            // Type 10 shows the in-house ad from mRDownloadUrl and ends there; only type 14 goes on
            // to the check below.
            case Constants.SDKTYPE_KUAISHOU:
            case Constants.SDKTYPE_SELF:
                if (adinfo.getSdktype() == Constants.SDKTYPE_SELF) {
                    Logger.d("SDKTYPE_SELF");
                    if (mRDownloadUrl != null) {
                        // The userId parameter is appended as APPID_PROJECTID_userId.
                        String rvadUrl = mRDownloadUrl + "&userId=" + Constants.APPID + "_" + Constants.PROJECTID + "_" + mUserId;
                        Logger.d("rvad url = " + rvadUrl);
                        showSelfRvad(rvadUrl);

                    } else {
                        rewardVideoAD(getAdLeveFirst(mRVADList));
                    }
                    break;
                }
                // The first test requires the timeout map to be non-empty. After that, only the
                // elapsed-time comparison matters.
                if (mKuaiShouRVADTimeOutList.size() != 0 &&
                        (mKuaiShouRVADTimeOutList.size() == 0 || ((mKuaiShouRVADShowTimeList.containsKey(adinfo.getAdposid())) && (SystemClock.elapsedRealtime() - mKuaiShouRVADShowTimeList.get(adinfo.getAdposid())) > adinfo.getTime()))) {
                    if (mKuaishouRVADList.get(adinfo.getAdposid()) != null
                            && !mKuaiShouRVADTimeOutList.get(adinfo.getAdposid())
                            && mKuaiShouRVADCanShowList.get(adinfo.getAdposid())) {
                        Constants.SDK_TYPE_RVAD = "KUAISHOU";
                        mKuaishouRewardVideoAd = mKuaishouRVADList.get(adinfo.getAdposid());
                        toastAdType("快手广告，激励视频" + ",广告id：" + adinfo.getAdposid() + "，优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                        showRVAD(adinfo);
                        return;
                    }
                }
                rewardVideoAD(getAdLeveFirst(mRVADList));
                initRvad(adinfo);
                break;
            default:
                break;
        }
    }

    /**
     * 显示激励广告 已经通过时间过滤
     */
    private void rewardVideoADNotime(ADInfoData adinfo) {
        Logger.d("rewardVideoADNotime :info =" + adinfo);
        if (adinfo == null) {
            if (mRewardAdListener != null) {
                mRewardAdListener.onNoAD(-2, "没有广告");
            }
            return;
        }
        switch (adinfo.getSdktype()) {
            case Constants.SDKTYPE_TT:
                Logger.d("rewardVideoADNotime SDKTYPE_TT " + "canShow:" + ((mTTRVADList.get(adinfo.getAdposid()) != null) && !mTTRVADTimeOutList.get(adinfo.getAdposid())
                        && mTTRVADCanShowList.get(adinfo.getAdposid())));
                if (mTTRVADList.get(adinfo.getAdposid()) != null && !mTTRVADTimeOutList.get(adinfo.getAdposid())
                        && mTTRVADCanShowList.get(adinfo.getAdposid())) {
                    Constants.SDK_TYPE_RVAD = "TT";
                    mttRewardVideoAd = mTTRVADList.get(adinfo.getAdposid());
                    toastAdType("头条广告，激励视频" + ",广告id：" + adinfo.getAdposid() + "，优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    showRVAD(adinfo);
                } else {
                    rewardVideoAD(getAdLeveFirst(mRVADList));
                    initRvad(adinfo);
                }
                break;
            case Constants.SDKTYPE_GDT:
                Logger.d("rewardVideoADNotime SDKTYPE_GDT " + "canShow:" + ((mGDTRVADList.get(adinfo.getAdposid()) != null) && !mGDTRVADTimeOutList.get(adinfo.getAdposid())
                        && mGDTRVADCanShowList.get(adinfo.getAdposid()) && !mGDTRVADList.get(adinfo.getAdposid()).hasShown() && SystemClock.elapsedRealtime() < (mGDTRVADList.get(adinfo.getAdposid()).getExpireTimestamp() - 60 * 1000L)));
                if (mGDTRVADList.get(adinfo.getAdposid()) != null && !mGDTRVADTimeOutList.get(adinfo.getAdposid()) && mGDTRVADCanShowList.get(adinfo.getAdposid()) && !mGDTRVADList.get(adinfo.getAdposid()).hasShown() && SystemClock.elapsedRealtime() < (mGDTRVADList.get(adinfo.getAdposid()).getExpireTimestamp() - 60 * 1000L)) {
                    Constants.SDK_TYPE_RVAD = "GDT";
                    mGDTRewardVideoAD = mGDTRVADList.get(adinfo.getAdposid());
                    toastAdType("广点通广告，激励视频" + ",广告id：" + adinfo.getAdposid() + "，优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                    showRVAD(adinfo);
                } else {
                    rewardVideoAD(getAdLeveFirst(mRVADList));
                    initRvad(adinfo);
                }
                break;
            // Type 14 has no branch here, so a slot of that type is neither shown nor reloaded by
            // this method.
            case Constants.SDKTYPE_KUAISHOU:
            case Constants.SDKTYPE_SELF:
                if (adinfo.getSdktype() == Constants.SDKTYPE_SELF) {
                    Logger.d("SDKTYPE_SELF");
                    if (mRDownloadUrl != null) {
                        String rvadUrl = mRDownloadUrl + "&userId=" + Constants.APPID + "_" + Constants.PROJECTID + "_" + mUserId;
                        Logger.d("rvad url = " + rvadUrl);
                        showSelfRvad(rvadUrl);

                    } else {
                        rewardVideoAD(getAdLeveFirst(mRVADList));
                    }
                }


        }
    }

    /**
     * 加载头条激励视频，10秒后检查是否加载超时
     */
    private void TTRewardVideoAD(final ADInfoData adinfo) {
        if (Constants.closeTTsdk) {
            return;
        }
        Logger.d("TTRewardVideoAD");
        if (adinfo == null) {
            return;
        }
        // Loads only while the slot's getAdtime() is at least USED_RVAD_TT. Otherwise it marks the
        // slot not showable (its shown ad stays in the list), reports an error and shows the
        // no-ad toast.
        if (adinfo.getAdtime() >= Constants.USED_RVAD_TT) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The slot is first marked as timed out and not showable. A successful load is
                    // expected to clear these flags before the timer fires.
                    mTTRVADTimeOutList.put(adinfo.getAdposid(), true);
                    mTTRVADCanShowList.put(adinfo.getAdposid(), false);
                    if (mTTAdNative == null) {
                        // The ad native object is created once, on the UI thread, and then reused
                        // for all slots.
                        mTTAdNative = TTAdManagerHolder.init(mContext, adinfo.getAdappid()).createAdNative(mContext);
                    }
                    loadTTRewardAd(adinfo.getAdposid(), Constants.orientation, adinfo);
                }
            });
            // Ten seconds after the load starts, the timer reads the slot's timeout flag into the
            // shared isTTRVADTimeOut.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("Timer--TT-isRVADTimeOut:" + Constants.isTTRVADTimeOut);
                    Logger.d("mTTRVADTimeOutList=" + mTTRVADTimeOutList.toString());
                    Logger.d("adinfo=" + String.valueOf(adinfo));
                    if (mTTRVADTimeOutList.get(adinfo.getAdposid()) != null) {
                        Constants.isTTRVADTimeOut = mTTRVADTimeOutList.get(adinfo.getAdposid());
                    }
                    // While mAdCount is still above 0, the timer uses up one retry and reloads the
                    // slot. When no retries are left, it reports a load timeout.
                    if (Constants.isTTRVADTimeOut && Constants.mAdCount <= 0) {
                        errRepo(0, adinfo, "TT激励视频广告加载超时");
                    }
                    if (Constants.isTTRVADTimeOut && Constants.mAdCount > 0) {
                        Constants.mAdCount--;
                        initRvad(adinfo);
                    }
                }
            }, new Date(System.currentTimeMillis() + 10000L));
        } else {
            mTTRVADCanShowList.put(adinfo.getAdposid(), false);
            Logger.e("TTRewardVideoAD 没有TT激励视频广告  ");
            errRepo(0, adinfo, "没有TT激励视频广告次数");
            noADToast();
        }
    }

    private void loadTTRewardAd(String codeId, int orientation, final ADInfoData adinfo) {
        int width = 1080;
        int height = 1920;
        DisplayMetrics outMetrics = mContext.getResources().getDisplayMetrics();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);
            } else {
                width = outMetrics.widthPixels;
                height = outMetrics.heightPixels;
            }

        } catch (Exception e) {
            Logger.e("loadTTRewardAd Exception = " + e.toString());
            height = 1920;
        }

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(width, height)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(mUserId)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //请求广告，对请求回调的广告作处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            private long ttShowTime = 0L;
            private boolean isGiveRewardsTT = true;

            @Override
            public void onError(int code, String message) {
                Logger.e("TTRewardVideoAD onError:" + code + "," + message);
                if (mRewardAdListener != null) {
                    mRewardAdListener.onError(code, message);
                }
                errRepo(0, adinfo, "TT激励视频广告加载失败：" + message);
                isGiveRewardsTT = false;
                toastADError("TTRewardVideoAD onError:" + code + "," + message);
            }

            //视频资源缓存到本地后的回调
            @Override
            public void onRewardVideoCached() {
                Logger.d("TTRewardVideoAD onRewardVideoCached");
                if (mRewardAdListener != null) {
                    mRewardAdListener.onRewardVideoCached();
                }
                mTTRVADCanShowList.put(adinfo.getAdposid(), true);
            }

            //视频广告素材加载到后的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mTTRVADTimeOutList.put(adinfo.getAdposid(), false);
                Logger.d("TTRewardVideoAD onRewardVideoAdLoad," + adinfo.getAdposid());
                errRepo(1, adinfo, "TT激励视频广告加载成功");
                toastAdType("TT激励视频加载成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Logger.d("TTRewardVideoAD onAdShow");
                        ttShowTime = System.currentTimeMillis();
                        errRepo(3, adinfo, "TT激励视频广告显示成功");
                        toastAdType("TT激励视频展示成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onRewardVideoAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.d("TTRewardVideoAD onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Logger.d("TTRewardVideoAD onAdClose");
                        // 展示满 15 秒但没有收到奖励回调时，仍给与奖励
                        if (isGiveRewardsTT && (System.currentTimeMillis() - ttShowTime) >= 15 * 1000 && mRewardAdListener != null) {
                            Logger.d("TTRewardVideoAD onAdClose 播放完成但没有回调，给与奖励");
                            mRewardAdListener.onRewardVerify(true);
                        }
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onRewardVideoAdClose();
                        }
                        isGiveRewardsTT = false;
                        mTTRVADShowTimeList.put(adinfo.getAdposid(), SystemClock.elapsedRealtime());
                        TTRewardVideoAD(adinfo);
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.d("TTRewardVideoAD onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Logger.e("TTRewardVideoAD onVideoError");
                        if (mRewardAdListener != null) {
                            mRewardAdListener.onError(-3, "Video Error");
                        }
                        errRepo(0, adinfo, "TT激励视频广告视频播放出错");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String error) {
                        Logger.d("TTRewardVideoAD onRewardVerify rewardVerify:" + rewardVerify);
                        isGiveRewardsTT = false;
                        Logger.d("TTRewardVideoAD onRewardVerify mRewardAdListener = " + mRewardAdListener);
                        Logger.d("TTRewardVideoAD onRewardVerify error code=" + code + "==msg=" + error);
                        if (mRewardAdListener != null) {
                            Logger.d("TTRewardVideoAD onRewardVerify 进入发奖励回调 ");
                            mRewardAdListener.onRewardVerify(rewardVerify);
                        }

                        Constants.USED_TIME_RVAD++;
                        Constants.USED_RVAD_TT++;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.e("TTRewardVideoAD onSkippedVideo");
                    }

                });
                ad.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }

                });
                if (mRewardAdListener != null) {
                    mRewardAdListener.onRewardVideoAdLoad();
                }
                mTTRVADList.put(adinfo.getAdposid(), ad);
            }
        });
    }

    private void GDTRewardVideoAD(final ADInfoData adinfo) {
        if (Constants.closeGDTsdk) {
            return;
        }
        Logger.d("GDTRewardVideoAD , adinfo =" + adinfo);
        if (adinfo == null) {
            return;
        }
        if (adinfo.getAdtime() >= Constants.USED_RVAD_GDT) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGDTRVADTimeOutList.put(adinfo.getAdposid(), true);
                    mGDTRVADCanShowList.put(adinfo.getAdposid(), true);
                    GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
                    RewardVideoAD rewardVideoAD = new RewardVideoAD(mContext, adinfo.getAdposid(), new RewardVideoADListener() {

                        private long gdtShowTime = 0L;
                        private boolean isGiveRewardsGDT = true;

                        @Override
                        public void onADLoad() {
                            Logger.d("GDTRewardVideoAD onADLoad ," + adinfo.getAdposid());
                            mGDTRVADTimeOutList.put(adinfo.getAdposid(), false);
                            Constants.isRequestADAgain = true;
                            if (mRewardAdListener != null) {
                                mRewardAdListener.onRewardVideoAdLoad();
                            }
                            errRepo(1, adinfo, "GDT激励视频广告加载成功");
                            toastAdType("GDT激励视频加载成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                        }

                        @Override
                        public void onVideoCached() {
                            Logger.d("GDTRewardVideoAD onVideoCached," + adinfo.getAdposid());
                            if (mRewardAdListener != null) {
                                mRewardAdListener.onRewardVideoCached();
                            }
                        }

                        @Override
                        public void onADShow() {
                            Logger.d("GDTRewardVideoAD onADShow," + adinfo.getAdposid());
                            gdtShowTime = System.currentTimeMillis();
                            errRepo(3, adinfo, "TT激励视频广告显示成功");
                            toastAdType("GDT激励视频展示成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
                            if (mRewardAdListener != null) {
                                mRewardAdListener.onRewardVideoAdShow();
                            }
                        }

                        @Override
                        public void onADExpose() {
                            Logger.d("GDTRewardVideoAD onADExpose," + adinfo.getAdposid());
                        }

                        @Override
                        public void onReward() {
                            Logger.d("GDTRewardVideoAD onReward," + adinfo.getAdposid());
                            isGiveRewardsGDT = false;
                            Logger.d("GDTRewardVideoAD onReward mRewardAdListener = " + mRewardAdListener);
                            if (mRewardAdListener != null) {
                                Logger.d("GDTRewardVideoAD onReward 进入发奖励回调");
                                mRewardAdListener.onRewardVerify(true);
                            }

                            Constants.USED_TIME_RVAD++;
                            Constants.USED_RVAD_GDT++;
                        }

                        @Override
                        public void onADClick() {
                            Logger.d("GDTRewardVideoAD onADClick," + adinfo.getAdposid());
                        }

                        @Override
                        public void onVideoComplete() {
                            Logger.d("GDTRewardVideoAD onVideoComplete," + adinfo.getAdposid());
                        }

                        @Override
                        public void onADClose() {
                            Logger.d("GDTRewardVideoAD onADClose," + adinfo.getAdposid());
                            // 展示满 15 秒但没有收到奖励回调时，仍给与奖励
                            if (isGiveRewardsGDT && (System.currentTimeMillis() - gdtShowTime) >= 15 * 1000 && mRewardAdListener != null) {
                                Logger.d("GDTRewardVideoAD onAdClose 播放完成但没有回调，给与奖励");
                                mRewardAdListener.onRewardVerify(true);
                            }
                            if (mRewardAdListener != null) {
                                mRewardAdListener.onRewardVideoAdClose();
                            }
                            isGiveRewardsGDT = true;
                            mGDTRVADShowTimeList.put(adinfo.getAdposid(), SystemClock.elapsedRealtime());
                            mGDTRewardVideoAD = null;
                            GDTRewardVideoAD(adinfo);
                        }

                        @Override
                        public void onError(AdError adError) {
                            Logger.e("GDTRewardVideoAD onError, error code:" + adError.getErrorCode() + ",error msg:" + adError.getErrorMsg()
                                    + ",id:" + adinfo.getAdposid());
                            toastADError("GDTRewardVideoAD onError, error code:" + adError.getErrorCode() + ",error msg:" + adError.getErrorMsg()
                                    + ",id:" + adinfo.getAdposid());
                            mGDTRVADTimeOutList.put(adinfo.getAdposid(), true);
                            if (mRewardAdListener != null) {
                                mRewardAdListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                            }
                            if (Constants.mAdCount <= 0) {
                                errRepo(0, adinfo, "GDT激励视频广告加载失败：" + adError.getErrorMsg());
                            }
                            mGDTRewardVideoAD = null;
                        }
                    });
                    rewardVideoAD.loadAD();
                    mGDTRVADList.put(adinfo.getAdposid(), rewardVideoAD);
                }
            });
            // 10 秒后检查是否加载超时，超时且还有剩余次数时重新选择广告
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Logger.d("Timer--GDT-isRVADTimeOut:" + mGDTRVADTimeOutList.get(adinfo.getAdposid()) + ", mAdCount=" + Constants.mAdCount
                            + ",adLeve = " + adinfo.getAdleve());
                    if (mGDTRVADTimeOutList.get(adinfo.getAdposid()) != null) {
                        Constants.isGDTRVADTimeOut = mGDTRVADTimeOutList.get(adinfo.getAdposid());
                    }
                    if (Constants.isGDTRVADTimeOut && Constants.mAdCount <= 0) {
                        errRepo(0, adinfo, "GDT激励视频广告加载超时");
                    }
                    if (Constants.isGDTRVADTimeOut && Constants.mAdCount > 0) {
                        --Constants.mAdCount;
                        initRvad(adinfo);
                    }

                }
            }, new Date(System.currentTimeMillis() + 10 * 1000));
        } else {
            mGDTRVADCanShowList.put(adinfo.getAdposid(), false);
            Logger.e("GDTRewardVideoAD 没有GDT激励视频广告 ");
            errRepo(0, adinfo, "没有GDT激励视频广告次数");
            noADToast();
        }
    }

	// TA
	private void TARewardVideoAD(final ADInfoData adinfo) {
		Logger.d("TARewardVideoAD , adinfo =" + adinfo);
		if (adinfo == null) return;
		// 没有TA广告次数
		if (adinfo.getAdtime() < Constants.USED_RVAD_TA){
			mTARVADCanShowList.put(adinfo.getAdposid(),false);
			Logger.e("AWDRewardVideoAD 没有TA激励视频广告");
			errRepo(0,adinfo,"没有TA激励视频广告次数");
			noADToast();
			return;
		}
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTARVADTimeOutList.put(adinfo.getAdposid(),true);
				mTARVADCanShowList.put(adinfo.getAdposid(),true);
				mTaRewardVideoAD = new MagicVideoView(mContext, "sample", adinfo.getAdappid(),
						adinfo.getAdappkey(), adinfo.getAdposid(), "sample", new MagicVideoListener() {

					// Per-listener state: each MagicVideoView gets its own show time and reward
					// flag.
					private long taShowTime = 0L;
					private boolean isGiveRewardsTA = true;

					//可选回调
					@Override
					public void onMagicRequestAd() {
						Logger.d("TARewardVideoAD onMagicRequestAd");
					}

					//广告获取成功
					@Override
					public void onMagicAdSuccessed() {
						Logger.d("TARewardVideoAD onMagicAdSuccessed");
						mTARVADTimeOutList.put(adinfo.getAdposid(),false);
						if (mRewardAdListener != null){
							mRewardAdListener.onRewardVideoAdLoad();
						}
						errRepo(1,adinfo,"Tuia激励视频广告加载成功");
					}

					//广告展现触发
					@Override
					public void onMagicAdShow() {
						Logger.d("TARewardVideoAD onMagicAdShow");
						taShowTime = System.currentTimeMillis();
						errRepo(3,adinfo,"tuia激励视频广告显示成功");
						if (mRewardAdListener != null){
							mRewardAdListener.onRewardVideoAdShow();
						}
					}

					//广告无填充
					@Override
					public void onMagicAdEmpty() {
						Logger.e("TARewardVideoAD onMagicAdEmpty");
					}

					//广告请求失败
					@Override
					public void onMagicAdFailed(Response<String> msg) {
						Logger.e("TARewardVideoAD onMagicAdFailed " + msg.body());
						if (Constants.mAdCount > 0){
							// Clearing the flag here stops the close callback from granting the
							// fallback reward after a failed request.
							isGiveRewardsTA = false;
							mTARVADTimeOutList.put(adinfo.getAdposid(),true);
							if (mRewardAdListener != null){
								mRewardAdListener.onError(-2,msg.body());
							}
						}else {
							errRepo(0,adinfo,"TA激励视频广告加载失败："+msg.body());
						}

					}

					//发放奖励
					@Override
					public void onMagicRewarded(String msg) {
						Logger.e("TARewardVideoAD onMagicRewarded " + msg);
						// Cleared first so onMagicAdClose does not grant the reward a second time.
						isGiveRewardsTA = false;
						Logger.d("TARewardVideoAD onReward mRewardAdListener = " + String.valueOf(mRewardAdListener));
						if (mRewardAdListener != null){
							Logger.d("TARewardVideoAD onReward 进入发奖励回调");
							mRewardAdListener.onRewardVerify(true);
						}
						// These counters are compared with adinfo.getAdtime() before each load;
						// the TA load is refused once USED_RVAD_TA exceeds the allowed number.
						Constants.USED_TIME_RVAD++;
						Constants.USED_RVAD_TA++;
					}

					//广告关闭触发
					@Override
					public void onMagicAdClose(String msg) {
						Logger.e("TARewardVideoAD onMagicAdClose " + msg);
						// Fallback reward: if the SDK never sent onMagicRewarded but the ad was on
						// screen for at least 15 seconds (15000 ms), the reward is granted on
						// close.
						if (isGiveRewardsTA && System.currentTimeMillis() - taShowTime >= 15000
								&& mRewardAdListener != null) {
							Logger.d("TARewardVideoAD onAdClose 播放完成但没有回调，给与奖励");
							mRewardAdListener.onRewardVerify(true);
						}
						if (mRewardAdListener != null){
							mRewardAdListener.onRewardVideoAdClose();
						}
						// Records the close time in elapsed-real-time milliseconds, which is not
						// affected by wall-clock changes.
						mTARVADShowTimeList.put(adinfo.getAdposid(),SystemClock.elapsedRealtime());
						// Resets the flag so the next showing of this same listener can use the
						// fallback again, and the ad is reloaded for the next request.
						isGiveRewardsTA = true;
						initRvad(adinfo);
					}
				});
				mTaRewardVideoAD.loadAd();
				mTARVADList.put(adinfo.getAdposid(), mTaRewardVideoAD);
			}
		});
		// 10秒后检查是否加载超时
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Logger.d("Timer--TA-isRVADTimeOut:" + mTARVADTimeOutList.get(adinfo.getAdposid()) + ", mAdCount=" + Constants.mAdCount+ ",adLeve = " + adinfo.getAdleve());
				// get() returns a Boolean that is unboxed here, so an ad ID with no entry would
				// throw; the entry is written on the UI thread, which may not have run yet when
				// this fires.
				if (mTARVADTimeOutList.size() > 0 && mTARVADTimeOutList.get(adinfo.getAdposid()) && Constants.mAdCount <= 0) {
					errRepo(0,adinfo,"TA激励视频广告加载超时");
				}
				// While retries remain (mAdCount > 0), a timeout uses up one retry and reloads
				// through initRvad instead of reporting an error.
				if (mTARVADTimeOutList.size() > 0 && mTARVADTimeOutList.get(adinfo.getAdposid()) && Constants.mAdCount > 0) {
					Constants.mAdCount--;
					initRvad(adinfo);
				}
			}
		}, new Date(System.currentTimeMillis() + 10000L));
	}
	//快手广告
	private void kuaiShouRewardVideoAD(final ADInfoData adinfo) {
		if (Constants.closeKuaiShousdk){
			return;
		}
		Logger.d("kuaiShouRewardVideoAD , adinfo =" + adinfo);
		if (adinfo == null) return;

		// 没有快手激励视频广告次数
		if (adinfo.getAdtime() < Constants.USED_RVAD_KUAISHOU){
			mKuaiShouRVADCanShowList.put(adinfo.getAdposid(), false);

			Logger.e("kuaishouRewardVideoAD 没有kuaishou激励视频广告 ");
			errRepo(0,adinfo,"没有kuaishou激励视频广告次数");

			noADToast();
			return;
		}
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The SDK is initialised with this ad's app ID before every load.
				KsAdSDK.init(mContext.getApplicationContext(), new SdkConfig.Builder()
						.appId(adinfo.getAdappid())
						.showNotification(true) // 是否显示下载progress
						.debug(false)
						.build());
				mKuaiShouRVADTimeOutList.put(adinfo.getAdposid(), false);
				// The false written just above is overwritten at once, so the entry starts as
				// true; only a successful load with a non-empty list clears it before the
				// 10-second check.
				mKuaiShouRVADTimeOutList.put(adinfo.getAdposid(), true);
				// Throws NumberFormatException if the position ID is not numeric.
				long posId = Long.parseLong(adinfo.getAdposid());
				final KsScene scene = new KsScene.Builder(posId).build();
				final KsLoadManager.RewardVideoAdListener rewardVideoAdListener = new KsLoadManager.RewardVideoAdListener() {
					@Override
					public void onError(int code, String msg) {
						mKuaiShouRVADCanShowList.put(adinfo.getAdposid(), false);
						mKuaiShouRVADTimeOutList.put(adinfo.getAdposid(), true);
						errRepo(0,adinfo,"快手激励视频广告加载失败："+msg);
						toastADError("快手激励视频广告加载失败："+msg);
						Logger.i("kuaishou 激励视频加载失败");
					}

					@Override
					public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
						// An empty or null list leaves the timeout flag true, so the timer treats
						// it as a timeout.
						if (adList != null && adList.size() > 0) {
							mKuaiShouRVADTimeOutList.put(adinfo.getAdposid(), false);
							// Only the first returned ad is kept per position.
							mKuaishouRVADList.put(adinfo.getAdposid(), adList.get(0));
							mKuaiShouRVADCanShowList.put(adinfo.getAdposid(), true);
							errRepo(1,adinfo,"快手激励视频广告加载成功");
							toastAdType("快手激励视频加载成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
							Logger.i("kuaishou 激励视频加载成功");
						}
					}
				};
				KsAdSDK.getLoadManager().loadRewardVideoAd(scene, rewardVideoAdListener);
			}
		});
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Logger.d("Timer--GDT-isRVADTimeOut:" + mKuaiShouRVADTimeOutList.get(adinfo.getAdposid()) + ", mAdCount=" + Constants.mAdCount+ ",adLeve = " + adinfo.getAdleve());
				// The shared Constants flag is updated only when this position has an entry;
				// otherwise the value left by an earlier check is used.
				if(mKuaiShouRVADTimeOutList.get(adinfo.getAdposid()) != null){
					Constants.isKuaishouRVADTimeOut = mKuaiShouRVADTimeOutList.get(adinfo.getAdposid()) ;
				}
				if (Constants.isKuaishouRVADTimeOut && Constants.mAdCount <= 0) {
					errRepo(0,adinfo,"kuaishou激励视频广告加载超时");
				}
				if (Constants.isKuaishouRVADTimeOut && Constants.mAdCount > 0) {
					Constants.mAdCount--;
					initRvad(adinfo);
				}
			}
		}, new Date(System.currentTimeMillis() + 10000L));
	}

	/**
	 * 展示激励视频广告
	 */
	public void showRewardVideoAD(Activity activity, final RewardAdListener rewardAdListener) {
		Logger.d("showRewardVideoAD");
		mRewardAdListener = rewardAdListener;
		// The daily cap is forced to 10000 on every call, which overrides any value set elsewhere.
		Constants.ADTIMES = 10000;
		if (Constants.USED_TIME_RVAD >= Constants.ADTIMES){
			Logger.e("没有激励视频广告次数");
			if (mRewardAdListener != null) {
				mRewardAdListener.onNoAD(-2, "没有广告");
			}
			return;
		}
		// Saved statically because the ad SDKs and runOnUiThread need a live Activity; it is
		// replaced on each show.
		mContext = activity;
		// Picks an ad source at random from the loaded list; with no list, initialisation runs
		// again and nothing is shown this time.
		if (mRVADList != null && mRVADList.size() > 0){
			showAD(RandomData.getADType(mRVADList));
		}else{
			Logger.e("mRVADList is null");
			reLoadInit();
		}
	}
	// 显示激励视频广告
	private void showRVAD(final ADInfoData adInfoData) {
		// Resets the retry counter used for show attempts.
		Constants.tryRVADNum = 0;
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dispatches on the SDK type last set globally, not on adInfoData, so the ad
				// object of that SDK must already be loaded.
				switch (Constants.SDK_TYPE_RVAD) {
					case "GDT":
						Logger.d("GDT showRVAD");
						mGDTRewardVideoAD.showAD();
						break;
					case "TA":
						Logger.d("TA showRVAD");
						mTaRewardVideoAD.openNewVideoTask(mContext,false);
						break;
					case "TT":
						Logger.d("TT showRVAD");
						mttRewardVideoAd.showRewardVideoAd(mContext);
						break;
					case "KUAISHOU":
						Logger.d("KUAISHOU showRVAD");
						showKuaishouRVAD(adInfoData);
						break;
					default:
						Logger.e("成功加载广告后再进行广告展示！SDK_TYPE_RVAD：" + Constants.SDK_TYPE_RVAD );
						if (mRewardAdListener != null){
							mRewardAdListener.onNoAD(-2, "没有广告");
						}
						break;
				}
			}
		});
	}
	private void showKuaishouRVAD(final ADInfoData adinfo) {
		// isAdEnable guards against an expired or already used ad; otherwise the top-priority
		// entry in mRVADList is shown instead.
		if (mKuaishouRewardVideoAd != null && mKuaishouRewardVideoAd.isAdEnable()) {
			mKuaishouRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

				private long kuaishouShowTime = 0L;
				private boolean isGiveRewardsKuaishou = true;

				@Override
				public void onAdClicked() {
					Logger.d("KUAISHOU  激励视频广告点击");
				}

				@Override
				public void onPageDismiss() {
					if (mRewardAdListener != null){
						mRewardAdListener.onRewardVideoAdClose();
					}
					Logger.d("KUAISHOU  激励视频广告关闭");
				}

				@Override
				public void onVideoPlayError(int what, int extra) {
					Logger.d("KUAISHOU  激励视频广告播放出错");
					if (mRewardAdListener != null){
						mRewardAdListener.onError(what,"extra = "+extra);
					}
				}

				@Override
				public void onVideoPlayEnd() {
					Logger.d("KUAISHOU  激励视频广告播放完成");
					// Same 15-second fallback as TA, but checked at play end; onRewardVerify
					// clears the flag so the reward is not granted twice.
					if (isGiveRewardsKuaishou && System.currentTimeMillis() - kuaishouShowTime >= 15000
							&& mRewardAdListener != null) {
						Logger.d("TTRewardVideoAD onAdClose 播放完成但没有回调，给与奖励");
						mRewardAdListener.onRewardVerify(true);
					}
					if (mRewardAdListener != null){
						mRewardAdListener.onRewardVideoAdClose();
					}
					// Stops any later play-end from granting the fallback reward again; this
					// listener is discarded, since the ad is cleared and reloaded below.
					isGiveRewardsKuaishou = false;
					mKuaiShouRVADShowTimeList.put(adinfo.getAdposid(),SystemClock.elapsedRealtime());
					// Cleared before the reload so that a show request made meanwhile falls back
					// to another source.
					mKuaishouRewardVideoAd = null;
					kuaiShouRewardVideoAD(adinfo);
				}

				@Override
				public void onVideoPlayStart() {
					Logger.d("KUAISHOU  激励视频广告播放开始");
					toastAdType("kuaishou激励视频展示成功，id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + ",概率：" + adinfo.getPr());
					kuaishouShowTime = System.currentTimeMillis();
					errRepo(3,adinfo,"kuaishou激励视频广告显示成功");
					if (mRewardAdListener != null){
						mRewardAdListener.onRewardVideoAdShow();
					}
				}

				@Override
				public void onRewardVerify() {
					Logger.d("KUAISHOU  激励视频广告获取激励");
					isGiveRewardsKuaishou = false;
					Logger.d("KuaishouRewardVideoAD onReward mRewardAdListener = " + String.valueOf(mRewardAdListener));
					if (mRewardAdListener != null){
						Logger.d("KuaishouRewardVideoAD onReward 进入发奖励回调");
						mRewardAdListener.onRewardVerify(true);
					}
					// Counts toward both the global cap (USED_TIME_RVAD vs ADTIMES) and the
					// Kuaishou per-source limit.
					Constants.USED_TIME_RVAD++;
					Constants.USED_RVAD_KUAISHOU++;
				}

			});
			// Portrait uses the SDK's default config (null); any other orientation asks for
			// landscape playback.
			int orientation = mContext.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				KsVideoPlayConfig config = null;
				mKuaishouRewardVideoAd.showRewardVideoAd(mContext, config);
			} else {
				KsVideoPlayConfig config = new KsVideoPlayConfig
						.Builder()
						.showLandscape(true)
						.build();
				mKuaishouRewardVideoAd.showRewardVideoAd(mContext, config);
			}
		} else {
			Logger.d("KUAISHOU  暂无可用激励视频广告，请等待缓存加载或者重新刷新");
			showAD(getAdLeveFirst(mRVADList));
		}
	}

    /**
     * Width is half the shorter side of the real screen. On a 1080x2340 portrait screen this gives
     * 540. If the size lookup throws, both sides stay 480 and the result is 240.
     */
    private int getIadWidth() {
        int width = 0;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth_ = dm.widthPixels;
        int screenHeight_ = dm.heightPixels;
        Display display = mContext.getWindowManager().getDefaultDisplay();
        int screenWidth = 480;
        int screenHeight = 480;
        try {
            // API 17 and above report the full physical size, including system bars. API 14 to 16
            // read the same values through hidden methods via reflection. Below 14 the app-area
            // metrics are used.
            if (Build.VERSION.SDK_INT >= 17) {//新版本
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {//旧版本
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);
            } else {
                screenWidth = screenWidth_;
                screenHeight = screenHeight_;
            }
        } catch (Exception e) {
            Logger.e("loadTTRewardAd Exception = " + e.toString());
        }
        if (screenWidth > screenHeight) {
            width = screenHeight * 5 / 10;
        } else {
            width = screenWidth * 5 / 10;
        }
        return width;
    }

    /**
     * Height is 90% of the longer side: 2340 * 9 / 10 = 2106, or 432 if the lookup fails and both
     * sides stay 480.
     */
    private int getIadHeight() {
        int height = 0;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth_ = dm.widthPixels;
        int screenHeight_ = dm.heightPixels;
        Display display = mContext.getWindowManager().getDefaultDisplay();
        int screenWidth = 480;
        int screenHeight = 480;
        try {
            if (Build.VERSION.SDK_INT >= 17) {//新版本
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT >= 14) {//旧版本
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);
            } else {
                screenWidth = screenWidth_;
                screenHeight = screenHeight_;
            }
        } catch (Exception e) {
            Logger.e("loadTTRewardAd Exception = " + e.toString());
        }
        // Unlike the width, this uses the longer side, so the result does not depend on
        // orientation.
        if (screenWidth < screenHeight) {
            height = screenHeight * 9 / 10;
        } else {
            height = screenWidth * 9 / 10;
        }
        return height;
    }
    ///////////////////////////////使用自己的H5提供的广告//////////////
    /**
     * 自己H5,使用自己的广告
     */
    private void showSelfRvad(final String URL) {
        final WebView webView = new WebView(mContext);
        // Every navigation is loaded inside this WebView, so links never open an external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Cache, history, form data and SSL choices are cleared before loading, so each show
        // starts from a fresh state.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.clearSslPreferences();
        webView.getSettings().setBlockNetworkImage(false);
        webView.loadUrl(URL);
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams TVlp = new LinearLayout.LayoutParams(DimensionUtil.dip2px(mContext, 25), DimensionUtil.dip2px(mContext, 25));
        textView.setLayoutParams(TVlp);
        textView.setClickable(true);
        textView.setGravity(Gravity.CENTER);
        Drawable drawable = DrawableUtil.getDrawable(
                Color.BLACK,
                Color.BLACK,
                1,
                8.0F
        );
        textView.setBackground(drawable);
        textView.setText("×");
        // The negative top padding, -12dp, shifts the × glyph upward inside the 25dp box.
        textView.setPadding(0, DimensionUtil.dip2px(mContext, -12), 0, 0);
        textView.setTextSize(DimensionUtil.sp2px(mContext, 10.0F));
        textView.setTextColor(Color.WHITE);
        // The close button is added as a child of the WebView itself, so it scrolls and hides
        // along with the page.
        webView.addView(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing removes the WebView from the content view and destroys it. The reward
                // request is sent on every close, whether or not the page finished loading.
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                HttpRequestData.getReward(mUserId, new Callback() {
                    @Override
                    public void onFailure(String e) {
                        Logger.d("getReward onFailure");
                    }

                    @Override
                    public void onResponse(String data) {
                        getReward(data);
                    }
                });
            }
        });
        // The page is added over the whole Activity content at full size, on top of existing
        // views.
        mContext.addContentView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /*
     * {
     *   num :1
     * }
     * */
    private void getReward(String data) {
        Logger.d("getReward onResponse data =" + data);
        // An empty reply is ignored. A reward is reported only when num is positive and a listener
        // is set; malformed JSON or a missing num is just logged.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int num = jsonObject.getInt("num");
            if (num > 0 && mRewardAdListener != null) {
                mRewardAdListener.onRewardVerify(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /////////////////////////////////////////////////////////
    /**
     * 内嵌广告
     */

    /**
     * @Description 显示内嵌广告
     */
    public void showEmbeddedAD(Activity context,
                               FrameLayout adContainer, boolean withDownLoadBtn, final EmbeddedAdListener eListener) {
        Logger.d("showEmbeddedAD");
        this.mEmbeddedAdListener = eListener;
        this.EAdContainer = adContainer;
        this.isShowDownLoadBtn = withDownLoadBtn;
        isCloseEmbeddedAD = false;
        // The global embedded-ad quota is checked before mContext is replaced, so a refused call
        // keeps the previous Activity.
        if (Constants.USED_TIME_EAD >= Constants.ADTIMES) {
            Logger.e("没有内嵌广告次数");
            if (mEmbeddedAdListener != null) {
                mEmbeddedAdListener.onNoAD(-2, "没有广告");
            }
            return;
        }
        mContext = context;
        // With no placement list, reLoadInit runs instead of a show. Nothing in this method
        // retries the show after that.
        if (mEADList!=null&&mEADList.size() > 0) {
            showAD(RandomData.getADType(mEADList));
        } else {
            Logger.e("mEADList is null");
            reLoadInit();
        }
    }

    private void embeddedAD(final ADInfoData adinfo) {
        if (adinfo == null) {
            Logger.e("embeddedAD adinfo = null");
            return;
        }
        Logger.d("embeddedAD : " + adinfo.toString());
        // tryEADNum counts fallback attempts across calls, because it is a static in Constants.
        // Once it reaches the list size it is reset to 0 and onNoAD is reported, which ends the
        // chain of retries. An empty mEADList ends here on the first call.
        if (Constants.tryEADNum >= mEADList.size()) {
            Constants.tryEADNum = 0;
            if (mEmbeddedAdListener != null) {
                mEmbeddedAdListener.onNoAD(-2, "内嵌广告显示失败");
            }
            errRepo(4, adinfo, "内嵌广告显示失败");
            return;
        }
        int sdktype = adinfo.getSdktype();
        switch (sdktype) {
            case Constants.SDKTYPE_TT:
                Logger.d("show ead TT" + "====" + adinfo.getStype());
                if (adinfo.getStype() == 11 && Constants.TTEADShow) {
                    TTFeedExpressAD(adinfo);
                } else {
                    // A placement whose stype or enabled flag does not match is skipped. The next
                    // pick comes from getAdLeveFirst, and recursion stops once tryEADNum reaches
                    // the list size.
                    Constants.tryEADNum++;
                    if (Constants.tryEADNum < mEADList.size())
                        embeddedAD(getAdLeveFirst(mEADList));
                }

                break;
            case Constants.SDKTYPE_GDT:
                Logger.d("show ead GDT" + "==" + adinfo.getStype());
                if (adinfo.getStype() == 11 && Constants.GDTEADShow) {
                    GdtNativeEmbeddedAD(adinfo);
                } else if (adinfo.getStype() == 12 && Constants.GDTUEADShow){
                    GdtNativeUnifiedEmbeddedAD(adinfo);
                }else {
                    Constants.tryEADNum++;
                    if (Constants.tryEADNum < mEADList.size())
                        embeddedAD(getAdLeveFirst(mEADList));
                }

                break;
            // This branch never increments tryEADNum, and an sdktype outside these cases falls
            // through silently, so neither of them moves on to another placement.
            case Constants.SDKTYPE_KUAISHOU:
                Logger.d("show ead KS" + "==" + adinfo.getStype());
                KSNativeFeedAD(adinfo);
                break;
        }
    }
    /****************************** GDT模板内嵌广告********************************************************/

    /**
     * 加载和添加广点通模板内嵌
     */
    private void GdtNativeEmbeddedAD(final ADInfoData adinfo) {
        if (Constants.closeGDTsdk) {
            return;
        }
        Logger.d("GdtNativeEmbeddedAD");
        // Set to true before loading so the timer treats the request as timed out until onADLoaded
        // sets it to false. The failure and render-fail paths set it back to true.
        Constants.isGDTEADTimeOut = true;
        Constants.GDTEADShow = true;
        // adtime is a per-placement cap. Loading goes ahead only while the count of exposures
        // already used, USED_EAD_GDT, is strictly below it. For example, adtime 3 allows exposures
        // 0, 1 and 2, then stops.
        if (adinfo.getAdtime() > Constants.USED_EAD_GDT) {
            Constants.isCanShowEadGDT = true;
        } else {
            Constants.isCanShowEadGDT = false;
            Logger.e("GdtNativeEmbeddedAD  没有 GdtNativeEmbeddedAD 广告次数");
            errRepo(0, adinfo, "没有 GdtNativeEmbeddedAD 广告次数");
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK is initialised with this placement's app id on each load, before the ad
                // object is built.
                GDTADManager.getInstance().initWith(mContext, adinfo.getAdappid());
                gdtNativeEmbeddedAD = new NativeExpressAD(mContext,
                        new ADSize(500, 500), adinfo.getAdposid(),
                        new NativeExpressAD.NativeExpressADListener() {
                            @Override
                            public void onNoAD(AdError adError) {
                                Logger.e("GdtNativeEmbeddedAD onNoAD" + " code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
                                errRepo(0, adinfo, "GdtNativeInterstitialAD加载失败");
                                Constants.isGDTEADTimeOut = true;
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                                }
                                Constants.GDTEADShow = false;
                                errRepo(0, adinfo, "GDT模版内嵌广告加载失败");
                                // On failure the GDT flag is turned off first, so the next pick
                                // cannot choose this branch again. It then falls back to whatever
                                // getAdLeveFirst returns, which goes through the tryEADNum limit.
                                embeddedAD(getAdLeveFirst(mEADList));
                            }

                            @Override
                            public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
                                Logger.d("GdtNativeEmbeddedAD onADLoaded");
                                Constants.isGDTEADTimeOut = false;
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onAdLoad();
                                }
                                // Only the first view is used; loadAD(1) requests a single ad. The
                                // list is indexed without a size check.
                                gdtEmbeddedAD = nativeExpressADViews.get(0);
                                // Pattern type 2 gets a media listener; the listener methods only
                                // log.
                                if (gdtEmbeddedAD.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                                    gdtEmbeddedAD.setMediaListener(new NativeExpressMediaListener() {
                                        @Override
                                        public void onVideoInit(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoInit");
                                        }

                                        @Override
                                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoLoading");
                                        }

                                        @Override
                                        public void onVideoCached(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoCached");
                                        }

                                        @Override
                                        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoReady");
                                        }

                                        @Override
                                        public void onVideoStart(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoStart");
                                        }

                                        @Override
                                        public void onVideoPause(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoPause");
                                        }

                                        @Override
                                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoComplete");
                                        }

                                        @Override
                                        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoError");
                                        }

                                        @Override
                                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoPageOpen");
                                        }

                                        @Override
                                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                                            Logger.d("GdtNativeEmbeddedAD onVideoPageClose");
                                        }
                                    });
                                }
                                //加载成功渲染广告
                                gdtEmbeddedAD.render();
                                errRepo(1, adinfo,
                                        "GDT模版内嵌广告加载成功");
                                // The previous embedded ad is cleared even when the new one will
                                // not be added. A close that happens while loading therefore
                                // leaves the container empty.
                                EAdContainer.removeAllViews();
                                Logger.d("EAdContainer.addView(gdtEmbeddedAD) isCloseEmbeddedAD = " + isCloseEmbeddedAD);
                                // isCloseEmbeddedAD is reset to false on every showEmbeddedAD
                                // call, so only a close after that call suppresses the view.
                                if (!isCloseEmbeddedAD) {
                                    EAdContainer.addView(gdtEmbeddedAD);
                                }
                                toastAdType("广点通广告原生模板内嵌, 广告位id：" + adinfo.getAdposid() + ",优先级：" + adinfo.getAdleve() + "，概率：" + adinfo.getPr());
                            }

                            @Override
                            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                                //渲染失败
                                Logger.e("GdtNativeEmbeddedAD onRenderFail");
                                errRepo(0, adinfo, "GdtNativeEmbeddedAD 加载失败");
                                Constants.isGDTEADTimeOut = true;
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onNoAD(-2, "广告渲染失败");
                                }
                                Constants.GDTEADShow = false;
                                errRepo(0, adinfo, "GDT模版内嵌广告渲染失败");
                                // Same fallback as onNoAD, with GDTEADShow cleared first so the
                                // retry skips this branch.
                                embeddedAD(getAdLeveFirst(mEADList));
                            }

                            @Override
                            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onRenderSuccess");
                                // isCanShowEadGDT is set true again here; it was set false only
                                // when the exposure cap was reached.
                                Constants.isCanShowEadGDT = true;
                            }

                            @Override
                            public void onADExposure(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onADExposure");
                                errRepo(3, adinfo, "GDT模版内嵌广告显示成功");
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onAdShow();
                                }
                                // Both counters advance only on exposure, not on load.
                                // USED_TIME_EAD is checked against ADTIMES in showEmbeddedAD, and
                                // USED_EAD_GDT is checked against adtime in GdtNativeEmbeddedAD.
                                Constants.USED_TIME_EAD++;
                                Constants.USED_EAD_GDT++;

                            }

                            @Override
                            public void onADClicked(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onADClicked");
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onADClosed(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onADClosed");
                                if (mEmbeddedAdListener != null) {
                                    mEmbeddedAdListener.onAdClose();
                                }
                            }

                            @Override
                            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onADLeftApplication");
                            }

                            @Override
                            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onADOpenOverlay");
                            }

                            @Override
                            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                                Logger.d("GdtNativeEmbeddedAD onADCloseOverlay");
                            }
                        });
                // 视频自动播放设置
                gdtNativeEmbeddedAD.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                        .setAutoPlayMuted(true)
                        .build());
                //优化用户下载安装体验，建议使用较弹窗交互难度更小的方式 NOConfirm
                gdtNativeEmbeddedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
                // The request is posted to the UI thread, so the timer below is scheduled before
                // the load starts. mTimer must already be non-null at this point.
                gdtNativeEmbeddedAD.loadAD(1);
            }
        });
        //超时加载
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.d("Timer--GDT-isEADTimeOut:" + Constants.isGDTEADTimeOut + "," + "   mAdCount:" + Constants.mAdCount);
                if (Constants.isGDTEADTimeOut && Constants.mAdCount <= 0) {
                    errRepo(0, adinfo, "GdtNativeEmbeddedAD 加载超时");
                }
            }
        }, new Date(System.currentTimeMillis() + 5000));
    }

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
                        if (mTTAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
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

                        EAdContainer.addView(getVideoView(ttFeedAd.getAdView(), mContainer, ttFeedAd));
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


        TTImage iconImage = ttFeedAd.getIcon();
        if (iconImage != null) {
            iconImage.isValid();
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
                if (mEmbeddedAdListener != null) {
                    mEmbeddedAdListener.onError(code,msg);
                }
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    Logger.d("KUAISHOU" + "  广告数据为空");
                    if (mEmbeddedAdListener != null) {
                        mEmbeddedAdListener.onNoAD(-2,"广告播放出错");
                    }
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
        KsScene ksScene = new KsScene.Builder(posId)
                .adNum(1) // 请求广告数量
                .build();
        // 设置请求广告数量
        ksScene.setAdNum(1);
        // 请求信息流广告
        KsAdSDK.getLoadManager().loadNativeAd(ksScene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.d("KUAISHOU" + "  广告数据请求失败,code:" + code + "message:" + msg + "posId:" + adinfo.getAdposid());
                if (mEmbeddedAdListener != null) {
                    mEmbeddedAdListener.onError(code,msg);
                }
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
        realNameView = new RelativeLayout(activity);
        // The overlay is added on top of the activity's existing content and fills the whole
        // window.
        activity.addContentView(realNameView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        realNameView.setVisibility(View.VISIBLE);
        realNameView.setBackgroundColor(Color.argb(76, 0, 0, 0));
        realNameView.setClickable(false);
        realNameView.setFocusable(false);
        // Returning true consumes every touch on the dimmed backdrop, so the game underneath
        // cannot be used while the form is open.
        realNameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        LinearLayout rv = new LinearLayout(activity);
        rv.setOrientation(LinearLayout.VERTICAL);
        int roundRadius = DimensionUtil.dip2px(activity, 15);
        // This fixed id lets the close button align itself with the dialog's top-right corner
        // through RelativeLayout rules. It has to be set before those rules are resolved.
        final int parentId = 0x1234;
        rv.setId(parentId);
        realNameView.addView(rv);
        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(DimensionUtil.getScreenWidth(activity) * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        rll.addRule(RelativeLayout.CENTER_IN_PARENT);
        rv.setLayoutParams(rll);
        rv.setBackground(DrawableUtil.getDrawable(Color.rgb(236, 236, 236), roundRadius));
        TextView titleBar = new TextView(activity);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBar.setText("实名注册");
        titleBar.setGravity(Gravity.CENTER);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE); // 颜色填充
        // Only the top two corners are rounded, in the order top-left, top-right, bottom-right,
        // bottom-left with x/y pairs. This makes the title bar match the rounded top of the dialog
        // card.
        gd.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, 0, 0, 0, 0});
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
                        realNameView.setVisibility(View.GONE);
                        Calendar c = Calendar.getInstance();//可以对每个时间域单独修改
                        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        int year = c.get(Calendar.YEAR);
                        getAge(year);
                        playGameDate = 0;
                        userPlaytime();
                        saveData();
                        // Dropping the reference lets the close handler's null checks skip hiding
                        // the overlay a second time.
                        realNameView = null;
                    }
                } else {
                    toast("身份证号码无效");
                }
            }
        });
        //点击退出
        final TextView closeTV = new TextView(activity);
        final RelativeLayout.LayoutParams btnlp = new RelativeLayout.LayoutParams(DimensionUtil.dip2px(activity, 22), DimensionUtil.dip2px(activity, 22));
        closeTV.setGravity(Gravity.CENTER);
        closeTV.setClickable(true);
        closeTV.setFocusable(true);
        realNameView.addView(closeTV);
        btnlp.addRule(RelativeLayout.ALIGN_TOP, parentId);
        btnlp.addRule(RelativeLayout.ALIGN_RIGHT, parentId);
        btnlp.setMargins(0, DimensionUtil.dip2px(activity, 5), DimensionUtil.dip2px(activity, 5), 0);
        closeTV.setLayoutParams(btnlp);
        // The negative top padding shifts the button's content upward inside its 22dp box.
        closeTV.setPadding(0, DimensionUtil.dip2px(activity, -14), 0, 0);
        int color = Color.rgb(236, 236, 236);
        Drawable closeIcon = DrawableUtil.getDrawableBg(mContext, R.drawable.ic_clear_black_24dp);
        closeTV.setBackground(closeIcon);
        closeTV.setTextColor(color);
        closeTV.setOnClickListener(new View.OnClickListener() {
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
                            Calendar calendar = Calendar.getInstance();
                            int month_ = calendar.get(Calendar.MONTH) + 1;
                            int day_ = calendar.get(Calendar.DAY_OF_MONTH);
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
                            } else if (realNameView != null) {
                                hasRealNameShow = true;
                                realNameView.setVisibility(View.GONE);
                                realNameView = null;
                            }
                        } else {
                            // If the version check fails, closing the form ends the host activity.
                            hasRealNameShow = true;
                            mContext.finish();
                        }
                    } else if (realNameView != null) {
                        hasRealNameShow = true;
                        realNameView.setVisibility(View.GONE);
                        realNameView = null;
                    }
                } else if (realNameView != null) {
                    hasRealNameShow = true;
                    realNameView.setVisibility(View.GONE);
                    realNameView = null;
                }
            }
        });
    }

    /**
     * 根据身份证号中的出生年份算出年龄
     */
    private void getAge(int theYear) {
        if (TextUtils.isEmpty(idCardNum)) return;
        // Characters 6 to 9 of the ID number are read as the birth year, for example 2024 - 1990 =
        // 34. Any non-empty value shorter than 10 characters or with non-digits there throws an
        // exception.
        userAge = theYear - Integer.parseInt(idCardNum.substring(6, 10));
        Logger.d("userAge = " + userAge);

    }

    /**
     * 按优先级获取广告信息
     */
    private ADInfoData getAdLeveFirst(List<ADInfoData> adInfoDataList) {
        int adtype;
        // The list is scanned in order and the first entry that passes its checks wins, so the
        // list order is the priority. Null is returned when no entry qualifies, including for an
        // empty list.
        for (int i = 0; i < adInfoDataList.size(); i++) {
            ADInfoData adinfo = adInfoDataList.get(i);
            adtype = adinfo.getAdtype();
            switch (adtype) {
                case Constants.BannerAD:
                    Logger.d("getAdLeveFirst -->  BannerAD");
                    if (adinfo.getSdktype() == Constants.SDKTYPE_GDT && !Constants.isBADTimeOutGDT && adinfo.getStype() != 5) {
                        Logger.d("优先级获取：BannerAD = SDKTYPE_GDT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_GDT && adinfo.getStype() == 5 && !Constants.isNBADTimeOutGDT) {
                        Logger.d("优先级获取：NativeBannerAD = SDKTYPE_GDT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_TT && adinfo.getStype() == 5 && !Constants.isNBADTimeOutTT) {
                        Logger.d("优先级获取：NativeBannerAD = SDKTYPE_TT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_TT && adinfo.getStype() == 7 && !Constants.isNEBADTimeOutTT) {
                        Logger.d("优先级获取：NativeBannerExpressAD = SDKTYPE_TT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_TT && !Constants.isBADTimeOutTT && adinfo.getStype() != 5) {
                        Logger.d("优先级获取：BannerAD = SDKTYPE_TT");
                        return adinfo;
                    }
                    Logger.d("break");
                    break;
                case Constants.SplashAD:
                    Logger.d("getAdLeveFirst -->  SplashAD");
                    if (adinfo.getSdktype() == Constants.SDKTYPE_GDT && !Constants.isSADTimeOutGDT) {
                        Logger.d("优先级获取：SplashAD = SDKTYPE_GDT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_TT && !Constants.isSADTimeOutTT) {
                        Logger.d("优先级获取：SplashAD = SDKTYPE_TT");
                        return adinfo;
                    }
                    Logger.d("break");
                    break;
                case Constants.InterstitialAD:
                    Logger.d("getAdLeveFirst -->  InterstitialAD");
                    // The trailing stype != 6 test can never fail once stype == 1 has passed.
                    if (adinfo.getSdktype() == Constants.SDKTYPE_GDT && adinfo.getStype() == 1 && !Constants.isGDTIADTimeOut && mGdtIad != null && Constants.isCanShowIadGDT && adinfo.getStype() != 6) {
                        Logger.d("优先级获取：InterstitialAD = SDKTYPE_GDT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_GDT && adinfo.getStype() == 6 && !Constants.isGDTNIADTimeOut) {
                        Logger.d("优先级获取： NativeInterstitialAD = SDKTYPE_GDT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_TT && adinfo.getStype() == 1 && mTtInteractionAd != null && Constants.isCanShowIadTT && !Constants.isTTIADTimeOut && adinfo.getStype() != 6) {
                        Logger.d("优先级获取： InterstitialAD = SDKTYPE_TT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_TT && adinfo.getStype() == 6 && !Constants.isTTNIADTimeOut) {
                        Logger.d("优先级获取： NativeInterstitialAD = SDKTYPE_TT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_TT && adinfo.getStype() == 8 && !Constants.isTTNEIADTimeOut) {
                        Logger.d("优先级获取： NativeInterstitialExpressAD = SDKTYPE_TT");
                        return adinfo;
                    }
                    Logger.d("break");
                    break;
                // Entries with adtype 4 are never selected here, and neither are adtypes 6 or
                // above 7.
                case Constants.VideoAD:
                    break;
                case Constants.RewardVideoAD:

                    // A GDT reward ad qualifies only if this position's interval since its last
                    // show has passed (or it has no show time yet), its loaded ad exists, it has
                    // not timed out, it is flagged showable, its ad has not been shown, and is more
                    // than one minute from its expiry timestamp.
                    if (mGDTRVADTimeOutList.size() != 0 && adinfo.getSdktype() == Constants.SDKTYPE_GDT
                            && ((//如果已有显示时间就判断加载频率，否则不判断
                            (mGDTRVADShowTimeList.containsKey(adinfo.getAdposid()))
                                    && (SystemClock.elapsedRealtime() - mGDTRVADShowTimeList.get(adinfo.getAdposid())) > (adinfo.getTime()))
                            || (!mGDTRVADShowTimeList.containsKey(adinfo.getAdposid())))
                            && mGDTRVADList.get(adinfo.getAdposid()) != null
                            && !mGDTRVADTimeOutList.get(adinfo.getAdposid())
                            && mGDTRVADCanShowList.get(adinfo.getAdposid())
                            && !mGDTRVADList.get(adinfo.getAdposid()).hasShown()
                            && (SystemClock.elapsedRealtime() < mGDTRVADList.get(adinfo.getAdposid()).getExpireTimestamp() - 1000 * 60)//有效期内
                    ) {
                        Logger.d("优先级获取：RewardVideoAD = SDKTYPE_GDT ,adleve = " + adinfo.getAdleve() + ",adPosid = " + adinfo.getAdposid());
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_TT
                            && (((mTTRVADShowTimeList.containsKey(adinfo.getAdposid()))
                            && (SystemClock.elapsedRealtime() - mTTRVADShowTimeList.get(adinfo.getAdposid())) > (adinfo.getTime()))
                            || (!mTTRVADShowTimeList.containsKey(adinfo.getAdposid())))
                            && ((mTTRVADList.get(adinfo.getAdposid()) != null)
                            && !mTTRVADTimeOutList.get(adinfo.getAdposid()))
                            && mTTRVADCanShowList.get(adinfo.getAdposid())
                    ) {
                        Logger.d("优先级获取：RewardVideoAD = SDKTYPE_TT ,adleve = " + adinfo.getAdleve() + ",adPosid = " + adinfo.getAdposid());
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_KUAISHOU
                            && (((mKuaiShouRVADShowTimeList.containsKey(adinfo.getAdposid()))
                            && (SystemClock.elapsedRealtime() - mKuaiShouRVADShowTimeList.get(adinfo.getAdposid())) > (adinfo.getTime()))
                            || (!mKuaiShouRVADShowTimeList.containsKey(adinfo.getAdposid())))
                            && mKuaishouRVADList.get(adinfo.getAdposid()) != null
                            && !mKuaiShouRVADTimeOutList.get(adinfo.getAdposid())
                            && mKuaiShouRVADCanShowList.get(adinfo.getAdposid())
                    ) {
                        Logger.d("优先级获取：RewardVideoAD = SDKTYPE_KUAISHOU ,adleve = " + adinfo.getAdleve() + ",adPosid = " + adinfo.getAdposid());
                        return adinfo;
                    } else if (
                            adinfo.getSdktype() == Constants.SDKTYPE_SELF
                                    && mRDownloadUrl != null
                    ) {
                        Logger.d("优先级获取：RewardVideoAD = SDKTYPE_SELF,adleve = " + adinfo.getAdleve() + ",adPosid = " + adinfo.getAdposid());
                        return adinfo;
                    }
                    Logger.d("break");
                    break;

                case Constants.EmbeddedAD:
                    Logger.d("getAdLeveFirst -->  EmbeddedAD :" + adinfo);
                    if (adinfo.getSdktype() == Constants.SDKTYPE_TT && adinfo.getStype() == 11 && Constants.TTEADShow) {
                        Logger.d("优先级获取：EmbeddedAD = SDKTYPE_TT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_GDT && adinfo.getStype() == 6 && Constants.GDTEADShow) {//处理广点通原生插屏广告
                        Logger.d("优先级获取：EmbeddedAD = SDKTYPE_GDT  NativeInterstitialAD");
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_GDT && adinfo.getStype() == 10 && Constants.GDTUEADShow) {//处理广点通原生统一插屏广告
                        Logger.d("优先级获取：EmbeddedAD = SDKTYPE_GDT  NativeUnifiedInterstitialAD ");
                        return adinfo;
                    } else if (adinfo.getSdktype() == Constants.SDKTYPE_GDT && adinfo.getStype() == 12 && Constants.GDTUEADShow) {
                        Logger.d("优先级获取：EmbeddedAD = SDKTYPE_GDT  FeedUnifiedEAD ");
                        return adinfo;
                    }
                    Logger.d("break");
                    break;

            }
        }
        Logger.d("getAdLeveFirst -> return null");
        return null;
    }

    /**
     * Works like the reward-video case of getAdLeveFirst but skips the show-interval check, so a
     * position can be chosen again before its interval has passed. It checks only GDT, TT and
     * sdktype 10, never sdktype 14.
     */
    private ADInfoData getRvadLeveFirst(List<ADInfoData> adInfoDataList) {
        int adtype;
        Logger.d("get Rvad LeveFirst");
        for (int i = 0; i < adInfoDataList.size(); i++) {
            ADInfoData adInfoData = adInfoDataList.get(i);
            adtype = adInfoData.getAdtype();
            if (adtype == Constants.RewardVideoAD) {
                if (adInfoData.getSdktype() == Constants.SDKTYPE_GDT && !mGDTRVADTimeOutList.get(adInfoData.getAdposid()) && mGDTRVADCanShowList.get(adInfoData.getAdposid()) && mGDTRVADList.get(adInfoData.getAdposid()) != null && !mGDTRVADList.get(adInfoData.getAdposid()).hasShown()
                        && (SystemClock.elapsedRealtime() < mGDTRVADList.get(adInfoData.getAdposid()).getExpireTimestamp() - 1000 * 60)//有效期内
                ) {
                    Logger.d("优先级获取：RewardVideoAD = SDKTYPE_GDT ,adleve = " + adInfoData.getAdleve() + ",adPosid = " + adInfoData.getAdposid());
                    return adInfoData;
                } else if (adInfoData.getSdktype() == Constants.SDKTYPE_TT && mTTRVADList.get(adInfoData.getAdposid()) != null && !mTTRVADTimeOutList.get(adInfoData.getAdposid()) && mTTRVADCanShowList.get(adInfoData.getAdposid())
                ) {
                    Logger.d("优先级获取：RewardVideoAD = SDKTYPE_TT ,adleve = " + adInfoData.getAdleve() + ",adPosid = " + adInfoData.getAdposid());
                    return adInfoData;
                } else if (adInfoData.getSdktype() == Constants.SDKTYPE_SELF
                        && mRDownloadUrl != null
                ) {
                    Logger.d("优先级获取：RewardVideoAD = SDKTYPE_SELF,adleve = " + adInfoData.getAdleve() + ",adPosid = " + adInfoData.getAdposid());
                    return adInfoData;
                }
            }
        }
        Logger.d("get Rvad LeveFirst --> return null");
        return null;
    }

    private void errRepo(int status, ADInfoData adData, String info) {
        // Double quotes are removed from info before it is serialised and added to adErrArr, so
        // adErrArr must already exist when this is called.
        if (info.contains("\""))//去掉双引号
            info = info.replace("\"", "");
        ErrInfo errInfo = new ErrInfo();
        errInfo.setStatus(status).setGameVer(Constants.gameVersionName).setAdver(adData.getSdktype()).setCid(adData.getCid())
                .setAppid(Constants.APPID).setProjectid(Constants.PROJECTID).setSdkVer(Constants.SDKVersion).setInfo(info);
        Gson gson = new Gson();
        adErrArr.put(gson.toJson(errInfo));
    }

    /**
     * 检查权限由版本号进行区分
     */
    public boolean checkPermission() {
        Logger.d("请求权限 - android版本： " + Build.VERSION.SDK_INT + ",MODEL = " + Build.MODEL + ",SDK =" + Build.VERSION.SDK + ",RELEASE = " + Build.VERSION.RELEASE);
        Logger.e("SDK_INT >= M ? " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //如果 API level 是大于等于 23(Android 6.0) 时
            //判断是否具有权限
            Logger.e("into checkPermission ");
            return checkAndRequestPermission();
        }
        return true;
    }

    private boolean checkWriteStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * 请求所有权限
     */
    private boolean checkAndRequestPermission() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> lackedPermission = new ArrayList<>();
        // Each missing permission is collected, and all of them are requested together in a single
        // dialog.
        if (!(mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            Logger.e("没有设备信息权限");
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        } else {
            Logger.d("有设备信息权限");
        }
        if (!(mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            Logger.e("没有读写设备存储权限");
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            Logger.d("有读写设备存储权限");
        }
        // 权限都已经有了
        if (lackedPermission.size() == 0) {
            Logger.e("已获取到权限");
            return true;
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The grant result arrives later through the Activity's permission callback using
            // request code 10101, so returning false here means "requested", not "denied".
            mContext.requestPermissions(requestPermissions, requestCode);
            return false;
        }

    }

    /**
     * 按打开类型处理：url、file、browser、image
     */
    public void jumpFunc(String opentype, final String downLoadURL) {
        Logger.e("jswrapper", "opentype = " + opentype + "  ,url = " + downLoadURL);
        if (TextUtils.isEmpty(opentype) || TextUtils.isEmpty(downLoadURL)) return;
        int type;
        switch (opentype) {
            case "url":
                type = 0;
                break;
            case "file":
                type = 1;
                break;
            case "browser":
                type = 2;
                break;
            case "image":
                type = 3;
                break;
            default:
                // An unknown opentype maps to -1, which no case matches, so the call does nothing.
                type = -1;
                break;
        }
        switch (type) {
            case 0:
                Intent newIntent = new Intent(mContext, JumpActicity.class);
                newIntent.putExtra("url", downLoadURL);
                mContext.startActivity(newIntent);
                break;
            case 1:
                // Only one file download can run at a time. Constants.downLoadURL marks the active
                // download and is cleared when the task finishes.
                if (TextUtils.isEmpty(Constants.downLoadURL)) {//当前没有正在下载的游戏
                    //下载
                    Constants.downLoadURL = downLoadURL;
                    new DownloadTask(mContext, null, new DownloadTask.DownLoadListener() {
                        @Override
                        public void downloadFinish() {
                            Logger.d("jumpFunc downloadFinish");
                            Constants.downLoadURL = null;
                        }
                    }).execute(downLoadURL);
                    toast("开始下载");
                } else if (Constants.downLoadURL.equals(downLoadURL)) {
                    //正在下载
                    toast("正在下载");
                } else {
                    //下载的是其他游戏
                    toast("正在下载其他游戏，请稍后再下载...");
                }
                break;
            case 2:
                downloadByBrowser(mContext, downLoadURL);
                break;
            case 3:
                Intent intent = new Intent(mContext, JumpActicity.class);
                intent.putExtra("image", downLoadURL);
                mContext.startActivity(intent);
                break;
        }
    }

    private static void downloadByBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the view intent start even when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            // An empty results array counts as all granted.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 统计用户游戏时长，并根据游戏时长显示防沉迷界面
     */
    private void dateTimerTask() {
        // The timer runs only when isBigVersion accepts "1.5.2" against the current SDK version
        // and realNameShow is 0.
        if (StringUtils.isBigVersion("1.5.2", Constants.SDKVersion) && realNameShow == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            // Elapsed time since the previous tick is added to the total, and
                            // playGameStartDate is reset at the end of the tick. playGameStartDate
                            // therefore has to be set to elapsedRealtime before the first run, or
                            // the first tick would add all time since boot.
                            playGameDate += SystemClock.elapsedRealtime() - playGameStartDate;
                            // This formats a duration as if it were a calendar date, so the logged
                            // value is only a rough aid.
                            Logger.d("playGameDate =" + sdf.format(playGameDate));
                            // Splits the total into parts, for example 3,725,000 ms gives day 0,
                            // hour 1, min 2, second 5.
                            Long day = playGameDate / (24 * 60 * 60 * 1000);
                            Long hour = playGameDate / (60 * 60 * 1000) - day * 24;
                            Long min = playGameDate / (60 * 1000) - day * 24 * 60 - hour * 60;
                            Long second = playGameDate / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
                            Logger.d("day =" + day);
                            Logger.d("hour =" + hour);
                            Logger.d("min =" + min);
                            Logger.d("second =" + second);
                            // When logging is on, the real-name check triggers after 3 minutes of
                            // play for quicker testing. Otherwise it triggers after 1 hour.
                            if (Logger.isLog()) {
                                if (!IDCardValidate && min >= 3 && realNameCheck == 1) {
                                    isSave = false;
                                    if (showRnv) {
                                        showRealNameView(mContext);
                                    }
                                    if (realNameCheck == 1) {
                                        showRnv = false;
                                    }
                                }
                            } else {
                                if (!IDCardValidate && hour >= 1 && realNameCheck == 1) {
                                    isSave = false;
                                    if (showRnv) {
                                        showRealNameView(mContext);
                                    }

                                    if (realNameCheck == 1) {
                                        showRnv = false;
                                    }
                                    // Within each hour, min is 0 or 30 for about one 60-second
                                    // window. With 10-second ticks, that sets showRnv several
                                    // times, so the view can show again roughly every half hour.
                                    if (min.longValue() % 30 == 0) {
                                        showRnv = true;
                                    }
                                }
                            }

                            userPlaytime();
                            playGameStartDate = SystemClock.elapsedRealtime();
                        }
                    };
                    // Runs the first tick at once and then every 10 seconds. mTimer must be
                    // created before this point.
                    mTimer.schedule(task, new Date(System.currentTimeMillis()), 1000 * 10);
                }
            }).start();
        }
    }

    public void onResume() {
        Logger.d("ADManager onResume");
        // Native ad objects must be resumed along with the host Activity.
        if (ad != null) {
            ad.resume();
        }
        if (gdtNativeUnifiedIAD != null) {
            gdtNativeUnifiedIAD.resume();
        }
    }

	// 未成年人在22:00至次日08:00之间不能游戏，其余时间检查游戏时长
	private void userPlaytime() {
		Logger.d("userPlaytime  realNameShow=" + realNameShow + ",isOpenCheck =" + isOpenCheck + ",IDCardValidate="
				+ IDCardValidate);
		// The play-time rules apply only when the real-name popup flag is 0, checking is not
		// switched off (isOpenCheck != 1), the ID has been validated, init succeeded and the user
		// is under 18.
		if (realNameShow == 0 && isOpenCheck != 1 && IDCardValidate && isInitSuccess && userAge < 18) {
			// Both sides are parsed from "HH:mm" strings, so they fall on the same base day and
			// only the time of day is compared.
			SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINA);
			Date nowDate = null;
			Date beginDate = null;
			Date endDate = null;
			try {
				Logger.d("df.format(new Date()) = " + df.format(new Date()));
				nowDate = df.parse(df.format(new Date()));
				beginDate = df.parse("22:00");
				endDate = df.parse("8:00");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Logger.d("DateUtil.belongCalendar(nowDate,beginDate,endDate) = "
					+ DateUtil.belongCalendar(nowDate, beginDate, endDate));
			if (DateUtil.belongCalendar(nowDate, beginDate, endDate)) {
				showToastView(mContext,
						"\u6839\u636e\u5065\u5eb7\u7cfb\u7edf\u89c4\u5219\uff0c" + System.lineSeparator()
						+ "\u672a\u6210\u5e74\u4eba\u8d26\u53f7" + System.lineSeparator()
						+ "\u5728\u6bcf\u592922:00\u81f3\u6b21\u65e508:00\u4e0d\u80fd\u767b\u5f55\u6e38\u620f\u3002"
						+ System.lineSeparator() + "\u611f\u8c22\u60a8\u7684\u914d\u5408!", false);
				// Inside the night window the duration check is skipped; the login-blocked notice
				// already covers it.
				return;
			}
			checkPlayTime();
		}
	}

	// 根据当天是否节假日检查累计游戏时长是否超限
	private void checkPlayTime() {
		// Splits accumulated play time into whole units; each unit excludes the larger ones. For
		// example, 5,430,000 ms gives day 0, hour 1, min 30, second 30.
		long day = playGameDate / 86400000L;
		long hour = playGameDate / 3600000L - day * 24L;
		long min = playGameDate / 60000L - day * 24L * 60L - hour * 60L;
		long second = playGameDate / 1000L - day * 24L * 60L * 60L - hour * 60L * 60L - min * 60L;
		Logger.d("day =" + day);
		Logger.d("hour =" + hour);
		Logger.d("min =" + min);
		Logger.d("second =" + second);
		long maxHour = 3L;
		long maxMin = 30L;
		// Only 0, 1 and 2 are acted on: 0 and 1 take the workday rule, 2 takes the holiday rule,
		// and any other value shows nothing.
		if (toDayIsHoliday != 0 && toDayIsHoliday != 1) {
			if (toDayIsHoliday == 2) {
				Logger.d("d == Weekend || d == Holiday");
				// Triggers once 3 whole hours are played. With logging
				// enabled, the shorter min >= 10 test below is used instead, so the limit can be
				// tried quickly.
				if (hour >= maxHour && !Logger.isLog()) {
					// Posted to the UI thread because this check may run off it, and the toast
					// view touches the activity's views.
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToastView(mContext,
									"\u60a8\u7d2f\u8ba1\u5728\u7ebf\u65f6\u95f4\u5df2\u6ee13\u5c0f\u65f6\uff0c"
									+ System.lineSeparator() + "\u6839\u636e\u5065\u5eb7\u7cfb\u7edf\u89c4\u5219\uff0c"
									+ System.lineSeparator()
									+ "\u60a8\u4eca\u65e5\u5c06\u65e0\u6cd5\u767b\u5f55\u6e38\u620f\uff0c"
									+ System.lineSeparator()
									+ "\u8bf7\u60a8\u4e0b\u7ebf\u4f11\u606f\uff0c\u505a\u9002\u5f53\u8eab\u4f53\u6d3b\u52a8\u3002"
									+ System.lineSeparator()
									+ "\u672a\u6210\u5e74\u4eba\u6e38\u620f\u65f6\u957f\u89c4\u5b9a\u5982\u4e0b\uff1a"
									+ System.lineSeparator()
									+ "\u8282\u5047\u65e5\u65f6\u95f4\uff0c\u6bcf\u5929\u6e38\u620f\u65f6\u957f\u4e0d\u8d85\u8fc73\u5c0f\u65f6"
									+ System.lineSeparator()
									+ "\u60a8\u53ef\u4e8e\u6b21\u65e58\uff1a00\u540e\u518d\u6b21\u767b\u5f55\u6e38\u620f\u3002",
									false);
						}
					});
				} else if (min >= 10L && Logger.isLog()) {
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToastView(mContext,
									"\u60a8\u7d2f\u8ba1\u5728\u7ebf\u65f6\u95f4\u5df2\u6ee13\u5c0f\u65f6\uff0c"
									+ System.lineSeparator() + "\u6839\u636e\u5065\u5eb7\u7cfb\u7edf\u89c4\u5219\uff0c"
									+ System.lineSeparator()
									+ "\u60a8\u4eca\u65e5\u5c06\u65e0\u6cd5\u767b\u5f55\u6e38\u620f\uff0c"
									+ System.lineSeparator()
									+ "\u8bf7\u60a8\u4e0b\u7ebf\u4f11\u606f\uff0c\u505a\u9002\u5f53\u8eab\u4f53\u6d3b\u52a8\u3002"
									+ System.lineSeparator()
									+ "\u672a\u6210\u5e74\u4eba\u6e38\u620f\u65f6\u957f\u89c4\u5b9a\u5982\u4e0b\uff1a"
									+ System.lineSeparator()
									+ "\u8282\u5047\u65e5\u65f6\u95f4\uff0c\u6bcf\u5929\u6e38\u620f\u65f6\u957f\u4e0d\u8d85\u8fc73\u5c0f\u65f6"
									+ System.lineSeparator()
									+ "\u60a8\u53ef\u4e8e\u6b21\u65e58\uff1a00\u540e\u518d\u6b21\u767b\u5f55\u6e38\u620f\u3002",
									false);
						}
					});
				}
			}
		} else {
			Logger.d("d == Workday");
			// Workday limit in minutes is (3 - 2) * 60 + 30 = 90. Hour 1, min 31 gives 91 > 90,
			// which shows the notice. Days are not added in, so a total of 24 hours or more counts
			// only its leftover hours.
			if (hour * 60L + min > (maxHour - 2L) * 60L + maxMin && !Logger.isLog()) {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToastView(mContext,
								"\u60a8\u7d2f\u8ba1\u5728\u7ebf\u65f6\u95f4\u5df2\u6ee11.5\u5c0f\u65f6\uff0c"
								+ System.lineSeparator() + "\u6839\u636e\u5065\u5eb7\u7cfb\u7edf\u89c4\u5219\uff0c"
								+ System.lineSeparator()
								+ "\u60a8\u4eca\u65e5\u5c06\u65e0\u6cd5\u767b\u5f55\u6e38\u620f\uff0c"
								+ System.lineSeparator()
								+ "\u8bf7\u60a8\u4e0b\u7ebf\u4f11\u606f\uff0c\u505a\u9002\u5f53\u8eab\u4f53\u6d3b\u52a8\u3002"
								+ System.lineSeparator()
								+ "\u672a\u6210\u5e74\u4eba\u6e38\u620f\u65f6\u957f\u89c4\u5b9a\u5982\u4e0b\uff1a"
								+ System.lineSeparator()
								+ "\u5468\u4e00\u81f3\u5468\u65e5\u65f6\u95f4\uff0c\u6bcf\u5929\u6e38\u620f\u65f6\u957f\u4e0d\u8d85\u8fc71.5\u5c0f\u65f6"
								+ System.lineSeparator()
								+ "\u60a8\u53ef\u4e8e\u6b21\u65e58\uff1a00\u540e\u518d\u6b21\u767b\u5f55\u6e38\u620f\u3002",
								false);
					}
				});
			} else if (min >= 5L && Logger.isLog()) {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToastView(mContext,
								"\u60a8\u7d2f\u8ba1\u5728\u7ebf\u65f6\u95f4\u5df2\u6ee11.5\u5c0f\u65f6\uff0c"
								+ System.lineSeparator() + "\u6839\u636e\u5065\u5eb7\u7cfb\u7edf\u89c4\u5219\uff0c"
								+ System.lineSeparator()
								+ "\u60a8\u4eca\u65e5\u5c06\u65e0\u6cd5\u767b\u5f55\u6e38\u620f\uff0c"
								+ System.lineSeparator()
								+ "\u8bf7\u60a8\u4e0b\u7ebf\u4f11\u606f\uff0c\u505a\u9002\u5f53\u8eab\u4f53\u6d3b\u52a8\u3002"
								+ System.lineSeparator()
								+ "\u672a\u6210\u5e74\u4eba\u6e38\u620f\u65f6\u957f\u89c4\u5b9a\u5982\u4e0b\uff1a"
								+ System.lineSeparator()
								+ "\u5468\u4e00\u81f3\u5468\u65e5\u65f6\u95f4\uff0c\u6bcf\u5929\u6e38\u620f\u65f6\u957f\u4e0d\u8d85\u8fc71.5\u5c0f\u65f6"
								+ System.lineSeparator()
								+ "\u60a8\u53ef\u4e8e\u6b21\u65e58\uff1a00\u540e\u518d\u6b21\u767b\u5f55\u6e38\u620f\u3002",
								false);
					}
				});
			}
		}
	}

	public void onPause() {
		Logger.d("ADManager onPause");
		if (realNameShow == 0) {
			Calendar cal = Calendar.getInstance();
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// The month and day are kept only when caching is enabled. Calendar.MONTH is
			// zero-based, hence the +1.
			if (isSave) {
				noRealNameMonth = month;
				noRealNameDay = day;
			}
		}
		// Saved on every pause, not only when the popup flag is 0.
		saveData();
	}

	public void onStop() {
		Logger.d("ADManager onStop");
		saveData();
		if (adErrArr != null && adErrArr.length() > 0) {
			String data;
			data = adErrArr.toString();
			// Undoes the escaping added when objects were stored as strings. For example,
			// "{\"a\":1}" becomes {"a":1}, so entries are sent as objects. Every backslash is
			// removed, including any inside values.
			data = data.replace("\\", "");
			data = data.replace("\"{", "{");
			data = data.replace("}\"", "}");
			Logger.d("onStop data = " + data);
			HttpRequestData.errRepo(data, new Callback() {
				@Override
				public void onResponse(final String result) {
					// The pending errors are cleared only after the server confirms; on failure or
					// another code they stay for the next onStop.
					onStopfunc(result);
				}

				@Override
				public void onFailure(String message) {
					Logger.e("errRepo onFailure:" + message);
				}
			});
		}
	}

	private void onStopfunc(String result) {
		Logger.e("数据上报返回：" + result);
		JSONObject json;
		try {
			json = new JSONObject(result);
			int suc = json.getInt("suc");
			// Any value of "suc" other than 1 leaves the queued errors in place. A missing key or
			// unparsable body ends up in the catch and also keeps them.
			if (suc == 1) {
				adErrArr = new JSONArray("[]");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		Logger.d("ADManager onDestroy");
		mTTRVADList = null;
		mGDTRVADList = null;
		mTARVADList = null;
		mGDTRewardVideoAD = null;
		mttRewardVideoAd = null;
		mTTAdNative = null;
		mGdtIad = null;
		mTtInteractionAd = null;
		mTaRewardVideoAD = null;
		if (mTimer != null) {
			mTimer = null;
		}
		if (toastView != null) {
			toastView = null;
		}
		// Native ad data objects are destroyed explicitly; the other ad objects are only dropped
		// by clearing their references.
		if (ad != null) {
			ad.destroy();
		}
		if (gdtNativeUnifiedIAD != null) {
			gdtNativeUnifiedIAD.destroy();
		}
		if (realNameView != null) {
			realNameView = null;
		}

	}

	public String getVer() {
		return Constants.SDKVersion;
	}

	private void noADToast() {
		toast("视频准备中，请稍后再试。。。");
	}

	private void toastAdType(final String type) {
		// The ad type is shown only when logging is enabled.
		if (Logger.isLog()) {
			toast(type);
		}
	}

	/**
	 * Always posted to the UI thread, so this is safe to call from network callbacks.
	 */
	private void toast(final String msg) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void toastADError(final String msg) {
		if (Logger.isLog()) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The toast sits a quarter of the screen height below the top, so a 1920 px
					// display gives an offset of 480 px.
					int height = mContext.getWindowManager().getDefaultDisplay().getHeight();
					Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, height / 4);
					toast.show();
				}
			});
		}
	}

	private void getOrientation() {
		// Stored in shared Constants, so other code reads the orientation captured at the last
		// call.
		Constants.orientation = mContext.getResources().getConfiguration().orientation;
		if (Constants.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Logger.d("getOrientation = 竖屏");
		} else if (Constants.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Logger.d("getOrientation = 横屏");
		} else {
			Logger.d("getOrientation = " + Constants.orientation);
		}
	}

	public static void Log() {
		Logger.log();
	}

	public static void Log(String type) {
		Logger.log(type);
	}


	/**
	 * Writes the shared Constants value, so getVer returns the new value for every caller.
	 */
	private void setVer(String Ver) {
		Constants.SDKVersion = Ver;
	}
	private void showCloseDialog(final String message) {
		// Acts as a guard so only one close dialog is shown at a time; both buttons re-arm it. The
		// flag starts false, so the dialog appears only after something sets it to true.
		if (showCloseDialogDown) {
			showCloseDialogDown = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(message);
			// Not cancelable, so it can only be left through one of the two buttons.
			builder.setCancelable(false);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					hasRealNameShow = true;
					showCloseDialogDown = true;
					// Confirming marks the real-name popup as shown and closes the host activity.
					mContext.finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showCloseDialogDown = true;
					dialog.dismiss();
				}
			});
			builder.create().show();
		}

	}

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
                    // MATCH_PARENT in both directions, so the overlay covers the whole content
                    // area of the activity.
                    activity.addContentView(toastView, new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
            mAdDes = view.findViewById(R.id.ad_desc);
            mAppContainer = view.findViewById(R.id.ad_download_container);
            mAppIcon = view.findViewById(R.id.app_icon);
            mAppName = view.findViewById(R.id.app_title);
            mAppDesc = view.findViewById(R.id.app_desc);
            mAppDownloadBtn = view.findViewById(R.id.app_download_btn);
            mH5Container = view.findViewById(R.id.ad_h5_container);
            mH5Desc = view.findViewById(R.id.h5_desc);
            mH5OpenBtn = view.findViewById(R.id.h5_open_btn);
            mDislikeBtn = view.findViewById(R.id.ad_dislike);
            mADAppName = view.findViewById(R.id.ad_app_title);
        }
    }


}
