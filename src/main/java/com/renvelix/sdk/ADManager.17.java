package com.renvelix.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.entity.ErrInfo;
import com.renvelix.sdk.utils.DownloadTask;
import com.renvelix.sdk.utils.Logger;
import com.renvelix.sdk.utils.StringUtils;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * 说明： 广告管理类
 */
public final class ADManager {
    private static Activity mContext;

    private Timer mTimer;
    private long playGameDate = 0;
    private long playGameStartDate = 0;
    private int realNameCheck = 0;//防沉迷是否开启， 0：关闭，1：开启
    private int realNameShow = 1;
    private String idCardNum = "";
    private boolean IDCardValidate = false;
    private int userAge = 0;
    private boolean isSave;
    private boolean showRnv;
    private ArrayMap<String, Boolean> mTTRVADTimeOutList;
    private ArrayMap<String, Boolean> mKuaiShouRVADTimeOutList;
    private ArrayMap<String, Boolean> mGDTRVADTimeOutList;
    private ArrayMap<String, Long> mTTRVADShowTimeList;
    private ArrayMap<String, Long> mKuaiShouRVADShowTimeList;
    private ArrayMap<String, Long> mGDTRVADShowTimeList;
    private ArrayMap<String, Boolean> mTTRVADCanShowList;
    private ArrayMap<String, Boolean> mKuaiShouRVADCanShowList;
    private ArrayMap<String, Boolean> mGDTRVADCanShowList;

    private ArrayMap<String, KsRewardVideoAd> mKuaishouRVADList;
    private ArrayMap<String, RewardVideoAD> mGDTRVADList;

    private ArrayMap<String, TTRewardVideoAd> mTTRVADList;
    private TTInteractionAd mTtInteractionAd;
    private UnifiedInterstitialAD mGdtIad;
    private String mRDownloadUrl;

    private JSONArray adErrArr;

