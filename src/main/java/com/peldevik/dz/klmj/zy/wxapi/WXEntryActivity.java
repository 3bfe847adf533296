/*
 * Acts as the WeChat SDK entry point: it builds an IWXAPI from WeChatLogin.mAppID and lets it
 * dispatch the incoming intent back into this activity. onResp turns the result into a Message
 * posted to the shared static WeChatLogin.handler. onNewIntent handles a fresh intent in an
 * already running instance the same way. onReq only logs, so finish() is called only from onResp
 * and onNewIntent. Both static fields of WeChatLogin must be initialised before WeChat starts this
 * activity.
 */
package com.peldevik.dz.klmj.zy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.platform.WeChatLogin;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private BaseResp resp = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("WeiChatLogin", "WXEntryActivity  onCreate ---------");
        api = WXAPIFactory.createWXAPI(this, WeChatLogin.mAppID, false);
        api.handleIntent(getIntent(), this);
    }
    //微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq req) {
        Log.v("WeiChatLogin", "onReq++++++++++++");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Message mapping: a successful login sends what 1 with the auth code in a Bundle under
        // "code". A successful share sends what 2 with "code" set to "shareSucc". Denial, cancel
        // and any other error code send what 2 with a null obj. ERR_OK with a type other than 1 or
        // 2 sends nothing at all.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == 1) {
                    Log.v("", "this is WXLogin callBack .... ");
                    // The cast is safe only because type 1 is the value this code treats as the
                    // login reply.
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    final String code = authResp.code;
                    Message message = WeChatLogin.handler.obtainMessage();
                    message.what = 1;

                    Bundle bundle = new Bundle();
                    bundle.putString("code", code);
                    message.obj = bundle;
                    WeChatLogin.handler.sendMessage(message);
                }else if(resp.getType() == 2){
                    Log.v("", "this is share callBack .... ");
                    Message shareMessage = WeChatLogin.handler.obtainMessage();
                    shareMessage.what = 2;
                    Bundle shareBundle = new Bundle();
                    shareBundle.putString("code", "shareSucc");
                    shareMessage.obj = shareBundle;
                    WeChatLogin.handler.sendMessage(shareMessage);
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Message deniedMessage = WeChatLogin.handler.obtainMessage();
                deniedMessage.what = 2;
                WeChatLogin.handler.sendMessage(deniedMessage);
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v("WeiChatLogin", "login----ERR_USER_CANCEL-");
                Message cancelMessage = WeChatLogin.handler.obtainMessage();
                cancelMessage.what = 2;
                WeChatLogin.handler.sendMessage(cancelMessage);
                break;
            default:
                Log.v("WeiChatLogin", "login--unknown---");
                Message unknownMessage = WeChatLogin.handler.obtainMessage();
                unknownMessage.what = 2;
                WeChatLogin.handler.sendMessage(unknownMessage);
                break;
        }
        //在收到回调后，关闭当前界面（WXEntryActivity）
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // This relies on api having been created in onCreate, since Android only delivers
        // onNewIntent to an instance that already exists. setIntent comes first so that
        // getIntent() reflects the intent being processed.
        api.handleIntent(intent, this);
        finish();
    }
}
