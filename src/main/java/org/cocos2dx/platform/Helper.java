/*
 * Bridges the Lua game layer and the Android side through static methods that Lua calls, all
 * sharing static state on one class. A typical call stores the Lua handle in mHandlerId and the
 * payload in a static field, then posts a Runnable to the UI thread. That Runnable calls
 * HandMethod, which switches on an event code and forwards the call to ThirdSdkHelper. Results go
 * back through callbackLua, which calls and releases the Lua function on the GL thread. Other
 * methods read flags from string resources and manifest meta-data, build device identifiers, use
 * the clipboard, read and write files under DouzhiUtils.getLoginPath(), and start activities. init
 * must run first, because the methods that touch mAppActivity dereference it with no null check.
 */
package org.cocos2dx.platform;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mobilead.utils.AdsHelper;
import com.qq.e.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.thirdsdk.DevicesUtil;
import org.cocos2dx.thirdsdk.Reporting;
import org.cocos2dx.thirdsdk.ThirdSdkHelper;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {

	/**
	 * Created lazily by getInstance. Helper has no instance fields, so this object only serves as
	 * the receiver for HandMethod and getCurHandlerId.
	 */
	private static Helper instance;
	/**
	 * Lua function handle for the pending callback, where -1 means none. Each entry point
	 * overwrites it, so only the latest request's handle is kept. callbackLua sets it back to -1
	 * after calling the function.
	 */
	private static int mHandlerId = -1;

	/**
	 * The share fields are static so the Runnable posted later can read them. A second share call
	 * made before that Runnable runs replaces the values it will send.
	 */
	private static String shareTitle;
	private static String shareDes;
	private static String shareUrl;

	private static String shareImgPath;
	protected static String uuid;
	private static int shareScene;

	/**
	 * Built by cmgePay and read later by the pay cases of HandMethod, so it must be set before any
	 * pay event is dispatched.
	 */
	private static PayOrders mPayOrders;

	/**
	 * Holds one of the SDK_LOGIN_TYPE_* values, which HandMethod sets before it calls the SDK.
	 */
	static private int mSdkLoginType;
	/**
	 * These event codes share one switch in HandMethod with the constants below, so each must have
	 * a distinct value; a duplicate case label does not compile.
	 */
	private static final int Reyun_Register = 18;
	private static final int Reyun_Login = 19;
	private static final int PDD_RegisterType = 20;

	/**
	 * Values that HandMethod records through setSdkLoginType and that getSdkLoginType returns.
	 */
	public static final int SDK_LOGIN_TYPE_NORMAL = 1;
	public static final int SDK_LOGIN_TYPE_SWITCH = 2;
	public static final int SDK_LOGIN_TYPE_BANG = 3;
	public static final int SDK_LOGIN_TYPE_QUIT = 4;
	/**
	 * Event codes that the posted Runnables pass to HandMethod.
	 */
	private static final int CMGE_LOGIN = 1;
	private static final int CMGE_PAY_NORMAL = 3;
	private static final int CMGE_SWITCH_LOGIN = 5;
	private static final int CMGE_BANG_LOGIN = 6;
	private static final int CMGE_VISITOR_LOGIN_VIEW = 7;
	private static final int CMGE_LOGOUT = 16;

	private static final int ALI_PAY = 13;
	private static final int WX_PAY = 14;
	private static final int TENCENT_WX_SHARE_IMG = 15;
	public static final int CMGE_APP_JUMP = 17;
	public static final int TENCENT_QQ_LOGIN = 8;
	public static final int TENCENT_QQ_SHARE = 10;
	public static final int TENCENT_WX_LOGIN = 9;
	public static final int TENCENT_WX_SHARE = 11;

	public static final int AUTO_LOGIN = 12;

	/**
	 * Payload from the last login-family call. The CMGE_LOGIN case reads it through getExData, not
	 * through the extData argument.
	 */
	private static String mExData = "";
	/**
	 * Stores the advID given to the ad loaders below.
	 */
	private static String mHandlerExData = "";
	public static AppActivity mAppActivity;
	/**
	 * Clipboard text that getCopyRoomNum writes on the UI thread and returns on the caller's
	 * thread.
	 */
	private static String s_RoomNum = "";
	/**
	 * Text kept for the clipboard write posted by copyContentToClipBoard.
	 */
	private static String s_copy = "";

	/**
	 * Private preferences file and key under which getAndroidID keeps the derived id, so later
	 * launches reuse the same value.
	 */
	protected static final String PREFS_FILE = "gank_device_id.xml";
	protected static final String PREFS_DEVICE_ID = "gank_device_id";


	public static Helper getInstance() {
		if (instance == null) {
			instance = new Helper();
		}
		return instance;
	}

	/**
	 * Finishes the activity, then ends the process with System.exit(0), so no code after this call
	 * runs.
	 */
	public void recycle(){
		mAppActivity.finish();
		System.exit(0);
	}

	/**
	 * Stores the activity first, because ThirdSdkHelper, AdsHelper and ComWebView all receive it.
	 * The ad SDK starts only when the oppo_ads_tag string resource parses to 1.
	 */
	public static void init(AppActivity activity){
		mAppActivity	= activity;
		ThirdSdkHelper.getInstance().doSdkInit(mAppActivity);
		if (getOPPOAdsTag() == 1) {
			AdsHelper.getInstance().initSDK(mAppActivity);//初始化SDK
		}
		ComWebView.getInstance().init(mAppActivity);
	}
	/**
	 * Writes SPLASH_ into the "myPreference" file. commit() writes to disk before the method
	 * returns.
	 */
	public static void setSplashTag(int i) {
		SharedPreferences pre_splash = mAppActivity.getSharedPreferences("myPreference", mAppActivity.MODE_PRIVATE);
		SharedPreferences.Editor editor =  pre_splash.edit();
		editor.putInt("SPLASH_", i);
		editor.commit();
	}

	/**
	 * Follows the shared pattern: store the handle and payload, then post the event to the UI
	 * thread. The payload reaches the SDK through mExData.
	 */
	public static void cmgeLogin(String exData,int handId) {
		mHandlerId = handId;
		setExData(exData);
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Helper.getInstance().HandMethod(CMGE_LOGIN, Helper.getExData());
			}
		});
	}

	/**
	 * Delegates to ThirdSdkHelper and returns its int unchanged.
	 */
	public static int canAutoLogin(){
		return ThirdSdkHelper.getInstance().canAutoLogin(mAppActivity);
	}

	/**
	 * Same pattern as cmgeLogin. The AUTO_LOGIN case sends only the handle and ignores mExData.
	 */
	public static void SdkAutoLogin(String exData,int handId) {
		mHandlerId = handId;
		setExData(exData);
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Helper.getInstance().HandMethod(AUTO_LOGIN, Helper.getExData());
			}
		});
	}

	/**
	 * Posts CMGE_LOGOUT. HandMethod records SDK_LOGIN_TYPE_QUIT before it calls doSdkQuit.
	 */
	public static void quitGame(String exData,int handId){
		mHandlerId = handId;
		setExData(exData);
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Helper.getInstance().HandMethod(CMGE_LOGOUT, Helper.getExData());
			}
		});
	}

	/**
	 * Posts CMGE_SWITCH_LOGIN. HandMethod records SDK_LOGIN_TYPE_SWITCH and calls doSdkSwitch
	 * without a handle.
	 */
	public static void switchLogin(String exData, int handId){
		 mHandlerId = handId;

		setExData(exData);
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Helper.getInstance().HandMethod(CMGE_SWITCH_LOGIN, Helper.getExData());
			}
		});
	}

	/**
	 * Posts CMGE_BANG_LOGIN. In HandMethod that case only records SDK_LOGIN_TYPE_BANG and makes no
	 * SDK call.
	 */
	public static void visitorUserLogin(String exData,int handId){
		mHandlerId = handId;
		setExData(exData);
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Helper.getInstance().HandMethod(CMGE_BANG_LOGIN, Helper.getExData());
			}
		});
	}

	/**
	 * Posts CMGE_VISITOR_LOGIN_VIEW, which opens the re-login view with the stored handle.
	 */
	public static void visitorLoginView(String exData,int handId){
		mHandlerId = handId;
		setExData(exData);
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Helper.getInstance().HandMethod(CMGE_VISITOR_LOGIN_VIEW, Helper.getExData());
			}
		});
	}

	/**
	 * Type 1 dispatches TENCENT_QQ_LOGIN, type 2 dispatches TENCENT_WX_LOGIN, and type 0 falls
	 * through to SdkAutoLogin. Any other type only stores the handle. Types 1 and 2 call
	 * HandMethod on the caller's thread instead of posting to the UI thread.
	 */
	public static void tencentLogin(int type, int handId) {

		mHandlerId = handId;
		if (type == 1) {
			getInstance().HandMethod(TENCENT_QQ_LOGIN, "");
		} else if (type == 2) {
			getInstance().HandMethod(TENCENT_WX_LOGIN, "");
		} else if (type == 0) {
			Helper.SdkAutoLogin("",mHandlerId);
		}
	}

	/**
	 * indexOf(...) > 0 only substitutes the app name when "%s" is not at index 0. A title that
	 * starts with "%s" is passed through unformatted.
	 */
	public static void shareImgToWeChat(int type, String tItle, String tDes, String ImgPath,boolean isFriend,int handId) {
		mHandlerId = handId;
		final String appName = getAppName();
		// Example: with app name "X", "Play %s now" becomes "Play X now", while "%s invites you"
		// is sent unchanged.
		if(tItle.indexOf("%s")>0)
			shareTitle = String.format(tItle, appName);	
		else
			shareTitle = tItle;
		
		if(tDes.indexOf("%s")>0)
			shareDes = String.format(tDes, appName);	
		else
			shareDes = tDes;		
		shareImgPath = ImgPath;
		// Defaults to 0, and becomes 1 only when isFriend is true.
		shareScene = 0;
		if(isFriend)
			shareScene = 1;
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The JSON is built inside the Runnable from the static fields, so it carries
				// whatever values those fields hold when the Runnable runs.
				JSONObject data = new JSONObject();
				try {
					data.put("title", shareTitle);
					data.put("des", shareDes);
					data.put("path", shareImgPath);
					data.put("shareScene", shareScene);
					// HandMethod sends this event to doSdkShare under the TENCENT_WX_SHARE code.
					// The image case differs from a link share only by the "path" key in place of
					// "url".
					Helper.getInstance().HandMethod(TENCENT_WX_SHARE_IMG, data.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	

	/**
	 * Applies the same "%s" rule as shareImgToWeChat. An stype of 1 sends TENCENT_QQ_SHARE and 2
	 * sends TENCENT_WX_SHARE; any other value stores and logs the fields but posts nothing.
	 */
	public static void tencentShare(int type, String tItle, String tDes, String tUrl, int stype, int shsc,int handId) {

		mHandlerId = handId;
		final String appName = getAppName();
		if(tItle.indexOf("%s")>0)
			shareTitle = String.format(tItle, appName);	
		else
			shareTitle = tItle;
		
		if(tDes.indexOf("%s")>0)
			shareDes = String.format(tDes, appName);	
		else
			shareDes = tDes;		
		shareUrl = tUrl;
		shareScene = shsc;
		DouzhiUtils.DebugLog("tencentShare shareTitle : " + shareTitle + ",shareDes:" + shareDes  + ",shareScene:" + shareScene);
		if (stype == 1) {
			mAppActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject data = new JSONObject();
					try {
						data.put("title", shareTitle);
						data.put("des", shareDes);
						data.put("url", shareUrl);
						data.put("shareScene", shareScene);
						Helper.getInstance().HandMethod(TENCENT_QQ_SHARE, data.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else if (stype == 2) {
			mAppActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JSONObject data = new JSONObject();
					try {
						data.put("title", shareTitle);
						data.put("des", shareDes);
						data.put("url", shareUrl);
						data.put("shareScene", shareScene);
						Helper.getInstance().HandMethod(TENCENT_WX_SHARE, data.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Parses the order, fills in the project id from the manifest, and builds the callback info.
	 * It then posts a dispatch keyed on pay type: 3 goes to the normal SDK pay, 1 to ALI_PAY and 2
	 * to WX_PAY. Any other pay type dispatches nothing.
	 */
	public static void cmgePay(String JsonData,int handId) {
		mHandlerId = handId;
		DouzhiUtils.DebugLog("cmgePay JsonData"+JsonData);
		mPayOrders = new PayOrders(JsonData);
		mPayOrders.setDzProjectId(getProjectId());

		// An empty version is replaced with the installed versionName, which the callback JSON
		// below then carries.
		if(mPayOrders.getDzVersion().length() < 1){
			mPayOrders.setDzVersion(getCurrentVersion());
		}
		DouzhiUtils.DebugLog("cmgePay feedid "+mPayOrders.getDzFeedId()+mPayOrders.getDzStrFeedId()+" extData "+mPayOrders.getDzExtData());
		// A props type or id of -1 means there is no item, so the callback info is set to an empty
		// string. Otherwise, with proType 5 and proId 7, it becomes
		// {"projectId":…,"userId":…,"proType":5,"proId":7,"version":…}.
		if (mPayOrders.getDzPropsType() == -1 || mPayOrders.getDzPropsId() == -1) {
			mPayOrders.setDzCallbackInfo("");
		}else{
			JSONObject data = new JSONObject();
			try {
				data.put("projectId", mPayOrders.getDzProjectId());
				data.put("userId", mPayOrders.getDzUserId());
				data.put("proType", mPayOrders.getDzPropsType());
				data.put("proId", mPayOrders.getDzPropsId());
				data.put("version", mPayOrders.getDzVersion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
			mPayOrders.setDzCallbackInfo(data.toString());
			DouzhiUtils.DebugLog("cmgePay info : "+mPayOrders.getDzCallbackInfo() );
		}
		mAppActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// The pay type is read when the Runnable runs, from the order stored above.
				int payType = mPayOrders.getDzPayType();
				if(payType == 3){
					Helper.getInstance().HandMethod(CMGE_PAY_NORMAL, "");
				}else if(payType == 1){
					Helper.getInstance().HandMethod(ALI_PAY, "");
				}else if(payType == 2){
					Helper.getInstance().HandMethod(WX_PAY, "");
				}
			}
		});
	}
	/**
	 * Passes furl as extData to the CMGE_APP_JUMP case, which hands it to doAppJump. The
	 * mHandlerId is left unchanged.
	 */
	public static void jumpComment(final String furl, String b){
		mAppActivity.runOnUiThread(new Runnable(){				
			@Override
			public void run() {
				Helper.getInstance().HandMethod(CMGE_APP_JUMP, furl);
			}
		});	
	}
	
	/**
	 * Single dispatcher for all SDK events. It is meant to run on the UI thread, and most cases
	 * take the handle from mHandlerId rather than from a parameter.
	 */
	public void HandMethod(int event,String extData) { // 接收消息
		switch (event) {
			case CMGE_LOGIN:
				// The login type is recorded before the SDK call, so code reached from that call
				// reads the new value through getSdkLoginType.
				setSdkLoginType(SDK_LOGIN_TYPE_NORMAL);
				ThirdSdkHelper.getInstance().doSdkLogin(mAppActivity, getExData(),getCurHandlerId());
				break;
			case AUTO_LOGIN:
				ThirdSdkHelper.getInstance().doSdkAutoLogin(mAppActivity, getCurHandlerId());
				break;
			case CMGE_PAY_NORMAL:
				// This case passes the PayOrders object itself, while the ALI and WX cases pass
				// its JSON and first skip the call when no order exists.
				ThirdSdkHelper.getInstance().doSdkPay(mAppActivity,mPayOrders,getCurHandlerId());
				break;
			case CMGE_LOGOUT:
				setSdkLoginType(SDK_LOGIN_TYPE_QUIT);
				ThirdSdkHelper.getInstance().doSdkQuit(mAppActivity);
				break;
			case CMGE_SWITCH_LOGIN:
				setSdkLoginType(SDK_LOGIN_TYPE_SWITCH);
				ThirdSdkHelper.getInstance().doSdkSwitch(mAppActivity);
				break;
			case CMGE_BANG_LOGIN:
				setSdkLoginType(SDK_LOGIN_TYPE_BANG);
				break;
			case CMGE_VISITOR_LOGIN_VIEW:
				ThirdSdkHelper.getInstance().displayReLoginView(mAppActivity, getCurHandlerId());
				break;
			case CMGE_APP_JUMP:
				ThirdSdkHelper.getInstance().doAppJump(mAppActivity, extData);
				break;
			case ALI_PAY:
				if(mPayOrders!=null){
					ThirdSdkHelper.getInstance().doAliPay(mAppActivity, mPayOrders.getJsonData(),getCurHandlerId());
				}
				break;
			case WX_PAY:
				if(mPayOrders!=null){
					ThirdSdkHelper.getInstance().doWXPay(mAppActivity,mPayOrders.getJsonData(),getCurHandlerId());
				}
				break;
			// Both login events call the same doQQWXLogin with only the handle, so the event code
			// itself does not tell the SDK which login was chosen.
			case TENCENT_QQ_LOGIN:
				setSdkLoginType(SDK_LOGIN_TYPE_NORMAL);
				ThirdSdkHelper.getInstance().doQQWXLogin(mAppActivity, getCurHandlerId());
				break;
			case TENCENT_WX_LOGIN:
				setSdkLoginType(SDK_LOGIN_TYPE_NORMAL);
				ThirdSdkHelper.getInstance().doQQWXLogin(mAppActivity, getCurHandlerId());
				break;
			case TENCENT_QQ_SHARE:
				ThirdSdkHelper.getInstance().doSdkShare(mAppActivity, getCurHandlerId(), TENCENT_QQ_SHARE, extData);
				break;
			// Falls through to the share case, so an image share and a link share both reach
			// doSdkShare as TENCENT_WX_SHARE.
			case TENCENT_WX_SHARE_IMG:
			case TENCENT_WX_SHARE:
				ThirdSdkHelper.getInstance().doSdkShare(mAppActivity, getCurHandlerId(), TENCENT_WX_SHARE, extData);
				break;
			case Reyun_Register:
				DouzhiUtils.DebugLog("reyun Helper Reyun_Register");
				ThirdSdkHelper.getInstance().doReyunRegister(mAppActivity,extData);
				break;
			case Reyun_Login:
				DouzhiUtils.DebugLog("reyun Helper Reyun_Login");
				ThirdSdkHelper.getInstance().doReyunLogin(mAppActivity,extData);
				break;
			case PDD_RegisterType:
				DouzhiUtils.DebugLog("PDD Helper PDD_RegisterType");
				ThirdSdkHelper.getInstance().doPddRegisterType(mAppActivity,extData);
				break;	
			// Unknown event codes are ignored.
			default:

				break;
		}
	}


	/**
	 * Only stores the activity and runs none of the SDK setup in init(AppActivity). The cast
	 * throws ClassCastException if the context is not an AppActivity.
	 */
	public static void  init(Context activity){
		mAppActivity = (AppActivity)activity;
	}
	
	public static int getProjectId(){
		int projectId = 0;
		try {
			// Reads the PROJECT_ID meta-data, defaulting to 0. The lookup needs the manifest to
			// declare meta-data, because appInfo.metaData is dereferenced directly.
			ApplicationInfo appInfo = mAppActivity.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			projectId = appInfo.metaData.getInt("PROJECT_ID", 0);	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return projectId;
	}
	
	public static String getCurrentVersion(){
		// Returns null when the package lookup fails. When versionName is missing it returns the
		// four-character string "null", not a null reference.
		String version = null;
		PackageManager packageManager = mAppActivity.getPackageManager();
		try {
            PackageInfo packageInfo = packageManager.getPackageInfo(mAppActivity.getPackageName(), PackageManager.GET_ACTIVITIES);
            if(packageInfo != null){
            	version = packageInfo.versionName == null? "null":packageInfo.versionName;
            }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static int getCurrentVersionCode(){
		// Stays 0 when the package lookup fails.
		int versionCode = 0;
		PackageManager packageManager = mAppActivity.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(mAppActivity.getPackageName(), PackageManager.GET_ACTIVITIES);
			if(packageInfo != null){
				versionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * Static so the posted Runnable can read it. A later call made before that Runnable runs
	 * changes the URL it opens.
	 */
	private static String webUrl = "";
	public static void showWebView(String url){
		DouzhiUtils.DebugLog("showWebView - url:" + url);
		webUrl = url;
		mAppActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {

				ComWebView.getInstance().showWebView(webUrl);
			}
		});
	}

	public int getCurHandlerId(){
		return mHandlerId;
	}
	public static int getSdkLoginType() {
		return mSdkLoginType;
	}
	public static void setSdkLoginType(int loginType) {
		mSdkLoginType = loginType;
	}
	public static void setExData(String exData) {
		mExData = exData;
	}
	public static String getExData() {
		return mExData;
	}
	public static String getPackageName(){
		if(mAppActivity == null)
			return "";
		return mAppActivity.getPackageName();
	}

	/**
	 * On API 23 or later with a targetSdkVersion above 22, returns "" when READ_PHONE_STATE is not
	 * granted. Every other path returns PSNative.getOpenUDID().
	 */
	public static String getDeviceUUID(){
		int currentapiVersion=android.os.Build.VERSION.SDK_INT;
		int sdkVersion=mAppActivity.getApplicationInfo().targetSdkVersion;
		DouzhiUtils.DebugLog("currentapiVersion=="+currentapiVersion);
		DouzhiUtils.DebugLog("sdkVersion=="+sdkVersion);
		//22及以下没有危险权限及安全弹窗
		if (currentapiVersion >= Build.VERSION_CODES.M && sdkVersion > 22){
			DouzhiUtils.DebugLog("currentapiVersion");
			if (ContextCompat.checkSelfPermission(mAppActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return "";
			}
		}
		else {
			DouzhiUtils.DebugLog("getOpenUDID");
			return PSNative.getOpenUDID();
		}
		return PSNative.getOpenUDID();
	}
	/**
	 * Returns three comma-separated fields, udid,oaid,androidId, with some left empty. Without the
	 * permission on the runtime-permission path it returns ",oaid,androidId". With the permission
	 * it returns "udid,oaid,". On older systems or targets it returns "udid,,androidId".
	 */
	public static String getDeviceIMEI() {
		int currentapiVersion=android.os.Build.VERSION.SDK_INT;
		int sdkVersion=mAppActivity.getApplicationInfo().targetSdkVersion;
		DouzhiUtils.DebugLog("currentapiVersion=="+currentapiVersion);
		DouzhiUtils.DebugLog("sdkVersion=="+sdkVersion);
		//22及以下没有危险权限及安全弹窗
		if (currentapiVersion >= Build.VERSION_CODES.M && sdkVersion > 22){
			DouzhiUtils.DebugLog("currentapiVersion");
			if (ContextCompat.checkSelfPermission(mAppActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				DouzhiUtils.DebugLog("android6.0以上未获得权限,"+ DevicesUtil.getOaid()+","+getAndroidID());
				return "," + DevicesUtil.getOaid() + "," + getAndroidID();
			}
			DevicesUtil.getOaid();
			return PSNative.getOpenUDID() + ","+DevicesUtil.getOaid()+",";
		}
		return PSNative.getOpenUDID() + ","+ "," + getAndroidID();
	}
	/**
	 * Computes the id once and caches it in the static uuid, checking it twice with a lock on the
	 * activity. It first tries the stored preference. Next it tries a name-based UUID from
	 * ANDROID_ID, so the same ANDROID_ID always gives the same UUID. Last it tries the telephony
	 * device id, or a random UUID when that is null. The chosen value is then saved.
	 */
	public static String getAndroidID(){
		if (uuid == null) {
			synchronized (mAppActivity) {
				if (uuid == null) {
					final SharedPreferences prefs = mAppActivity.getSharedPreferences(
							PREFS_FILE,
							0);
					final String id = prefs.getString(PREFS_DEVICE_ID, null);
					if (id != null) {
						uuid = id;
					} else {
						final String androidId = Settings.Secure.getString(
								mAppActivity.getContentResolver(),
								Settings.Secure.ANDROID_ID);
						DouzhiUtils.DebugLog("androidId=="+androidId);
						try {
							// When ANDROID_ID equals this literal, the code falls back to the
							// device id or a random UUID instead.
							if (!"9774d56d682e549c".equals(androidId)) {
								uuid=UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
								DouzhiUtils.DebugLog("uuid equals=="+uuid);
							} else {
								ActivityCompat.checkSelfPermission(mAppActivity, Manifest.permission.READ_PHONE_STATE);
								final String devId =((TelephonyManager) mAppActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
								uuid = ( devId!=null ? UUID.nameUUIDFromBytes(devId.getBytes("utf8")) : UUID.randomUUID() ).toString();
								DouzhiUtils.DebugLog("ActivityCompat uuid equals=="+uuid);
							}
							// Persisting the value keeps a random UUID stable across launches;
							// without this step it would change on every process start.
							prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
						} catch (UnsupportedEncodingException e) {
							// The "utf8" charset name is one the Java runtime accepts, so this
							// wrapper only turns the checked exception into an unchecked one.
							throw new RuntimeException(e);
						}

					}
				}

			}
		}
		return uuid;

	}
	/**
	 * Finds the first non-loopback IPv4 address, asks its interface for the hardware address, and
	 * formats it as colon-separated hex. Any exception, including a null address or a null
	 * hardware address, leaves the result null.
	 */
	public static String getLocalMacAddressFromIp(){
		String mac_s= null;
		try {
			byte[] mac;

			NetworkInterface ne= NetworkInterface.getByInetAddress(getLocalInetAddress());

			mac = ne.getHardwareAddress();

			mac_s = byte2hex(mac);
		}
		catch (Exception e) {
		}
		return mac_s;
	}
	/**
	 * Example: the bytes {0x0A, (byte)0xFF} give "0A:FF". Masking with 0xFF turns the negative
	 * byte -1 into "ff" rather than "ffffffff". The padding keeps two digits per byte, and an
	 * empty array gives "".
	 */
	private static String byte2hex(byte[] b) {
		StringBuffer sb = new StringBuffer();

		String tmp = null;

		for (int i = 0; i < b.length; i++) {
			// 将每个字节与0xFF进行与运算，再借助于Integer转化为16进制
			tmp = Integer.toHexString(b[i] & 0XFF);
			if(tmp.length()==1)
				tmp = "0"+tmp;
			if (i == 0) {
				sb.append(tmp);
			} else {
				sb.append(":" + tmp);
			}
		}

		return sb.toString().toUpperCase();

	}
	/**
	 * Scans every interface and stops at the first address that is not loopback and contains no
	 * ':'. Returns null when no address matches or when listing the interfaces fails.
	 */
	private static InetAddress getLocalInetAddress(){

		InetAddress ip=null;

		try {
			//列举
			Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
			while (en_netInterface.hasMoreElements()) {//是否还有元素
				NetworkInterface ni= en_netInterface.nextElement();//得到下一个元素
				Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到一个ip地址的列举
				while (en_ip.hasMoreElements()) {
					ip = en_ip.nextElement();
					// A ':' in the host address marks IPv6. Rejected addresses reset ip to null,
					// so an interface holding only loopback or IPv6 addresses does not end the
					// outer loop.
					if(!ip.isLoopbackAddress()&&ip.getHostAddress().indexOf(":")==-1)
						break;
					else
						ip= null;
				}

				if(ip!=null){
					break;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}

		return ip;
	}
	/**
	 * When RECORD_AUDIO is already granted, or the runtime-permission path does not apply, it
	 * replies 1 at once. Otherwise it shows the request with request code 1 and keeps the handle
	 * in mHandlerId without replying.
	 */
	public static void openYvccManager(int handID){
		mHandlerId = handID;
		int currentapiVersion=android.os.Build.VERSION.SDK_INT;
		int sdkVersion=mAppActivity.getApplicationInfo().targetSdkVersion;
		if (currentapiVersion >= Build.VERSION_CODES.M && sdkVersion > 22){
			if (ContextCompat.checkSelfPermission(mAppActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(mAppActivity, new String[]{Manifest.permission.RECORD_AUDIO},1);
			} else {
				//已经有权限了
				callbackLua(1);
			}
		}else{
			callbackLua(1);
		}
	}

	public static  void callbackLua(final int code){
		// Runs on the GL thread, where the Lua bridge is called. Example: code 1 is sent as "1",
		// after which the function is released and the handle reset. A second callback for the
		// same request therefore does nothing, because of the >0 check.
		mAppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if(mHandlerId>0)
				{
					final String result = String.format("%d",code);
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mHandlerId, result);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(mHandlerId);
					mHandlerId = -1;
					Log.d("common tool ","callbackLua " + result);
				}
			}
		});
	}
	
	public static int getNetWorkType() {
		 
        return  PSNetwork.getInternetConnectionStatus();
    }
	
	public static void openNativeCamera(String url_userinfo, String userID, int iHandlerID) {
		int sdkVersion=mAppActivity.getApplicationInfo().targetSdkVersion;
		int currentapiVersion=android.os.Build.VERSION.SDK_INT;
		// LOLLIPOP_MR1 is API 22, so this is the same API-23-and-above gate used by the other
		// permission checks.
		if (currentapiVersion > Build.VERSION_CODES.LOLLIPOP_MR1 && sdkVersion > 22){
			DouzhiUtils.DebugLog("currentapiVersion");
			if (ContextCompat.checkSelfPermission(mAppActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				// While either permission is missing it only shows the request with code 2 and
				// does not open the activity.
				ActivityCompat.requestPermissions(mAppActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
			} else {
				//已经有权限了
				int iUserID = 0;
				try {
					// A userID that is not a number, such as "abc", is sent as 0.
					iUserID = Integer.parseInt(userID);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(mAppActivity, UserInfoActivity.class);
				Bundle bd = new Bundle();
				bd.putString("url", url_userinfo);
				bd.putInt("userId", iUserID);
				// The handle travels in the Intent extras instead of through mHandlerId.
				bd.putInt("HandlerID", iHandlerID);
				intent.putExtras(bd);
				mAppActivity.startActivity(intent);
			}
		}else{
			int iUserID = 0;
			try {
				iUserID = Integer.parseInt(userID);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(mAppActivity, UserInfoActivity.class);
			Bundle bd = new Bundle();
			bd.putString("url", url_userinfo);
			bd.putInt("userId", iUserID);
			bd.putInt("HandlerID", iHandlerID);
			intent.putExtras(bd);
			mAppActivity.startActivity(intent);
		}
		
	}

	public static void openWebViewActivity(String url_userinfo,int isLandscape, int iHandlerID) {
		Log.e("cocos2dx - gg","WebViewActivity - isLandscape:" + isLandscape);
		Intent intent = null;
		// An isLandscape of 1 opens WebViewActivity; any other value opens WebViewActivity_l.
		if(isLandscape == 1) {
			intent = new Intent(mAppActivity, WebViewActivity.class);
		}else {
			intent = new Intent(mAppActivity, WebViewActivity_l.class);
		}
		Bundle bd = new Bundle();
		bd.putString("url", url_userinfo);
		bd.putInt("HandlerID", iHandlerID);
		intent.putExtras(bd);
		mAppActivity.startActivity(intent);
		
	}
	public static String getFillterWords(String s) {
		return TexasWordsFilter.getFilterString(s);
	}
	public static int getChanelID(){
		int channel = 0;
		try {
			ApplicationInfo appInfo = mAppActivity.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 when the key is absent.
			channel = appInfo.metaData.getInt("DOUZHI_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	/**
	 * Compares the app versionName with the VER_RES_NAME meta-data segment by segment. Segments of
	 * equal length are compared as strings; of other lengths, the longer (the larger number) wins,
	 * so "1.0.9" vs "1.0.10" returns "1.0.10" and "1.0.10" vs "1.0.9" returns "1.0.10". If every
	 * shared segment is equal, the app version wins.
	 */
	public static String getProjectVer(){
		String retVer = "";
		try {

			PackageManager pm = mAppActivity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			ApplicationInfo appInfo = mAppActivity.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String strMeatVer = pi.versionName;
			String strResVer = appInfo.metaData.getString("VER_RES_NAME");

			String [] meataVer =  strMeatVer.split("\\.");
			String [] resVer =  strResVer.split("\\.");

			int Minlen = meataVer.length > resVer.length ? resVer.length : meataVer.length;

			for(int i = 0; i < Minlen; i++){
				int cha = meataVer[i].length() - resVer[i].length();
				if(cha == 0)
				{
					if( meataVer[i].compareTo(resVer[i]) > 0){
						retVer = strMeatVer;
						break;
					}else if(meataVer[i].compareTo(resVer[i]) < 0){
						retVer = strResVer;
						break;
					}else if(i == Minlen - 1){
						retVer = strMeatVer;
						break;
					}else{
						continue;
					}
				}else{
					// Segments of different length decide by length alone. Equal-length digit
					// strings compare with compareTo in numeric order, so "1.3.2" vs "1.2.9"
					// returns the app version at the second segment.
					retVer = cha > 0 ? strMeatVer : strResVer;
					break;
				}

			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A failed package lookup returns this fixed version string.
			retVer = "1.0.4";
		}
		return retVer;
	}
	public static int getPlatformId(){
		int id = 0;
		try {
			ApplicationInfo appInfo = mAppActivity.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// This id names the login files read and written below.
			id = appInfo.metaData.getInt("DOUZHI_PLATFORM_ID");
			DouzhiUtils.DebugLog("getPlatformId id == "+id);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}
	public static int getAdTJAppId(){
		// The initial value is kept only when the lookup throws. If the key is absent, getInt
		// returns 0 instead.
		int id = 10000133;
		try {
			ApplicationInfo appInfo = mAppActivity.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			id = appInfo.metaData.getInt("ADS_TJ_APPID");
			DouzhiUtils.DebugLog("ADS_TJ_APPID =="+id);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public static int getReleaseMode(){
		int id = 0;
		try {
			ApplicationInfo appInfo = mAppActivity.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			id = appInfo.metaData.getInt("DOUZHI_RELEASE_MODE");
			DouzhiUtils.DebugLog("getReleaseMode id =="+id);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}
	public static String getCopyRoomNum(){
		// Resets the result, posts the clipboard read to the UI thread, then waits at most 100 ms.
		// Whatever s_RoomNum holds after the wait is returned, which is "" if the read has not
		// finished or the clipboard holds no plain text.
		s_RoomNum = "";
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager mClipboardManager = (ClipboardManager)  mAppActivity.getSystemService(mAppActivity.CLIPBOARD_SERVICE);
				if (mClipboardManager.hasPrimaryClip() &&
						mClipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
					ClipData.Item item =mClipboardManager.getPrimaryClip().getItemAt(0);
					s_RoomNum = item.getText().toString();
					synchronized (s_RoomNum) {
						s_RoomNum.notify();
					}
				}
			}
		});
		synchronized (s_RoomNum) {
			try {
				s_RoomNum.wait(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return s_RoomNum;
	}

	public static void copyRoomNum(final int num){
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager mClipboardManager = (ClipboardManager) mAppActivity.getSystemService(mAppActivity.CLIPBOARD_SERVICE);
				// Writes num as decimal text with a null label, replacing the current clip.
				mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""+num));
			}
		});
	}

	/**
	 * Writes jsondata, encoded with the platform default charset, to
	 * <loginPath>plat<id>_data_mi.bin and replaces any earlier file. For platform 3 the name is
	 * "plat3_data_mi.bin". Paths are joined with no separator, so getLoginPath must end with one.
	 * A null path writes nothing.
	 */
	public static void saveLoginInfo(String jsondata){
		String path = DouzhiUtils.getLoginPath();
		if(path == null)
			return;
		byte[] data = jsondata.getBytes();
		int size = data.length;
		try {
			String filename = "plat"+getPlatformId()+"_data_mi.bin";
			File dst = new File(path+filename);
			FileOutputStream out = new FileOutputStream(dst);
			out.write(data, 0, size);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the file that saveLoginInfo writes, in 1024-byte chunks, and decodes it with the
	 * default charset. Returns "" when the file is missing or a read fails.
	 */
	public static String  getLoginJiamiInfo(){
		String out = "";
		String path = DouzhiUtils.getLoginPath();

		try {
			String filename = "plat"+getPlatformId()+"_data_mi.bin";
			File dst = new File(path+filename);
			FileInputStream in =   new FileInputStream(dst);
			ByteArrayOutputStream bs  = new ByteArrayOutputStream();
			int count = 0;
			byte[] buf = new byte[1024];
			while((count = in.read(buf)) != -1){
				bs.write(buf,0,count);
			}
			bs.close();
			in.close();
			out = bs.toString();
		} catch (IOException e) {
		}
		return out;
	}

	/**
	 * Returns 1 when the _mi file exists and 0 otherwise.
	 */
	public static int getHasJiamiFile(){
		int out = 0;
		String path = DouzhiUtils.getLoginPath();
		String filename = "plat"+getPlatformId()+"_data_mi.bin";
		File file = new File(path+filename);
		if (file.exists())
		{
			out = 1;
		}
		return out;
	}

	/**
	 * Reads plat<id>_data.bin, without the _mi suffix, which this class does not write. Returns ""
	 * on any IOException.
	 */
	public static String  getLoginInfo(){
		String out = "";
		String path = DouzhiUtils.getLoginPath();

		try {
			String filename = "plat"+getPlatformId()+"_data.bin";
			File dst = new File(path+filename);
			FileInputStream in =   new FileInputStream(dst);
			ByteArrayOutputStream bs  = new ByteArrayOutputStream();
			int count = 0;
			byte[] buf = new byte[1024];
			while((count = in.read(buf)) != -1){
				bs.write(buf,0,count);
			}
			bs.close();
			in.close();
			out = bs.toString();
		} catch (IOException e) {
		}
		return out;
	}
	public static String getAppName(){
		return mAppActivity.getResources().getString(R.string.app_name);
	}

	/**
	 * Reads ip_cfg_test.json from the login directory and returns "" on any IOException.
	 */
	public static String getIPConfigInfo(){
		String out = "";
		String path = DouzhiUtils.getLoginPath();
		try {
			String filename = "ip_cfg_test.json";
			File dst = new File(path+filename);
			FileInputStream in =   new FileInputStream(dst);
			ByteArrayOutputStream bs  = new ByteArrayOutputStream();
			int count = 0;
			byte[] buf = new byte[1024];
			while((count = in.read(buf)) != -1){
				bs.write(buf,0,count);
			}
			bs.close();
			in.close();
			out = bs.toString();
		} catch (IOException e) {
		}
		return out;
	}
	/**
	 * Each of these flag getters parses a string resource as an int. A value that is not numeric
	 * throws NumberFormatException to the caller.
	 */
	public static int getNeedSdkInit() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_sdk_init));
	}
	public static int getNeedSdkLogin() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_sdk_login));
	}
	public static int getNeedStringFee() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_sdk_string_fee));
	}
	public static int getNeedSetFee() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_sdk_num_fee));
	}
	public static int getMustNeedSdkPay() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.mustNeedSdkPay));
	}
	public static int getNeedSdkExit() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_sdk_exit));
	}
	public static int getHaveQQWXLogin() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_tencent_login));
	}
	public static int getHaveQQLogin() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_qq_login));
	}
	public static int getNeedCopyright() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_need_copyright));
	}
	public static int getNeedPopBang() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_sdk_pop_bang));
	}
	public static int getShowVersion() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_show_version));
	}
	
	public static int getNeedFastLogin() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_fast_logo));
	}
	
	public static int getShowSMRZ() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_smrz));
	}
	public static int getNeedFilteAllrWords() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_filter_all_words));
	}
	
	/**
	 * String resources like this one are returned as they are, without parsing.
	 */
	public static String getSwitchSceneBgName() {
		return mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.switch_bg_pic);
	}
	public static int getNeedYouKe() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_need_youke));
	}
	
	public static String getSplashScreenPic() {
		return mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.splashScreen_pic);
	}
	public static String getSetCfgInfo(){
		// Parses setting_configs as JSON and reserializes it, which compacts the formatting. If
		// parsing fails, the raw resource string is returned.
		String out = mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.setting_configs);
		DouzhiUtils.DebugLog("getSetCfgInfo "+out);
		try {	
			JSONObject json = new JSONObject(out);
			out = json.toString();
			DouzhiUtils.DebugLog("getSetCfgInfo "+out);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return out;
	}
	
	public static String getSDKLogoPic() {
		return mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.sdk_logo_pic);
	}

	public static String getCopyRightPic() {
		return mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.copyright_pic);
	}
	
	public static String getLogoName() {
		return mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.logo_pic);
	}
	
	public static String getLoginBgPic() {
		return mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.login_bg_pic);
	}
	
	public static String getLobbyBgPic() {
		return mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.lobby_bg_pic);
	}
	public static String getBeautyPic() {
		return mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.lobby_girl_pic);
	}
	public static int getPayType() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.pay_type));
	}
	
	public static int getChannelType() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.channel_type));
	}
	
	public static int getHasAllResource() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_all_res));
	}
	
	public static int getSiRenRoomFlag() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.io_si_ren_room));
	}
	
	public static int getGameStyle() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.game_style));
	}

    public static int getSupportFishFlag() {
        return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.support_fishFlag));
    }

	/**
	 * Builds the path from the APK directory and the file name derived from url, and returns
	 * silently when that file does not exist. Any exception thrown while starting the installer is
	 * caught and printed.
	 */
	public static void installApkFile(String url){
		String path = DouzhiUtils.getApkPath()+UpdateHelper.getApkFileName(url);
		File file = new File(path);
		Intent intent = new Intent();
		if(!file.exists()){
			return;
		}
		
		if(Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
			// setFlags replaces every flag, so it must come before addFlags; in the other order
			// the read-grant flag would be lost.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            /**
             *  参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致，   参数3  共享的文件
             */
            try
            {
				// This authority must match the FileProvider declared in the manifest, or
				// getUriForFile throws.
				String authority = mAppActivity.getPackageName() + ".fileprovider";
				Log.e("startUpdateGame","installApkFile - ss:" + authority);
            	Uri apkUri = FileProvider.getUriForFile(mAppActivity.getApplicationContext(), authority, file);
            	
				intent.setAction("android.intent.action.VIEW");
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");					
            }catch (Exception e){
            	e.printStackTrace();
            }
		}else{
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {		
			AppActivity.getContext().startActivity(intent);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns 0 for a missing file; otherwise the last-modified time in milliseconds since the
	 * epoch.
	 */
	public static long getFilelastModifiedTime(String filePath) {
		File f = new File(filePath);
		if (!f.exists()) {
			return 0;
		}else{
			return f.lastModified();
		}
	}
	public static PayOrders getmPayOrders() {
		return mPayOrders;
	}
	/**
	 * An instance method that sets the static order shared with cmgePay and HandMethod.
	 */
	public void setmPayOrders(PayOrders mPayOrders) {
		Helper.mPayOrders = mPayOrders;
	}
	
	public static int getAdTJTag() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.ads_tj_tag));
	}
	
	/**
	 * Acts as the gate for every ad call and for getMachineBrand and getADSDKVersion; only the
	 * value 1 enables them.
	 */
	public static int getOPPOAdsTag() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.oppo_ads_tag));
	}
	
	public static int getPreLoadAds() {
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.preLoad_ads));
	}
	
	/**
	 * Does nothing unless the ad tag is 1. The Runnable reads mHandlerId when it runs, so a later
	 * entry point can change which handle the video uses.
	 */
	public static void loadVideo(int handId){
		if (getOPPOAdsTag() == 1){
			mHandlerId = handId;
			mAppActivity.runOnUiThread(new Runnable(){
				
				@Override
				public void run() {
					AdsHelper.getInstance().showRewardVideoAD(mHandlerId);
				}
			});
		}
	}
	/**
	 * Stores the handle and advID, then shows an interstitial ad.
	 */
	public static void loadInterstitialAd(int handId, String advID){
		if (getOPPOAdsTag() == 1){
			mHandlerId = handId;
			mHandlerExData = advID;
			mAppActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AdsHelper.getInstance().showInterstitialAD();

				}
			});
		}
	}
	
	/**
	 * Stores the handle and advID, then calls the same showInterstitialAD as loadInterstitialAd;
	 * strCfgInfo is not passed on.
	 */
	public static void loadBannerAd(int handId, String strCfgInfo, String advID){
		if (getOPPOAdsTag() == 1){
			mHandlerId = handId;
			mHandlerExData = advID;
			mAppActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AdsHelper.getInstance().showInterstitialAD();

				}
			});
		}
	}
	
	public static void closeBannerAd(){
		if (getOPPOAdsTag() == 1){
			mAppActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AdsHelper.getInstance().closeBannerHBAD();
				}
			});
		}
	}
	
	public static void preLoadBannerAd(){
		if (getOPPOAdsTag() == 1){
			mAppActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AdsHelper.getInstance().preLoadBannerHBAD();

				}
			});
		}
	}

	/**
	 * Stores the handle and advID, then calls showBannerAD.
	 */
	public static void loadNativeAd(int handId, String advID){
		if (getOPPOAdsTag() == 1){
			mHandlerId = handId;
			mHandlerExData = advID;
			mAppActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AdsHelper.getInstance().showBannerAD();
				}
			});
		}
	}
	
	public static void closeNativeAd(){
		if (getOPPOAdsTag() == 1){
			mAppActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					AdsHelper.getInstance().closeBannerAD();
				}
				});
		}
	}
	
	public static String getMachineBrand(){
		String brand = "";
		// Reports Build.BRAND only when the ad tag is 1; otherwise returns "".
		if (getOPPOAdsTag() == 1){
			brand = Build.BRAND;
		}
		return brand;
	}

	/**
	 * Extracts the string under "data". Example: {"data":"abc"} posts "abc". Empty input, invalid
	 * JSON or a missing key posts "", and the result goes to Reyun_Register on the UI thread.
	 */
	public static void CallJavaRegister(String jsonData){
		String RegID = "";
		DouzhiUtils.DebugLog("reyun Helper RryunRegister  jsonString ="+jsonData);
		if(!TextUtils.isEmpty(jsonData)){
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				if(jsonObject.has("data")){
					RegID = jsonObject.getString("data");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		RegID += "";
		final String data = RegID;
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Helper.getInstance().HandMethod(Reyun_Register, data);
			}
		});
	}
	/**
	 * Same extraction as CallJavaRegister, but posts Reyun_Login.
	 */
	public static void CallJavaLogin(String jsonData){
		String RegID = "";
		DouzhiUtils.DebugLog("reyun Helper RryunLogin  jsonString ="+jsonData);
		if(!TextUtils.isEmpty(jsonData)){
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				if(jsonObject.has("data")){
					RegID = jsonObject.getString("data");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		RegID += "";
		final String data = RegID;
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Helper.getInstance().HandMethod(Reyun_Login, data);
			}
		});
	}

	/**
	 * Only forwards onDestroy to ThirdSdkHelper; unlike recycle, it neither finishes the activity
	 * nor exits the process.
	 */
	public static void exitGame(){
		ThirdSdkHelper.getInstance().onDestroy(mAppActivity);
	}

	public static void copyContentToClipBoard(String copy) {
		// Static so the posted Runnable can read it. Failures in the clipboard write are caught
		// and printed.
		s_copy = copy;
		mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ClipboardManager myClipboard;
					myClipboard = (ClipboardManager) mAppActivity.getSystemService(mAppActivity.CLIPBOARD_SERVICE);
					ClipData myClip = ClipData.newPlainText("Copied Text", s_copy);
					myClipboard.setPrimaryClip(myClip);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * Like the other resource flags, these parse strings as ints and throw on text that is not
	 * numeric.
	 */
	public static int getLogoShowUserProtocol(){
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.show_userpro));
	}
	public static int getShowKfService(){
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.show_kfxx));
	}
	public static int getShowZT(){
		return Integer.parseInt(mAppActivity.getResources().getString(com.peldevik.dz.klmj.zy.R.string.show_zt));
	}
	public static int getIsBaiDuChannel(){
		// Like the other meta-data readers, this returns 0 when the key is absent or the package
		// lookup fails.
		int id = 0;
		try {
			ApplicationInfo appInfo = mAppActivity.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			id = appInfo.metaData.getInt("show_baidu_channel");
			DouzhiUtils.DebugLog("show_baidu_channel =="+id);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static int boolReporting(){
		int id = 0;
		try {
			ApplicationInfo appInfo = mAppActivity.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			id = appInfo.metaData.getInt("bi_reporting");
			DouzhiUtils.DebugLog("bi_reporting =="+id);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	public static int RenameYM(){
		int id = 0;
		try {
			ApplicationInfo appInfo = mAppActivity.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			id = appInfo.metaData.getInt("rename_YM");
			DouzhiUtils.DebugLog("rename_YM =="+id);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Activates reporting only when the bi_reporting meta-data equals 1.
	 */
	public  static void HWReporting(){
		if(boolReporting() == 1){
			Reporting.getInstance().activateReport();
		}
	}
	

	// 获取广告SDK版本信息
	public static String  getADSDKVersion(){
		// Returns "" unless the ad tag is 1.
		String tag = "";
		if (getOPPOAdsTag() == 1){
			tag = AdsHelper.getInstance().getAdsVersion();
		}
		return tag;
	}
	public static int getCheckSupH5Game(){
		return 1;
	}
	public void onRequestPermissionsResult(final Activity activity,int requestCode,String[] permissions,int[] grantResults) {
	}
}