    private NativeUnifiedADData ad;
    private NativeUnifiedADData gdtuiad;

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
                case 1:
                    Logger.d("getAdLeveFirst -->  BannerAD");
                    if (adinfo.getSdktype() == 2 && !Constants.isBADTimeOutGDT && adinfo.getStype() != 5) {
                        Logger.d("优先级获取：BannerAD = SDKTYPE_GDT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == 2 && adinfo.getStype() == 5 && !Constants.isNBADTimeOutGDT) {
                        Logger.d("优先级获取：NativeBannerAD = SDKTYPE_GDT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == 1 && adinfo.getStype() == 5 && !Constants.isNBADTimeOutTT) {
                        Logger.d("优先级获取：NativeBannerAD = SDKTYPE_TT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == 1 && adinfo.getStype() == 7 && !Constants.isNEBADTimeOutTT) {
                        Logger.d("优先级获取：NativeBannerExpressAD = SDKTYPE_TT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == 1 && !Constants.isBADTimeOutTT && adinfo.getStype() != 5) {
                        Logger.d("优先级获取：BannerAD = SDKTYPE_TT");
                        return adinfo;
                    }
                    Logger.d("break");
                    break;
                case 2:
                    Logger.d("getAdLeveFirst -->  SplashAD");
                    if (adinfo.getSdktype() == 2 && !Constants.isSADTimeOutGDT) {
                        Logger.d("优先级获取：SplashAD = SDKTYPE_GDT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == 1 && !Constants.isSADTimeOutTT) {
                        Logger.d("优先级获取：SplashAD = SDKTYPE_TT");
                        return adinfo;
                    }
                    Logger.d("break");
                    break;
                case 3:
                    Logger.d("getAdLeveFirst -->  InterstitialAD");
                    // The trailing stype != 6 test can never fail once stype == 1 has passed.
                    if (adinfo.getSdktype() == 2 && adinfo.getStype() == 1 && !Constants.isGDTIADTimeOut && mGdtIad != null && Constants.isCanShowIadGDT && adinfo.getStype() != 6) {
                        Logger.d("优先级获取：InterstitialAD = SDKTYPE_GDT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == 2 && adinfo.getStype() == 6 && !Constants.isGDTNIADTimeOut) {
                        Logger.d("优先级获取： NativeInterstitialAD = SDKTYPE_GDT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == 1 && adinfo.getStype() == 1 && mTtInteractionAd != null && Constants.isCanShowIadTT && !Constants.isTTIADTimeOut && adinfo.getStype() != 6) {
                        Logger.d("优先级获取： InterstitialAD = SDKTYPE_TT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == 1 && adinfo.getStype() == 6 && !Constants.isTTNIADTimeOut) {
                        Logger.d("优先级获取： NativeInterstitialAD = SDKTYPE_TT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == 1 && adinfo.getStype() == 8 && !Constants.isTTNEIADTimeOut) {
                        Logger.d("优先级获取： NativeInterstitialExpressAD = SDKTYPE_TT");
                        return adinfo;
                    }
                    Logger.d("break");
                    break;
                // Entries with adtype 4 are never selected here, and neither are adtypes 6 or
                // above 7.
                case 4:
                    break;
                case 5:

                    // A GDT reward ad qualifies only if this position's interval since its last
                    // show has passed (or nothing has been shown yet), it has not timed out, it is
                    // flagged showable, its loaded ad exists, has not been shown, and is more than
                    // one minute from its expiry timestamp. Once any position has a show time,
                    // every position needs an entry in the show-time map, or unboxing the missing
                    // value throws a NullPointerException.
                    if (mGDTRVADTimeOutList.size() != 0 && adinfo.getSdktype() == 2
                            && ((//如果已有显示时间就判断加载频率，否则不判断
                            (mGDTRVADShowTimeList.size() != 0)
                                    && (SystemClock.elapsedRealtime() - mGDTRVADShowTimeList.get(adinfo.getAdposid())) > (adinfo.getTime()))
                            || (mGDTRVADShowTimeList.size() == 0))
                            && !mGDTRVADTimeOutList.get(adinfo.getAdposid())
                            && mGDTRVADCanShowList.get(adinfo.getAdposid())
                            && mGDTRVADList.get(adinfo.getAdposid()) != null
                            && !mGDTRVADList.get(adinfo.getAdposid()).hasShown()
                            && (SystemClock.elapsedRealtime() < mGDTRVADList.get(adinfo.getAdposid()).getExpireTimestamp() - 1000 * 60)//有效期内
                    ) {
                        Logger.d("优先级获取：RewardVideoAD = SDKTYPE_GDT ,adleve = " + adinfo.getAdleve() + ",adPosid = " + adinfo.getAdposid());
                        return adinfo;
                    } else if (adinfo.getSdktype() == 1
                            && (((mTTRVADShowTimeList.size() != 0)
                            && (SystemClock.elapsedRealtime() - mTTRVADShowTimeList.get(adinfo.getAdposid())) > (adinfo.getTime()))
                            || (mTTRVADShowTimeList.size() == 0))
                            && ((mTTRVADList.get(adinfo.getAdposid()) != null)
                            && !mTTRVADTimeOutList.get(adinfo.getAdposid()))
                            && mTTRVADCanShowList.get(adinfo.getAdposid())
                    ) {
                        Logger.d("优先级获取：RewardVideoAD = SDKTYPE_TT ,adleve = " + adinfo.getAdleve() + ",adPosid = " + adinfo.getAdposid());
                        return adinfo;
                    } else if (adinfo.getSdktype() == 14
                            && (((mKuaiShouRVADShowTimeList.size() != 0)
                            && (SystemClock.elapsedRealtime() - mKuaiShouRVADShowTimeList.get(adinfo.getAdposid())) > (adinfo.getTime()))
                            || (mKuaiShouRVADShowTimeList.size() == 0))
                            && mKuaishouRVADList.get(adinfo.getAdposid()) != null
                            && !mKuaiShouRVADTimeOutList.get(adinfo.getAdposid())
                            && mKuaiShouRVADCanShowList.get(adinfo.getAdposid())
                    ) {
                        Logger.d("优先级获取：RewardVideoAD = SDKTYPE_KUAISHOU ,adleve = " + adinfo.getAdleve() + ",adPosid = " + adinfo.getAdposid());
                        return adinfo;
                    } else if (
                            adinfo.getSdktype() == 10
                                    && mRDownloadUrl != null
                    ) {
                        Logger.d("优先级获取：RewardVideoAD = SDKTYPE_SELF,adleve = " + adinfo.getAdleve() + ",adPosid = " + adinfo.getAdposid());
                        return adinfo;
                    }
                    Logger.d("break");
                    break;

                case 7:
                    Logger.d("getAdLeveFirst -->  EmbeddedAD :" + adinfo);
                    if (adinfo.getSdktype() == 1 && adinfo.getStype() == 11 && Constants.TTEADShow) {
                        Logger.d("优先级获取：EmbeddedAD = SDKTYPE_TT");
                        return adinfo;
                    } else if (adinfo.getSdktype() == 2 && adinfo.getStype() == 6 && Constants.GDTEADShow) {//处理广点通原生插屏广告
                        Logger.d("优先级获取：EmbeddedAD = SDKTYPE_GDT  NativeInterstitialAD");
                        return adinfo;
                    } else if (adinfo.getSdktype() == 2 && adinfo.getStype() == 10 && Constants.GDTUEADShow) {//处理广点通原生统一插屏广告
                        Logger.d("优先级获取：EmbeddedAD = SDKTYPE_GDT  NativeUnifiedInterstitialAD ");
                        return adinfo;
                    } else if (adinfo.getSdktype() == 2 && adinfo.getStype() == 12 && Constants.GDTUEADShow) {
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
            if (adtype == 5) {
                if (adInfoData.getSdktype() == 2 && !mGDTRVADTimeOutList.get(adInfoData.getAdposid()) && mGDTRVADCanShowList.get(adInfoData.getAdposid()) && mGDTRVADList.get(adInfoData.getAdposid()) != null && !mGDTRVADList.get(adInfoData.getAdposid()).hasShown()
                        && (SystemClock.elapsedRealtime() < mGDTRVADList.get(adInfoData.getAdposid()).getExpireTimestamp() - 1000 * 60)//有效期内
                ) {
                    Logger.d("优先级获取：RewardVideoAD = SDKTYPE_GDT ,adleve = " + adInfoData.getAdleve() + ",adPosid = " + adInfoData.getAdposid());
                    return adInfoData;
                } else if (adInfoData.getSdktype() == 1 && mTTRVADList.get(adInfoData.getAdposid()) != null && !mTTRVADTimeOutList.get(adInfoData.getAdposid()) && mTTRVADCanShowList.get(adInfoData.getAdposid())
                ) {
                    Logger.d("优先级获取：RewardVideoAD = SDKTYPE_TT ,adleve = " + adInfoData.getAdleve() + ",adPosid = " + adInfoData.getAdposid());
                    return adInfoData;
                } else if (adInfoData.getSdktype() == 10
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
        String mToJson = gson.toJson(errInfo);
        adErrArr.put(mToJson);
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
            mContext.requestPermissions(requestPermissions, 10101);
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

    private static void downloadByBrowser(Context mContext, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the view intent start even when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        mContext.startActivity(intent);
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
        if (gdtuiad != null) {
            gdtuiad.resume();
        }
    }

}
