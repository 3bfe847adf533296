/*
 * Holds the shared settings and runtime state of the ad layer as static members, so every class
 * that uses them reads and writes one copy for the life of the process. The final members are
 * fixed codes: network and ad type numbers, report types, key strings, display labels and timeout
 * lengths. The non-final members are mutable state that other classes change directly: server
 * addresses, per-network show flags, usage counters, random draws, retry counts and per-request
 * timeout flags. Request and init addresses are joined from private host and path pieces when the
 * class is initialized.
 */
package com.renvelix.sdk.entity;

public class Constants {

    /**
     * These three flags start as true, so those ad formats are on until some caller sets them to
     * false.
     */
    public static boolean GDTEADShow = true;    //gdt个性化模板半屏信息流
    public static boolean GDTUEADShow = true;    //gdt个性化模板非激励半屏信息流
    public static boolean TTEADShow = true;    //tt个性化模板半屏Banner
    public static String PROJECTID;
    public static String gameVersionName;
    private static final String ERRORREPORT = "/report/errorReportNew";
    private static final String ERRORREPORTLUNA = "/report/errorReportLuna";
    /**
     * Unlike the addresses below, this one is written out in full rather than joined from parts.
     * Both report addresses are non-final, so any caller can replace them at run time.
     */
    public static String errRepoUrl = "http://ad.sdkhost.example:57588/report/errorReportLuna";
    public static String errRepoUrl_test = "http://10.10.69.40:57588/report/errorReportNew";
    private static final String HTTP = "http://";
    private static final String URL = "ad.sdkhost.example:57588";
    private static final String TESTURL = "10.10.69.40:57588";
    private static final String INITCONTENT = "/init/get";
    private static final String INITCONTENT_NEW = "/init/luna";
    private static final String GETCONTENT = "/adc/get";
    private static final String GETCONTENT_NEW = "/adc/getSimple";
    /**
     * Each address is joined once, during class initialization, from the private scheme, host and
     * path constants. Because the results are non-final fields, a caller can later overwrite one,
     * for example with its testInitUrl_new or testUrl_new counterpart. Doing so does not change
     * the private parts.
     */
    public static String initUrl_old = HTTP + URL + INITCONTENT;
    public static String initUrl = HTTP + URL + INITCONTENT_NEW;
    public static String testInitUrl_new = HTTP + TESTURL + INITCONTENT_NEW;
    public static String url_old = HTTP + URL + GETCONTENT;
    public static String url = HTTP + URL + GETCONTENT_NEW;
    public static String testUrl_new = HTTP + TESTURL + GETCONTENT_NEW;


    /**
     * 今日头条
     */
    public static boolean closeTTsdk;
    /**
     * These placement ids are static final String literals, so Java copies their values into every
     * class that reads them at compile time. Changing one means recompiling those callers too.
     */
    public static final String TT_RewardVideoPosID = "901121430";
    public static final String TT_InterstitialPosID = "901121725";
    public static final String TT_BannerPosID = "901121895";
    public static final String TT_SplashPosID = "801121648";

    /**
     * 广点通
     */
    public static boolean closeGDTsdk;
    public static final String GDT_NativeVideoPosID = "5090421627704602";
    public static final String GDT_NativeExpressPosID = "7030020348049331";
    public static final String GDT_NativeExpressSupportVideoPosID = "2000629911207832";
    public static final String GDT_InterstitialPosID = "8575134060152130849";
    public static final String GDT_BannerPosID = "9079537218417626401";
    public static final String GDT_SplashPosID = "8863364436303842593";

    /**
     * 快手
     */
    public static boolean closeKuaiShousdk;

    public static String RewardVideoADPosId;
    public static String InterstitialADPosId;
    public static String VideoADPosId;

    public static String iadDownLoadURL;
    //监视广告是否加载成功（每次sdk初始化后只显示一次）
    public static boolean isInitIADOW = true;
    public static boolean isInitRVADOW = true;
    public static boolean isInitIVADOW = true;

    //监视各家广告是否有效
    public static boolean isCanShowIadTT;
    public static boolean isCanShowRvadTT;
    public static boolean isCanShowIadGDT;
    public static boolean isCanShowRvadGDT;
    public static boolean isCanShowIadAWD;
    public static boolean isCanShowRvadMTG;
    public static boolean isCanShowIadMTG;
    public static boolean isCanShowIadOW;
    public static boolean isCanShowIVadMTG;
    public static boolean isCanShowRvadOW;
    public static boolean isCanShowIVadOW;
    public static boolean isCanShowEadTT;
    public static boolean isCanShowUEadGDT;
    public static boolean isCanShowEadGDT;
    public static boolean isCanShowVadTT;
    public static boolean isCanShowIadSELF;
    public static boolean isCanShowRvadBD;
    public static boolean isCanShowIadBD;
    public static boolean isCanShowIadTA;

