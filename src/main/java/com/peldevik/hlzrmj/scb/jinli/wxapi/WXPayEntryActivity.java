package com.peldevik.hlzrmj.scb.jinli.wxapi;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;

import org.cocos2dx.platform.WeChatLogin;
import org.cocos2dx.thirdsdk.ThirdSdkHelper;

/**
 * Entry point for WeChat's pay answer (handleIntent in onCreate/onNewIntent as in WXEntryActivity).
 * It is forwarded to WeChatLogin.handler as what=2, with a bundle when paid, which answers Lua
 * {"result":1} or {"result":0} under the pay's handler id; the activity then closes itself.
 */
public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        Log.v("WeiChatPay", "pay errCode " + resp.errCode);
        Message message = WeChatLogin.handler.obtainMessage();
        message.what = 2;
        // Only ERR_OK gets a bundle and counts as paid. Cancel or any other code reaches Lua as
        // result 0.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ThirdSdkHelper.getInstance().doReyunPaySuccess();
            message.obj = new Bundle();
        }
        WeChatLogin.handler.sendMessage(message);
        // Closes right after forwarding; the answer itself runs later on the main-looper handler.
        finish();
    }
}
