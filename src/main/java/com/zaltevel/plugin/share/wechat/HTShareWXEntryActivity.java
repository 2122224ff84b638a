package com.zaltevel.plugin.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class HTShareWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String appId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The app id is read from the handler singleton, which HTWechatShare.initWithPars fills.
        // If it was never set, no api is created.
        appId = HTWechatHandler.handler().WXAppid;
        Log.i("HTShare", "微信appid=" + appId);
        // With no app id nothing is handled, so onResp never runs and this activity finishes here.
        if (appId == null || appId.isEmpty()) {
            finish();
        }
        else {
            api = WXAPIFactory.createWXAPI(this, appId, false);
            api.handleIntent(getIntent(), this);
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Store the new intent so a later getIntent returns it rather than the launch intent.
		setIntent(intent);
		// api is only created when an app id is available
		if (api != null) {
			api.handleIntent(intent, this);
		}
	}

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
	public void onResp(BaseResp resp) {
		// Other error codes, such as a failed send, report a failure with the code.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
            // A successful share passes no result map.
            HTWechatHandler.handler().shareSuccess(null);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
            HTWechatHandler.handler().shareFail("ERR_USER_CANCEL");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
            HTWechatHandler.handler().shareFail("ERR_AUTH_DENIED");
			break;
		default:
            HTWechatHandler.handler().shareFail("errCode=" + resp.errCode);
			break;
		}
		finish();
	}
}
