package com.renvelix.sdk;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.BannerAdListener;
import com.renvelix.sdk.interfaces.Callback;
import com.renvelix.sdk.interfaces.EmbeddedAdListener;
import com.renvelix.sdk.interfaces.InitListener;
import com.renvelix.sdk.interfaces.InteractionAdListener;
import com.renvelix.sdk.interfaces.RewardAdListener;
import com.renvelix.sdk.interfaces.SplashAdListener;
import com.renvelix.sdk.interfaces.VideoADListener;
import com.renvelix.sdk.utils.AdOrder;
import com.renvelix.sdk.utils.DataUtil;
import com.renvelix.sdk.utils.DateUtil;
import com.renvelix.sdk.utils.FileUtil;
import com.renvelix.sdk.utils.HttpRequestData;
import com.renvelix.sdk.utils.Logger;
import com.renvelix.sdk.utils.StringUtils;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qs.magic.sdk.view.MagicVideoView;
import java.text.SimpleDateFormat;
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

public final class ADManager {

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
    private int indexRvad = 0;
    private int indexIad = 0;
    /**
     * Milliseconds between the staggered rewarded and interstitial loads in initAD.
     */
    private int periodTime = 3000;
    private boolean isShowToastView = true;
    private boolean hasRealNameShow = true;
    private boolean isInitSuccess = false;
    /**
     * Remaining automatic retries of initialization; reset to 3 by reLoadInit.
     */
    private double initTime = 3;

    private FrameLayout EAdContainer;
    private FrameLayout GdtNIADFrameLayout;
    private NativeExpressAD GdtNativeExpressAD;
    private NativeExpressADView GdtNativeIAD;
    private NativeExpressAD GdtNativeInterstitialAD;
    private View TTFeedExpressADView;
    private NativeUnifiedADData ad;
    private JSONArray adErrArr;
    private View animView;
    private NativeExpressADView gdtEmbeddedAD;
    private NativeExpressAD gdtNativeEmbeddedAD;
    private NativeUnifiedAD gdtNativeUnifiedEmbeddedAD;
    private View gdtnuiadinflate;
    private NativeUnifiedADData gdtuiad;
    private View inflate;
    private JSONObject initJO;
    private boolean isCloseEmbeddedAD;
    private String isHolidayUrl;
    private boolean isShowDownLoadBtn;
    private LinearLayout linearLayout;
    private AQuery mAQuery;
    private List<ADInfoData> mBadADList;
    private FrameLayout mBannerAdContainer;
    private BannerAdListener mBannerAdListener;
    private NativeAdContainer mContainer;
    private Button mDownloadButton;
    private List<ADInfoData> mEADList;
    private EmbeddedAdListener mEmbeddedAdListener;
    private ArrayMap<String, UnifiedInterstitialAD> mGDTIADList;
    private ArrayMap<String, Boolean> mGDTRVADCanShowList;
    private ArrayMap<String, RewardVideoAD> mGDTRVADList;
    private ArrayMap<String, Long> mGDTRVADShowTimeList;
    private ArrayMap<String, Boolean> mGDTRVADTimeOutList;
    private RewardVideoAD mGDTRewardVideoAD;
    private UnifiedInterstitialAD mGdtIad;
    private NativeUnifiedAD mGdtNativeUnifiedAD;
    private List<ADInfoData> mIadADList;
    private List<ADInfoData> mIadADListForFail;
    private InteractionAdListener mInteractionAdListener;
    private InteractionAdListener mKsFeedAdListener;
    private ArrayMap<String, Boolean> mKuaiShouRVADCanShowList;
    private ArrayMap<String, Long> mKuaiShouRVADShowTimeList;
    private ArrayMap<String, Boolean> mKuaiShouRVADTimeOutList;
    private ArrayMap<String, KsRewardVideoAd> mKuaishouRVADList;
    private KsRewardVideoAd mKuaishouRewardVideoAd;
    private MediaView mMediaView;
    private List<ADInfoData> mRVADList;
    private ADInfoData mRandomAD;
    private RewardAdListener mRewardAdListener;
    private List<ADInfoData> mSadADList;
    private FrameLayout mSplashAdContainer;
    private SplashAdListener mSplashAdListener;
    private ArrayMap<String, Boolean> mTARVADCanShowList;
    private ArrayMap<String, MagicVideoView> mTARVADList;
    private ArrayMap<String, Long> mTARVADShowTimeList;
    private ArrayMap<String, Boolean> mTARVADTimeOutList;
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mTTFullVideoAd;
    private ArrayMap<String, Boolean> mTTRVADCanShowList;
    private ArrayMap<String, TTRewardVideoAd> mTTRVADList;
    private ArrayMap<String, Long> mTTRVADShowTimeList;
    private ArrayMap<String, Boolean> mTTRVADTimeOutList;
    private MagicVideoView mTaRewardVideoAD;
    private Timer mTimer;
    private TTInteractionAd mTtInteractionAd;
    private List<ADInfoData> mVADList;
    private VideoADListener mVideoAdListener;
    private TTRewardVideoAd mttRewardVideoAd;
    private int noRealNameDay;
    private int noRealNameMonth;
    private RelativeLayout readNameView;
    private String realName;
    private JSONObject sadJo;
    public Button testButton;
    private RelativeLayout toastView;
    private WebView webView;
    private boolean hasInit = true;
    private String mUserId = "123";
    private String idCardNum = "";
    private boolean IDCardValidate = false;
    private boolean isInitAwd = true;
    private boolean initAwd = false;
    private long playGameDate = 0L;
    private long playGameStartDate = 0L;
    private int userAge = 0;
    private int toDayIsHoliday = 0;
    private int realNameCheck = 0;
    private int realNameShow = 1;
    private boolean isFirstInstall = true;
    private int isOpenCheck = 0;
    private boolean isSave = true;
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

