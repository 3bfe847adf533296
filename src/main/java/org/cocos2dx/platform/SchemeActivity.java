/*
 * An activity that inflates activity_scheme and finishes itself as soon as it is created, plus a
 * helper that loads a URL in the layout's WebView. In that helper, http and https links stay in
 * the WebView, while any other scheme is handed to the system as an ACTION_VIEW intent so another
 * app can open it. mActivity is set by the static init, apart from the activity's own lifecycle.
 */
package org.cocos2dx.platform;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevik.dz.klmj.zy.R;

import org.cocos2dx.lua.AppActivity;

public class SchemeActivity extends AppCompatActivity {
    private WebView reqWebView;
    public static AppActivity mActivity = null;
    private String url;
    public static void init(AppActivity activity) {
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme);
        // Calling finish inside onCreate sends the activity straight to onDestroy, without
        // onStart, onResume or onPause running.
        finish();
    }

    /**
     * Enables JavaScript, DOM storage and file access, and fits wide pages to the screen with
     * pinch zoom but no on-screen zoom buttons.
     */
    private void setWebViewSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);



        settings.supportMultipleWindows();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);

        settings.setNeedInitialFocus(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
    }

    private void showWebView(String url) {
        Log.e("cocos2dx - gg", "SchemeActivity - showWebView - " + url);
        reqWebView = (WebView) findViewById(R.id.com_webview_req);
        WebSettings settings = reqWebView.getSettings();
        setWebViewSettings(settings);
        reqWebView.loadUrl(url);

        reqWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("cocos2dx - gg", "SchemeActivity - shouldOverrideUrlLoading - " + url);
                boolean result = false;
                try{
                    // Returning false lets the WebView load http and https itself; any other
                    // scheme, such as a "mailto:" link, is opened through an ACTION_VIEW intent,
                    // and true stops the WebView from loading it.
                    if(url.startsWith("http:") || url.startsWith("https:")){
                    }else{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        result = true;
                    }
                }catch (Exception e){
                    result = false;
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("cocos2dx - gg", "SchemeActivity - onPageStarted - " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("cocos2dx - gg", "SchemeActivity - onPageFinished - " + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("cocos2dx - gg", "SchemeActivity - onReceivedError " + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("SchemeActivity", "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("SchemeActivity", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("SchemeActivity", "onResume");
    }
}
