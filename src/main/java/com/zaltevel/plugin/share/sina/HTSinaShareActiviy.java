/*
 * Carries one Weibo share request from the helper to the Weibo client. onCreate takes the cached
 * IWeiboShareAPI from HTSinaShareHelper. If that API is absent or registerApp fails, it creates
 * and registers a new one with the stored app key. It then checks that the client is installed and
 * sends the stored request. The client's reply arrives in onNewIntent, which handleWeiboResponse
 * turns into onResponse. onResponse maps the error code to shareSuccess or shareFail and finishes.
 * HTSinaShare must set the app key and the request before it starts this activity.
 */
package com.zaltevel.plugin.share.sina;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class HTSinaShareActiviy extends Activity implements IWeiboHandler.Response {

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("HTSinaShareActiviy", "HTSinaShareActiviy -> onCreate");

        IWeiboShareAPI weiboShareAPI = HTSinaShareHelper.getInstance().getWeiboShareAPI();
        // registerApp is called on a cached API too; a new API is cached only when its own
        // registration succeeds.
        if (weiboShareAPI == null || !weiboShareAPI.registerApp()) {
            // Shown only on the registration path and dismissed just after, because registration
            // completes within onCreate.
            showProgressDialog("微博分享初始化中···");

            weiboShareAPI = WeiboShareSDK.createWeiboAPI(this, HTSinaShareHelper.getInstance().getAppkey());
            boolean result = weiboShareAPI.registerApp();

            if (result) {
                HTSinaShareHelper.getInstance().setWeiboShareAPI(weiboShareAPI);
            }
            else {
                // A null API leads to the toast and finish below, and the share object gets
                // neither a success nor a failure callback.
                weiboShareAPI = null;
                HTSinaShareHelper.getInstance().setWeiboShareAPI(null);
            }

            Log.i("HTShare", "weiboShareAPI.registerApp()=" + result);
        }

        dismissProgressDialog();

        if (weiboShareAPI == null) {
            Toast.makeText(this, "微博API未初始化成功", Toast.LENGTH_SHORT).show();
            finish();
        }
        else if (!weiboShareAPI.isWeiboAppInstalled()){
            Toast.makeText(this, "未安装微博客户端", Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            // The Weibo client replies through onNewIntent, so the activity stays open after
            // sending, until onResponse.
            weiboShareAPI.sendRequest(this, HTSinaShareHelper.getInstance().getWeiboMultiMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        IWeiboShareAPI weiboShareAPI = HTSinaShareHelper.getInstance().getWeiboShareAPI();
        if (weiboShareAPI != null) {
            weiboShareAPI.handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result finishes the activity without reporting an outcome through the
        // helper.
        finish();
        Log.e("HTShare", "onActivityResult");
    }

    @Override
    public void onResponse(BaseResponse baseResp) {

        Log.i("HTShare", "onResponse");

        // 0: ok, 1: cancelled, 2: failed
        switch (baseResp.errCode) {
            case 0:
                HTSinaShareHelper.getInstance().shareSuccess(null);
                break;
            case 1:
                HTSinaShareHelper.getInstance().shareFail("用户取消");
                break;
            case 2:
                HTSinaShareHelper.getInstance().shareFail("分享失败");
                break;
        }
        // Finishes for every code; a code other than 0, 1 or 2 reports nothing to the share
        // object.
        finish();
    }

    private void showProgressDialog(String msg) {
        // Dismisses any earlier dialog first so at most one is showing.
        dismissProgressDialog();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
