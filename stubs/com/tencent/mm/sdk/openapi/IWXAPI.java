/* Stand-in for the old WeChat SDK's IWXAPI: the app's side of talking to the WeChat app. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    String WECHAT_PACKAGE = "com.tencent.mm";
    String ACTION_REGISTER = "com.tencent.mm.sdk.REGISTER_APP";
    String ACTION_SEND = "com.tencent.mm.sdk.SEND_REQ";
    String EXTRA_APP_ID = "wx_app_id";
    String EXTRA_CALLER = "wx_caller_package";

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