    /**
     * Per-network, per-format counters that start at 0. Other classes increment and reset them;
     * nothing here bounds them.
     */
    public static int USED_IAD_TT;
    public static int USED_RVAD_TT;
    public static int USED_UEAD_GDT;
    public static int USED_EAD_GDT;
    public static int USED_EAD_TT;
    public static int USED_VAD_TT;
    public static int USED_VAD_GDT;
    public static int USED_IAD_GDT;
    public static int USED_RVAD_GDT;
    public static int USED_IAD_MTG;
    public static int USED_IAD_OW;
    public static int USED_IVAD_MTG;
    public static int USED_IVAD_OW;
    public static int USED_RVAD_MTG;
    public static int USED_IAD_AWD;
    public static int USED_RVAD_TA;
    public static int USED_RVAD_OW;
    public static int USED_RVAD_AWD;
    public static int USED_IAD_KUAISHOU;
    public static int USED_RVAD_KUAISHOU;
    public static int USED_RVAD_BD;
    public static int USED_IAD_BD;
    /**
     * One double per ad format, defaulting to 0.0 until a caller stores a value.
     */
    public static double randomNumIAD;
    public static double randomNumRVAD;
    public static double randomNumEAD;
    public static double randomNumIVAD;
    public static double randomNumBAD;
    public static double randomNumSAD;

    public static int USED_SAD_TT;
    public static int USED_SAD_OW;
    public static int USED_SAD_BD;
    public static int USED_SAD_TA;
    public static int USED_SAD_GDT;
    public static int USED_SAD_AWD;
    public static int USED_SAD_KUAISHOU;
    public static int USED_IAD_TA;
    public static int USED_BAD_TA;
    public static int USED_BAD_MTG;
    public static int USED_BAD_BD;
    public static int USED_BAD_TT;
    public static int USED_BAD_GDT;
    public static int USED_IAD_SELF;

    /**
     * Fixed at 5, the same number that the four m*AdCount limits below start with.
     */
    public static final int ADTYPE_COUNT = 5;

    //视频广告数限制
    public static int mAdCount = 5;
    public static int mIAdCount = 5;
    public static int mVAdCount = 5;
    public static int mBAdCount = 5;
    public static int mFetchDelay;
    //广告加载重试次数
    public static int tryIADNum = 0;
    public static int tryRVADNum = 0;
    public static int tryEADNum = 0;
    public static int tryIVADNum = 0;
    public static int tryVADNum = 0;

    /**
     * 接口调用时间间隔
     */
    public static int USED_TIME_EAD;
    public static int USED_TIME_VAD;
    public static int USED_TIME_RVAD;
    public static int USED_TIME_BAD;
    public static int USED_TIME_IAD;
    public static int USED_TIME_SAD;
    /**
     * 开屏广告请求时间
     */
    public static int SAD_ADTIME;
    public static String SAD_CID;
    public static int SAD_SDKTYPE;
    public static String SAD_POSID;
    public static String SAD_APPID;

    /**
     * 启动广告
     */
    //sad请求时间结束
    public static boolean isSADTimeOutBD;
    public static boolean isSADTimeOutAWD;
    public static boolean isSADTimeOutKuaiShou;
    public static boolean isSADTimeOutTT;
    public static boolean isSADTimeOutGDT;
    public static boolean isSADTimeOutOW;

    /**
     * banner请求时间
     */
    public static int BAD_ADTIME;
    public static String BAD_CID;
    public static int BAD_SDKTYPE;
    public static String BAD_POSID;
    public static String BAD_APPID;
    /**
     * banner请求时间
     */
    public static boolean isBADTimeOut = true;
    public static boolean isBADTimeOutTA;
    public static boolean isBADTimeOutMTG;
    public static boolean isBADTimeOutBD;
    public static boolean isBADTimeOutTT;
    public static boolean isBADTimeOutGDT;
    public static boolean isNBADTimeOutTT;
    public static boolean isNBADTimeOutGDT;
    public static boolean isNEBADTimeOutTT;
    public static boolean isTTNIADTimeOut;
    public static boolean isTTNEIADTimeOut;
    //激励请求时间
    public static boolean isTTRVADTimeOut;
    public static boolean isGDTRVADTimeOut;
    public static boolean isOWRVADTimeOut;
    public static boolean isMTGRVADTimeOut;
    public static boolean isBDRVADTimeOut;
    public static boolean isKuaishouRVADTimeOut;

    //视频请求时间
    public static boolean isTTVADTimeOut;
    //开屏请求时间
    public static boolean isSADTimeOut = true;
    public static int mSadLoadCount;
    //视频插屏请求时间
    public static boolean isOWIVADTimeOut = true;
    //信息流请求时间
    public static boolean isTTEADTimeOut;
    public static boolean isGDTEADTimeOut;

