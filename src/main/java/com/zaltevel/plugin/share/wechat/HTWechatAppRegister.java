package com.zaltevel.plugin.share.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Registers APP_ID with WeChat every time this broadcast is received.
 */
public class HTWechatAppRegister extends BroadcastReceiver {
    private String APP_ID = "YOUR_WECHAT_APP_ID";
    // 将该app注册到微信
    @Override
    public void onReceive(Context context, Intent intent) {
        // The api is created without an app id; the id is given to registerApp instead.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        api.registerApp(APP_ID);
    }

}
