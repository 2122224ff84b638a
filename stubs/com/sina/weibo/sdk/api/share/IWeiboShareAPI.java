/* Stand-in for the old Weibo SDK's IWeiboShareAPI: the app's side of talking to the Weibo app. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    String WEIBO_PACKAGE = "com.sina.weibo";
    String ACTION_SHARE = "com.sina.weibo.sdk.SHARE";
    int REQUEST_SHARE = 0x5742;
    String EXTRA_APP_KEY = "wb_app_key";
    String EXTRA_TRANSACTION = "wb_transaction";
    String EXTRA_TEXT = "wb_text";
    String EXTRA_IMAGE = "wb_image";
    String EXTRA_URL = "wb_url";
    String EXTRA_TITLE = "wb_title";
    String EXTRA_DESCRIPTION = "wb_description";
    String EXTRA_THUMB = "wb_thumb";

    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