    public static boolean isBDIADTimeOut = true;

    //iADapp的地址
    public static String downLoadURL;

    //gdtEAD
    public static boolean isGDTNIADTimeOut;
    //IAD
    public static boolean isTTIADTimeOut;
    public static boolean isGDTIADTimeOut;

    public static boolean isGDTUEADTimeOut;

    public static String SDK_TYPE_IAD;
    public static String SDK_TYPE_RVAD;
    /**
     * The AWD, OW, TA and MTG flags in this group start as true, whereas the TT and GDT flags
     * above start as false. Code that only checks for true therefore acts differently per network
     * before any request has run.
     */
    public static boolean isAWDIADTimeOut = true;
    public static boolean isOWIADTimeOut = true;
    public static boolean isTAIADTimeOut = true;
    public static String SDK_TYPE_VAD;
    public static boolean isMTGIVADTimeOut = true;

    public static boolean isMTGIADTimeOut = true;

    //是否请求广告（success and fail）
    public static boolean isRequestADAgain = true;

    //广告请求
    public static final int SDKTYPE_TT = 1;//头条
    public static final int SDKTYPE_GDT = 2;//广点通
    public static final int SDKTYPE_SELF = 10;//自有

    /**
     * The numbers for these ad kinds do not follow declaration order, and several appear more than
     * once in the list. Compare against the named constant rather than a raw literal.
     */
    public static final int NativeUnifiedInterstitialAD = 10;//自渲染插屏
    public static final int VideoAD = 4;//自渲染角标视频
    public static final int InterstitialAD = 3;//插屏
    public static final int FeedEAD = 11;//穿山甲模板信息流
    public static final int BannerAD = 1;//封面广告
    public static final int SplashAD = 2;//开屏
    public static final int NativeInterstitialAD = 6;//原生
    public static final int NativeBannerAD = 5;//自渲染角标Banner
    public static final int FeedUnifiedEAD = 12;//自渲染信息流
    public static final int NativeInterstitialExpressAD = 8;//穿山甲模板插屏
    public static final int NativeBannerExpressAD = 7;//穿山甲模板Banner
    public static final int RewardVideoAD = 5;//激励视频
    public static final int FullVideoAD = 9;//全屏视频广告
    public static final int EmbeddedAD = 7;//积分墙广告

    /**
     * InterstitialIAD and InterstitialVAD are 1 and 2. HORIZONTAL also equals 2 and is the value
     * to compare with the orientation field.
     */
    public static final int InterstitialIAD = 1;
    public static final int InterstitialVAD = 2;
    public static final int HORIZONTAL = 2;

    /**
     * Report kinds run 0, 1 and 2, so a request, a show and a click for the same ad can be told
     * apart with one int.
     */
    public static final int reporttype_request = 0;
    public static final int reporttype_show = 1;
    public static final int reporttype_click = 2;

    /**
     * Key strings for stored values and counters, grouped by ad format. The KUAISHOU keys are
     * spelled kuaishow in their values, so always use the constant instead of retyping the string.
     */
    public static final String INIT = "init";
    public static final String CODEID = "codeid";
    public static final String CID = "cid";
    public static final String CODE = "code";
    public static final String GDT = "GDT";
    public static final String TT = "TT";
    public static final String GDTSADTIME = "gdtsadtime";
    public static final String OWSADTIME = "owsadtime";
    public static final String AWDSADTIME = "awdsadtime";
    public static final String GDTEADTIME = "gdteadtime";
    public static final String TTEADTIME = "tteadtime";
    public static final String TTSADTIME = "ttsadtime";
    public static final String BDSADTIME = "bdsadtime";
    public static final String TASADTIME = "tasadtime";

    public static final String GDTIADTIME = "gdtiadtime";
    public static final String TTIADTIME = "ttiadtime";
    public static final String OWIADTIME = "owiadtime";
    public static final String MTGIADTIME = "mtgiadtime";
    public static final String BDIADTIME = "bdiadtime";
    public static final String TAIADTIME = "taiadtime";
    public static final String AWDIADTIME = "awdiadtime";
    public static final String OWIVADTIME = "owivadtime";
    public static final String MTGIVADTIME = "mtgivadtime";

    public static final String GDTBADTIME = "gdtbadtime";
    public static final String TTBADTIME = "ttbadtime";
    public static final String BDBADTIME = "bdbadtime";
    public static final String TABADTIME = "tabadtime";

    public static final String GDTRVADTIME = "gdtrvadtime";
    public static final String TTRVADTIME = "ttrvadtime";
    public static final String OWRVADTIME = "owrvadtime";
    public static final String MTGRVADTIME = "mtgrvadtime";
    public static final String BDRVADTIME = "bdrvadtime";
    public static final String TARVADTIME = "tarvadtime";
    public static final String KUAISHOURVADTIME = "kuaishowrvadtime";
    public static final String AWDRVADTIME = "awdrvadtime";

