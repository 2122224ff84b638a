/* Stand-in for the old QQ SDK's Tencent: sends a share to the QQ app and reads its activity result. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_SHARE = "com.tencent.tauth.SHARE";
    public static final int REQUEST_SHARE = 0x5151;
    public static final String EXTRA_APP_ID = "qq_app_id";
    /** QQ's reply: 0 shared, else an error with EXTRA_MESSAGE */
    public static final String EXTRA_RESULT = "qq_result";
    public static final String EXTRA_MESSAGE = "qq_message";

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return appId == null || appId.isEmpty() ? null : new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError("QQ is not installed"));
            return;
        }
        activity.startActivityForResult(new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra(EXTRA_APP_ID, mAppId), REQUEST_SHARE);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_SHARE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.getIntExtra(EXTRA_RESULT, -1) == 0) {
            listener.onComplete(data.getExtras());
        } else {
            listener.onError(new UiError(data.getStringExtra(EXTRA_MESSAGE)));
        }
        return true;
    }
}
