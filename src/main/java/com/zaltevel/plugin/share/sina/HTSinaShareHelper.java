/*
 * Holds process-wide state passed between HTSinaShare and HTSinaShareActiviy: the app key, the
 * registered API, the pending request and the share object to notify. HTSinaShare fills the key,
 * request and share object before starting the activity. The activity reads them and stores the
 * API. shareSuccess and shareFail forward the outcome to the stored share object and then clear
 * the pending request.
 */
package com.zaltevel.plugin.share.sina;

import com.zaltevel.plugin.share.HTBaseShare;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

import java.util.Map;

public class HTSinaShareHelper {
    private String appkey;
    private IWeiboShareAPI weiboShareAPI;
    private SendMultiMessageToWeiboRequest weiboMultiMessage;
    private HTBaseShare baseShare;

    public IWeiboShareAPI getWeiboShareAPI() {
        return weiboShareAPI;
    }

    public void setWeiboShareAPI(IWeiboShareAPI weiboShareAPI) {
        this.weiboShareAPI = weiboShareAPI;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public SendMultiMessageToWeiboRequest getWeiboMultiMessage() {
        return weiboMultiMessage;
    }

    public void setWeiboMultiMessage(SendMultiMessageToWeiboRequest weiboMultiMessage) {
        this.weiboMultiMessage = weiboMultiMessage;
    }

    public HTBaseShare getBaseShare() {
        return baseShare;
    }

    public void setBaseShare(HTBaseShare baseShare) {
        this.baseShare = baseShare;
    }

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static HTSinaShareHelper mInstance;

    public static HTSinaShareHelper getInstance() {
        if (mInstance == null) {
            mInstance = new HTSinaShareHelper();
        }
        return mInstance;
    }

    public void shareSuccess(Map<String, String> data) {
        if (getBaseShare() != null) {
            getBaseShare().shareToSocialSuccess(data);
        }
        // Only the request is cleared here; baseShare stays set, so a later result still reaches
        // the last share object.
        setWeiboMultiMessage(null);
    }

    public void shareFail(String msg) {
        if (getBaseShare() != null) {
            getBaseShare().shareToSocialFailure(msg);
        }
        setWeiboMultiMessage(null);
    }
}
