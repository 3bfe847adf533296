/*
 * Main game activity. After the engine's own setup, onCreate hands this activity to the platform
 * helpers. Each lifecycle step is forwarded to ADManager after the superclass call. Permission
 * results go both to the ad SDK's check, which is only logged, and to Helper.
 */
package org.cocos2dx.lua;

import android.os.Bundle;
import android.util.Log;

import com.renvelix.sdk.ADManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.platform.AliPay;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.platform.SchemeActivity;
import org.cocos2dx.platform.UpdateHelper;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform helpers get this activity after super.onCreate has set up the engine.
        Helper.init(this);
        AliPay.init(this);
        UpdateHelper.init(this);
        SchemeActivity.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ADManager.getInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ADManager.getInstance(this).onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ADManager.getInstance(this).onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ADManager.getInstance(this).onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ADManager.requestCode) {
            // The ad SDK's grant result is only logged; nothing waits on it.
            Log.i("AppActivity", "ad SDK permissions granted: " + ADManager.getInstance(this).hasAllPermissionsGranted(grantResults));
        }
        // Every request code, the ad SDK's included, also reaches Helper.
        Helper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
