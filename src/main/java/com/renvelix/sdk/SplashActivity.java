/*
 * Shows one splash-screen ad through KsAdSDK and reports its lifecycle to a caller-supplied
 * SplashAdListener. The caller first stores the ad ids and the listener in static fields via
 * setSplashAdListener. onCreate then shows an empty placeholder, requests the ad and arms a
 * five-second timeout. A loaded ad arrives as a Fragment placed in the container, and its
 * interaction callbacks forward to the listener. Load error, timeout, show error, show end and
 * skip all go through gotoMainActivity, which finishes at once or, while paused, on the next
 * onResume.
 */
package com.renvelix.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.interfaces.SplashAdListener;
import com.renvelix.sdk.utils.Logger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;

public class SplashActivity extends AppCompatActivity {
    private static final String APP_WB_KEY = "YOUR_APP_WB_KEY";
    /**
     * Set by an ad click or by gotoMainActivity while paused; onResume checks it and finishes once
     * the activity is visible again.
     */
    private boolean mGotoMainActivity;
    private boolean mIsPaused;
    private boolean isSplashCanShow = false;
    private final Handler mHandler = new Handler();
    private static ADInfoData mAdinfo;
    /**
     * Both statics are dereferenced without null checks in onCreate and the ad callbacks, so
     * setSplashAdListener must run before this activity starts. They outlive the activity and keep
     * the last values set.
     */
    private static SplashAdListener mSplashAdListener;

    private ViewGroup mSplashAdContainer;
    private ViewGroup mEmptyView;
    private ImageView mSplashLogo;

    public SplashActivity() {
    }

    public static void setSplashAdListener(ADInfoData adinfo, SplashAdListener splashAdListener) {
        mAdinfo = adinfo;
        mSplashAdListener = splashAdListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("ADSDK_LOG", "SplashAd mAdinfo " );
        super.onCreate(savedInstanceState);
        Log.i("ADSDK_LOG", "SplashAd mAdinfo " );
        setContentView(R.layout.activity_splash);
        mEmptyView = (ViewGroup) findViewById(R.id.splash_ad_empty);
        mSplashAdContainer = (ViewGroup) findViewById(R.id.splash_ad_container);

        // The placeholder stays visible and the ad container hidden until an ad loads, so a failed
        // request leaves the screen unchanged.
        mEmptyView.setVisibility(View.VISIBLE);
        mSplashAdContainer.setVisibility(View.GONE);
        mSplashLogo = (ImageView) findViewById(R.id.sad_splash_logo);
        // Resolves the logo drawable by name at runtime, so the image is whatever drawable the
        // packaged app ships under that name.
        int splashLogoId = getResources().getIdentifier("sad_splash_logo", "drawable", getPackageName());

        mSplashLogo .setImageResource(splashLogoId);

        mEmptyView = (ViewGroup) findViewById(R.id.splash_ad_empty);
        mSplashAdContainer = (ViewGroup) findViewById(R.id.splash_ad_container);
        requestSplashScreenAd();
        // Give up on the splash ad if it has not loaded within 5 seconds
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is set only when an ad loads; a load error that arrives first removes
                // this check, so onError is not reported a second time.
                if(!isSplashCanShow){
                    mSplashAdListener.onError(-1, "time out");
                    gotoMainActivity();
                }
            }
        }, 5 * 1000);

    }

    public void requestSplashScreenAd() {
        Log.i("ADSDK_LOG", "SplashAd mAdinfo = "+ mAdinfo);
        KsAdSDK.init(getApplicationContext(),new SdkConfig.Builder().appId(mAdinfo.getAdappid())
                .showNotification(true).debug(false).build());
                // Long.parseLong throws NumberFormatException unless the position id is a plain
                // decimal number; "123" parses, but "12a" does not.
                long mSplashPosId = Long.parseLong(mAdinfo.getAdposid());
                KsScene mScene = new KsScene.Builder(mSplashPosId).build();
                KsAdSDK.getLoadManager().loadSplashScreenAd(mScene, new KsLoadManager.SplashScreenAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // removeCallbacksAndMessages(null) clears everything queued on mHandler,
                        // not one token. In this class that is only the timeout posted in
                        // onCreate.
                        mHandler.removeCallbacksAndMessages(null);
                        mSplashAdContainer.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                        mSplashAdListener.onError(code, msg);
                        showTips("开屏广告请求失败"+code+msg);
                        gotoMainActivity();
                    }

                    @Override
                    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                        // The flag is set before the fragment is built, so the timeout becomes a
                        // no-op even if showing the ad later fails.
                        isSplashCanShow = true;
                        mSplashAdContainer.setVisibility(View.VISIBLE);
                        showTips("开始数据返回成功");


                        Fragment fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                 showTips("开屏广告点击");
                                // Setting the flag instead of finishing means the activity closes
                                // on the next onResume, after the user comes back from whatever
                                // the click opened.
                                mGotoMainActivity = true;
                                mSplashAdListener.onAdClicked();

                            }

                            @Override
                            public void onAdShowError(int code, String extra) {

                                showTips("开屏广告显示错误 " + code+" extra "+extra);
                                mSplashAdListener.onError(code, extra);
                                gotoMainActivity();


                            }

                            @Override
                            public void onAdShowEnd() {
                                showTips("开屏广告显示结束");
                                mSplashAdListener.onADDismissed();
                                gotoMainActivity();
                            }

                            @Override
                            public void onAdShowStart() {
                                mSplashAdListener.onAdShow();
                                showTips("开屏广告显示开始");
                                // The placeholder is hidden only once the ad actually starts
                                // showing, not when it merely loads.
                                mEmptyView.setVisibility(View.GONE);

                            }

                            @Override
                            public void onSkippedAd() {
                                mSplashAdListener.onAdSkip();
                                showTips("用户跳过开屏广告");
                                gotoMainActivity();

                            }
                        });
                        // The load callback can arrive after the activity has started finishing,
                        // for example after the timeout, so the fragment is added only to a live
                        // activity. commitAllowingStateLoss also lets the commit go through after
                        // onSaveInstanceState has run.
                        if(!isFinishing()){
                            getSupportFragmentManager().beginTransaction().replace(R.id.splash_ad_container,
                                            fragment)
                                    .commitAllowingStateLoss();
                        }

                    }
                });
    }

    /**
     * The body is empty, so every showTips call in the ad callbacks does nothing.
     */
    void showTips(String tips) {
    }
    /**
     * Toasts only when Logger.isLog() is true. toast posts to the UI thread, so it can be called
     * from any thread.
     */
    private void toastAdType(String str) {
        if (Logger.isLog()) {
            toast(str);
        }
    }

    private void toast(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SplashActivity.this, str, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onPause() {
        Log.i("ADSDK_LOG", "SplashAd  onPause " );

        super.onPause();
        mIsPaused = true;
    }

    @Override
    protected void onResume() {
        Log.i("ADSDK_LOG", "SplashAd  onResume " );

        super.onResume();
        mIsPaused = false;
        if (mGotoMainActivity) {
            gotoMainActivity();
        }
    }

    /**
     * This only finishes the activity, and defers that while paused. Example: the timeout fires
     * while the user is in another app, so the flag is set; on return, onResume sees the flag and
     * calls back here, which now finishes.
     */
    private void gotoMainActivity() {
        if (mIsPaused) {
            mGotoMainActivity = true;
        } else {


            finish();
        }

    }
}
