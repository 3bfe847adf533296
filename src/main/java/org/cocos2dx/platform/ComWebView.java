/*
 * Shows a full-screen web page on top of the game activity and hides it again from a back button.
 * init inflates the web_view_dialog layout over the whole activity and hides its container;
 * showWebView later reveals that container, configures the WebView and loads the URL. init must be
 * called on the shared instance before showWebView, which relies on mActivity and layoutWebView
 * that init sets.
 */
package org.cocos2dx.platform;

import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.peldevik.dz.klmj.zy.R;

import org.cocos2dx.lua.AppActivity;

public class ComWebView {

    private static ComWebView instance = null;
    public static AppActivity mActivity = null;
    private RelativeLayout layoutWebView;

    /**
     * Lazily creates one shared instance on the first call; later calls return the same object.
     */
    public static ComWebView getInstance() {
        if (instance == null) {
            instance = new ComWebView();
        }
        return instance;
    }


    public void init(AppActivity activity) {
        Log.e("cocos2dx - gg", "comwebview - init");
        mActivity = activity;
        View dialog = View.inflate(mActivity, R.layout.web_view_dialog, null);
        // MATCH_PARENT in both directions makes the inflated layout cover the whole activity,
        // drawn above the content already set.
        mActivity.addContentView(dialog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layoutWebView = (RelativeLayout)mActivity.findViewById(R.id.web_view_id);  
        // Stays hidden until showWebView, so the overlay doesn't block the game after init.
        layoutWebView.setVisibility(View.GONE);
    }
    

    public void showWebView(String url) {
        layoutWebView.setVisibility(View.VISIBLE);
        Log.e("cocos2dx - gg", "comwebview - showWebView");
        WebView webView = (WebView) mActivity.findViewById(R.id.com_webview);

        // Settings are applied again on every call; since the same WebView is found each time,
        // repeated calls just set the same values.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        Log.e("cocos2dx - gg", "comwebview - showWebView 1111");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        Log.e("cocos2dx - gg", "comwebview - showWebView 2222");
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);



        settings.supportMultipleWindows();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);

        settings.setNeedInitialFocus(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);

        Log.e("cocos2dx - gg", "comwebview - showWebView 3333");
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            // Loads every link inside this same WebView and returns true, so navigation never
            // leaves it for another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("cocos2dx - gg", "comwebview - shouldOverrideUrlLoading" + url);
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("cocos2dx - gg", "comwebview - onPageFinished");	
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("cocos2dx - gg", "comwebview - onReceivedError"+errorCode);	
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        
        
        // The listener only hides the container, so the WebView keeps its page; each showWebView
        // call replaces the previous listener.
        Button backBtn = (Button)mActivity.findViewById(R.id.webview_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	 Log.e("cocos2dx - gg", "backBtn - setOnClickListener");
                	 layoutWebView.setVisibility(View.GONE);
                }
            });
        }
    }
}