    public static final String TTVADTIME = "ttvadtime";
    public static final String GDTUEADTIME = "gdtueadtime";

    public static final String RVADTIME = "rvadtime";
    public static final String SADTIME = "sadtime";
    public static final String IADTIME = "iadtime";
    public static final String PLAY_TIME = "playtime";
    public static final String VADTIME = "vadtime";
    public static final String BADTIME = "badtime";
    public static final String EADTIME = "eadtime";
    public static int ADTIMES;
    public static final String DOWNLOAD = "download";
    public static final String MONTH = "month";
    public static final String DAY = "day";
    public static final String TIMES = "times";
    public static final String YEAR = "year";
    public static final String TYPE = "type";

    /**
     * 闪屏广告加载
     */
    public static final int AD_LOAD_SUCCESS = 0x01;
    public static final int AD_LOAD_FAIL = 0x00;
    /**
     * 闪屏广告展示
     */
    public static final int AD_SHOW_SUCCESS = 0x03;
    public static final int AD_SHOW_FAIL = 0x04;
    /**
     * 广告超时时间
     */
    public static final int SAD_TIMEOUT_DATE = 4000;
    public static final int IAD_TIMEOUT_DATE = 10000;
    public static final int VAD_TIMEOUT_DATE = 10000;
    public static final int RVAD_TIMEOUT_DATE = 10000;
    public static final int RVAD_SHOW_TIME = 1000 * 15;
    public static final int BAD_TIMEOUT_DATE = 5000;

    /**
     * These are short field keys, kept exactly as they are. Their constant names match ADInfoData
     * fields such as adappid, adappkey, adleve, adposid, sdktype and adtype, and PR, ST and TIME
     * are named after the pr, stype and time values.
     */
    public static final String ADAPPID = "b";
    public static final String ADAPPKEY = "ak";
    public static final String ADLEVE = "p";
    public static final String ADPOSID = "c";
    public static final String SDKTYPE = "a";
    public static final String ADTYPE = "t";
    public static final String STATUS = "status";
    public static final String MSG = "msg";
    public static final String SV = "sv";
    public static final String PR = "pr";
    public static final String ST = "st";
    public static final String TIME = "iv";
    public static final String TMS = "tms";
    public static final String ID = "id";

    public static String APPID = "YOUR_APP_ID";

    /**
     * MAXTIME is a fixed 5. orientation defaults to 0, which is neither InterstitialIAD nor
     * HORIZONTAL, until a caller sets it.
     */
    public static final int MAXTIME = 5;
    public static final String SP = "sp";
    public static final String SAVE = "save";
    public static final String ID_CARD = "idcard";
    public static int orientation;
    public static String packageName;

    /**
     * Short network tags that sit beside TT and GDT above. Tags 13 and 14 get numeric SDKTYPE
     * codes here, while the others have only string tags.
     */
    public static final String AWD = "AWD";
    public static final String BD = "BD";
    public static final String TA = "TA";
    public static final String KUAISHOU = "KUAISHOU";
    public static final String OW = "OW";
    public static final String MTG = "MTG";

    public static final int SDKTYPE_KUAISHOU = 14;
    public static final int SDKTYPE_TA = 13;
    public static final String KUAISHOUIADTIME = "kuaishowiadtime";
    public static final String KUAISHOUSADTIME = "kuaishowsadtime";


    /**
     * Display labels mix Chinese and ASCII text, so anything that logs or shows them must handle
     * Unicode.
     */
    public static final String TuiA = "推啊广告";
    public static final String GuangDianTong = "广点通广告";
    public static final String TouTiao = "头条广告";
    public static final String BaiDu = "baidu广告";
    public static final String OneWay = "OneWay广告";
    public static final String Mintegral = "MTG广告";
    public static final String Adwending = "Adwending广告";
    public static final String Kuaishou = "快手广告";
    public static final int SHOWREALNAME = 0;

    //0代表工作日，1代表周末，2代表节假日
    public static final int Workday = 0;
    public static final int Weekend = 1;
    public static final int Holiday = 2;
    public static final String OPENTYPE = "opentype";
    public static final String OPENTYPE_BROWSER = "browser";
    public static final String OPENTYPE_URL = "url";
    public static final String OPENTYPE_IMAGE = "image";
    public static final String OPENTYPE_FILE = "file";
    /**
     * SDKVersion is not final, so the compiler does not copy it into callers. Reads see whatever
     * value is assigned at run time.
     */
    public static String SDKVersion = "1.5.6";

    /**
     * Banner and splash placement ids stay null until assigned, like the RewardVideo, Interstitial
     * and Video ids above.
     */
    public static String BannerADPosId;//banner
    public static String SplashADPosId;//开屏
}
