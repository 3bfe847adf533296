package com.renvelix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.widget.FrameLayout;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.BannerAdListener;
import com.renvelix.sdk.interfaces.SplashAdListener;
import com.renvelix.sdk.utils.Logger;
import com.renvelix.sdk.utils.RandomData;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  广告API接口
 */
public final class ADManager {

	private SplashAdListener mSplashAdListener;
	/**
	 * Static, so the most recent Activity passed to showBannerAD stays referenced after that
	 * Activity finishes.
	 */
	private static Activity mContext;
	private FrameLayout mBannerAdContainer;
	private BannerAdListener mBannerAdListener;
	private List<ADInfoData> mBadADList;
	private Timer mTimer;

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
			if (adinfo.getSdktype() == 1) {
				if (adinfo.getStype() == 5) {//原生banner广告
					TTNativeBannerAD(adinfo);
				} else if (adinfo.getStype() == 7) {//模板banner广告
					TTNativeBannerExpressAD(adinfo);
				} else {//普通banner广告
					TTBannerAD(adinfo);
				}
			} else if (adinfo.getSdktype() == 2) {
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

    /**
     * 广点通原生banner广告
     */
    private NativeExpressAD GdtNativeExpressAD;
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
                                if (mNativeExpressADView.getBoundData().getAdPatternType() == 2) {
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
 }
