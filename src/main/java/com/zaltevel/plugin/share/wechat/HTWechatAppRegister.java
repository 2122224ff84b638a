package com.zaltevel.plugin.share.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Registers the plugin's app id (HTWechatHandler.WXAppid) with WeChat on every broadcast.
 */
public class HTWechatAppRegister extends BroadcastReceiver {
    // 将该app注册到微信
    @Override
    public void onReceive(Context context, Intent intent) {
        // The api is created without an app id; the id is given to registerApp instead.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        api.registerApp(HTWechatHandler.handler().WXAppid);
    }

}
