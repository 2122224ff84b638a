/* Stand-in for the old Weibo SDK's WeiboShareSDK: makes the IWeiboShareAPI. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {

            public boolean registerApp() {
                return appKey != null && !appKey.isEmpty();
            }

            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            /** Weibo answers through the activity's onNewIntent, then its activity result */
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (request == null) {
                    return false;
                }
                WeiboMultiMessage m = request.multiMessage;
                Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                        .putExtra(EXTRA_APP_KEY, appKey).putExtra(EXTRA_TRANSACTION, request.transaction);
                if (m.textObject != null) {
                    intent.putExtra(EXTRA_TEXT, m.textObject.text);
                }
                if (m.imageObject != null) {
                    intent.putExtra(EXTRA_IMAGE, m.imageObject.imageData);
                }
                if (m.mediaObject != null) {
                    intent.putExtra(EXTRA_URL, m.mediaObject.actionUrl).putExtra(EXTRA_TITLE, m.mediaObject.title)
                            .putExtra(EXTRA_DESCRIPTION, m.mediaObject.description)
                            .putExtra(EXTRA_THUMB, m.mediaObject.thumbData);
                }
                activity.startActivityForResult(intent, REQUEST_SHARE);
                return true;
            }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(BaseResponse.EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(BaseResponse.EXTRA_ERR_CODE, 0);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