            // A non-zero status from the server counts as a failure. It takes the same path as a
            // network failure: report the message, then schedule a retry.
            if (status != 0) {
                initListener.initFail(initJO.getString("msg"));
                reLoadInit();
                return;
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
                isHolidayUrl = specialConfig.getString("holidayUrl");
                realNameCheck = specialConfig.getInt("realNameCheck");
                realNameShow = specialConfig.getInt("realNameShow");
                if (StringUtils.isBigVersion("1.5.3", Constants.SDKVersion)) {
                    isOpenCheck = specialConfig.getInt("addictionCheck"); // 健康游戏开关
                }
                // The holiday lookup is asynchronous. toDayIsHoliday may still be 0 when the rest
                // of this method and initSuccess run.
                DateUtil.todayIsHoliday(isHolidayUrl, new Callback() {
                    @Override
                    public void onFailure(String data) {
                        Logger.e("isHoliday data = " + data + "isHolidayUrl" + isHolidayUrl);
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
            // "times" and "codeid" are required. A missing key throws, the catch below only logs
            // it, and neither initSuccess nor initFail is called.
            Constants.ADTIMES = initJO.getInt("times");
            JSONArray array = initJO.getJSONArray("codeid");

            // Only types 1, 2, 3, 4, 5 and 7 are kept. Each list is ordered with AdOrder when it
            // has more than one entry, so index 0 is the first one tried.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                int adtype = jo.getInt("type");
                switch (adtype) {
                    case 1:
                        mBadADList = DataUtil.newDataToObj(1, jo);
                        if (mBadADList != null && mBadADList.size() > 1) {
                            Collections.sort(mBadADList, new AdOrder());
                        }
                        break;
                    case 2:
                        mSadADList = DataUtil.newDataToObj(2, jo);
                        if (mSadADList != null) {
                            // The splash load count is the number of splash entries before
                            // sorting, for example 3 for three configured sources.
                            Constants.mSadLoadCount = mSadADList.size();
                            if (mSadADList.size() > 1) {
                                Collections.sort(mSadADList, new AdOrder());
                            }
                        }
                        break;
                    case 3:
                        mIadADList = DataUtil.newDataToObj(3, jo);
                        if (mIadADList != null && mIadADList.size() > 1) {
                            Collections.sort(mIadADList, new AdOrder());
                        }
                        break;
                    case 4:
                        mVADList = DataUtil.newDataToObj(4, jo);
                        if (mVADList != null && mVADList.size() > 1) {
                            Collections.sort(mVADList, new AdOrder());
                        }
                        break;
                    case 5:
                        mRVADList = DataUtil.newDataToObj(5, jo);
                        if (mRVADList != null && mRVADList.size() > 1) {
                            Collections.sort(mRVADList, new AdOrder());
                        }
                        Logger.i("ADSDK_LOG", mRVADList);
                        break;
                    case 7:
                        mEADList = DataUtil.newDataToObj(7, jo);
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
                // initTime caps retries at 3. After the count reaches 0, or after a success, it
                // resets to 3 for the next failure cycle.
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
        }, System.currentTimeMillis(), 3);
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
        if (getSDKType(mIadADList, 10) != null) {
            initSelfIadData(getSDKType(mIadADList, 10).getAdposid(), 3);
        }

        if (getSDKType(mRVADList, 10) != null) {
            initSelfIadData(getSDKType(mRVADList, 10).getAdposid(), 5);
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

        initVad(getSDKType(mVADList, 1));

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
    private String mRDownloadUrl;


}
