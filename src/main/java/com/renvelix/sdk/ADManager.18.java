package com.renvelix.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.ArrayMap;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.Callback;
import com.renvelix.sdk.utils.DateUtil;
import com.renvelix.sdk.utils.HttpRequestData;
import com.renvelix.sdk.utils.Logger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qs.magic.sdk.view.MagicVideoView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ADManager {
	private static Activity mContext = null;
	//	广点通激励视频广告类
	private RewardVideoAD mGDTRewardVideoAD;
	private ArrayMap<String, RewardVideoAD> mGDTRVADList;
	private ArrayMap<String, TTRewardVideoAd> mTTRVADList;
	private ArrayMap<String, MagicVideoView> mTARVADList;
	// 头条激励广告类
	private TTRewardVideoAd mttRewardVideoAd;
	private TTAdNative mTTAdNative;
	// 广点通插屏H5广告,UnifiedInterstitialAD
	private UnifiedInterstitialAD mGdtIad;
	private TTInteractionAd mTtInteractionAd;
	private MagicVideoView mTaRewardVideoAD;
	private Timer mTimer;
	private RelativeLayout toastView;
	private NativeUnifiedADData ad;
	private NativeUnifiedADData gdtuiad;

	// 初始化是否成功
	private boolean isInitSuccess = false;
	// 用户输入的ID及卡片校验是否成功
	private boolean IDCardValidate = false;
	// 累计游戏时长（毫秒）
	private long playGameDate = 0;
	// 开发者输入用户年龄
	private int userAge = 0;
	// 服务器获取当天是否是节假日
	private int toDayIsHoliday = 0;
	//设置获取是否显示成年人开关弹窗
	private int realNameShow = 1;
	//设置是否开启认证系统
	private int isOpenCheck;

	private RelativeLayout readNameView;
	//关闭弹窗是否可以显示
	private boolean showCloseDialogDown;
	//实名弹窗是否显示出来
	private boolean hasRealNameShow;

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
			toDayIsHoliday();
		}
	}

	// 根据当天是否节假日检查累计游戏时长是否超限
	private void toDayIsHoliday() {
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
				// Triggers only once a whole 4th hour is reached, since hour > 3. With logging
				// enabled, the shorter min >= 10 test below is used instead, so the limit can be
				// tried quickly.
				if (hour > maxHour && !Logger.isLog()) {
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
			int errCode = json.getInt("suc");
			// Any value of "suc" other than 1 leaves the queued errors in place. A missing key or
			// unparsable body ends up in the catch and also keeps them.
			if (errCode == 1) {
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
		if (gdtuiad != null) {
			gdtuiad.destroy();
		}
		if (readNameView != null) {
			readNameView = null;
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
	private void showCloseDialog(final String str) {
		// Acts as a guard so only one close dialog is shown at a time; both buttons re-arm it. The
		// flag starts false, so the dialog appears only after something sets it to true.
		if (showCloseDialogDown) {
			showCloseDialogDown = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(str);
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

	//缓存数据
	private boolean isSave;

	//上次没有实名认证时间   月份
	private int noRealNameMonth;
	//上次没有实名认证时间   日数
	private int noRealNameDay;
	//错误上报
	private JSONArray adErrArr;
}
