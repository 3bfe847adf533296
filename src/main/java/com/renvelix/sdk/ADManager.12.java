package com.renvelix.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.util.ArrayMap;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.RewardAdListener;
import com.renvelix.sdk.utils.Logger;
import com.renvelix.sdk.utils.RandomData;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.lzy.okgo.model.Response;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qs.magic.sdk.listener.MagicVideoListener;
import com.qs.magic.sdk.view.MagicVideoView;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告管理类
 */
public final class ADManager {

	private static Activity mContext;
	private List<ADInfoData> mRVADList;
	private RewardAdListener mRewardAdListener;

	//广点通
	private RewardVideoAD mGDTRewardVideoAD;
	//TA
	private MagicVideoView mTaRewardVideoAD;
	// 穿山甲
	private TTRewardVideoAd mttRewardVideoAd;
	//快手
	private KsRewardVideoAd mKuaishouRewardVideoAd;
	private Timer mTimer;
	//快手广告ID对应是否可展示
	private ArrayMap<String, Boolean> mKuaiShouRVADCanShowList;
	//快手广告ID对应已加载的广告
	private ArrayMap<String, KsRewardVideoAd> mKuaishouRVADList;
	//快手广告超时list
	private ArrayMap<String, Boolean> mKuaiShouRVADTimeOutList;
	//TA广告ID对应是否可展示
	private ArrayMap<String, Boolean> mTARVADCanShowList;
	//TA广告ID对应已加载的广告
	private ArrayMap<String, MagicVideoView> mTARVADList;
	//TA 广告超时list
	private ArrayMap<String, Boolean> mTARVADTimeOutList;
	//TA广告ID对应广告关闭时间
	private ArrayMap<String, Long> mTARVADShowTimeList;
	//GDT广告ID对应是否可展示
	private ArrayMap<String, Boolean> mGDTRVADCanShowList;
	//TT广告ID对应广告关闭时间
	private ArrayMap<String, Long> mTTRVADShowTimeList;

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
				MagicVideoView mTaRewardVideoAD = new MagicVideoView(mContext, "sample", adinfo.getAdappid(),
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
			// On a refusal this writes the GDT showable map, not the Kuaishou one, for the
			// Kuaishou position ID.
			mGDTRVADCanShowList.put(adinfo.getAdposid(), false);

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
					mTTRVADShowTimeList.put(adinfo.getAdposid(),SystemClock.elapsedRealtime());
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
}
