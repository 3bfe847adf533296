package org.cocos2dx.platform;

/** WebViewActivity in the other orientation (set in the manifest). */
public class WebViewActivity_l extends WebViewActivity {
}
