/*
 * Keeps one lazily created shared instance holding the WeChat app id and the share object that
 * last registered itself. Success and failure results are passed on to that share object, and they
 * are dropped if none has been set.
 */
package com.zaltevel.plugin.share.wechat;

import com.zaltevel.plugin.share.HTBaseShare;

import java.util.Map;

public class HTWechatHandler {
	private static HTWechatHandler mInstance = null;
	private HTBaseShare mBaseShare;
	public String WXAppid;

    public String getWXAppid() {
        return WXAppid;
    }

    public void setWXAppid(String WXAppid) {
        this.WXAppid = WXAppid;
    }

    public static HTWechatHandler handler() {
		if (mInstance == null) {
			mInstance = new HTWechatHandler();
		}
		return mInstance;
	}

	public void setShareInstance(HTBaseShare baseShare) {
		this.mBaseShare = baseShare;
	}

	public void shareSuccess(Map<String, String> map) {
		if (mBaseShare != null) {
			mBaseShare.shareToSocialSuccess(map);
		}
	}

	public void shareFail(String msg) {
		if (mBaseShare != null) {
			mBaseShare.shareToSocialFailure(msg);
		}
	}
}
