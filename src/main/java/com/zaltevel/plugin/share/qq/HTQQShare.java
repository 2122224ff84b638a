/*
 * Shares content to QQ or Qzone through the Tencent SDK. initWithPars creates the static Tencent
 * instance from "app_id", and it must run before shareContent. shareContent reads the inherited
 * share fields after the base-class call and picks a request type and scene. It builds a Bundle in
 * initParamsWithType and posts shareToQQ to the main handler. The SDK result comes back through
 * onActivityResult, which passes it to Tencent.onActivityResultData with shareListener, and that
 * listener reports success or failure to the base class.
 */
package com.zaltevel.plugin.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zaltevel.plugin.share.HTBaseShare;
import com.zaltevel.plugin.share.HTSharePlugin;
import com.zaltevel.plugin.share.tool.HTUtils;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class HTQQShare extends HTBaseShare {

	/**
	 * Static, so every HTQQShare object uses one instance, and each initWithPars call replaces it.
	 */
	protected static Tencent mTencent;
	/**
	 * Sent as "cflag": 1 for Qzone, 2 for QQ; if shareTo matches neither, the value from the
	 * previous call stays.
	 */
	protected int mScene = 2;
	/**
	 * Sent as "req_type"; shareContent sets it to 5 when there is no link and to 1 when there is
	 * one.
	 */
	protected int shareType = 1;
    private Context mContext;

	/**
	 * Receives the outcome dispatched by Tencent.onActivityResultData; a cancel is reported to the
	 * base class as a failure, not as a separate result.
	 */
	IUiListener shareListener = new IUiListener() {
		@Override
		public void onError(UiError error) {
			shareToSocialFailure(error.errorDetail);
		}

		@Override
		public void onComplete(Object result) {
			shareToSocialSuccess(null);
		}

		@Override
		public void onCancel() {
			shareToSocialFailure("取消QQ分享");
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// While isActive is false, both the base handling and the Tencent dispatch are skipped, so
		// shareListener gets no callback.
		if (!isActive) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		
		Tencent.onActivityResultData(requestCode, resultCode, data,
				shareListener);
	}

	@Override
	public boolean initWithPars(Context context, Map<String, String> pars) {
		super.initWithPars(context, pars);
		Log.i("HTShare", "QQ分享初始化，appid=" + pars.get("app_id"));
        mContext = context;
		mTencent = Tencent.createInstance(pars.get("app_id"), context);
		// createInstance is still called when "app_id" is missing; the method then returns false.
		return pars.get("app_id") != null && mTencent != null;
	}

	@Override
	public boolean shareContent(Map<String, Object> contents, String shareTo) {
		super.shareContent(contents, shareTo);

		boolean result = true;
		
		// 5: image only, 1: link with text
		if (shareTo.equals(HTSharePlugin.HTShareToQzone)) {
			if (HTUtils.isNullOrEmpty(shareLinkURL)) {
				shareType = 5;
			}else {
				shareType = 1;
			}
			mScene = 1;
		}
		if (shareTo.equals(HTSharePlugin.HTShareToQQ)) {	
			if (HTUtils.isNullOrEmpty(shareLinkURL)) {
				shareType = 5;
			}else {
				shareType = 1;
			}
			mScene = 2;
		}
		if (mTencent == null) {
			shareToSocialFailure("Tencent instance is null");
			result = false;
		} else {
			// If initParamsWithType returns null, the posted runnable does nothing and no listener
			// callback fires, yet shareContent still returns true.
			final Bundle bundle = initParamsWithType(shareType);
			
			// The share call runs on the main thread, and mContext is cast to Activity, so the
			// context given to initWithPars must be an Activity.
			ThreadManager.getMainHandler().post(new Runnable() {					
				@Override
				public void run() {
					if (bundle != null) {
						mTencent.shareToQQ((Activity) mContext, bundle, shareListener);
					}					
				}
			});
		}
		return result;
	}
	
	protected Bundle initParamsWithType(int shareType){
		Bundle params = new Bundle();
		// Title, link and summary are put only for types other than 5; an image-only bundle holds
		// just image keys, req_type and cflag.
		if (shareType != 5) {
	    	Log.i("HTShare", "QQ -> shareLinkURL="+shareLinkURL);	
	    	params.putString("title", shareTitle);
	    	if (HTUtils.isNullOrEmpty(shareLinkURL)) {
				Toast.makeText(mContext, "QQ分享不支持纯文本类型", Toast.LENGTH_SHORT).show();
				return null;
			}
	    	params.putString("targetUrl", shareLinkURL);
	    	params.putString("summary", shareDescription);
		}
	    
		// A local path takes precedence; otherwise an in-memory bitmap is written to share.png in
		// the app's external files directory and that path is used.
		if (!HTUtils.isNullOrEmpty(shareImageLocalPath)) {
			Log.i("HTShare", "QQ -> shareImageLocalPath="+shareImageLocalPath);
			params.putString("imageLocalUrl", shareImageLocalPath);
		}else 
			if (shareImageData != null) {
				Log.i("HTShare", "QQ -> shareImageData");
				try {
					saveBitmap(shareImageData, mContext.getExternalFilesDir(null) + "/share.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				params.putString("imageLocalUrl", mContext.getExternalFilesDir(null) + "/share.png");
		}
		
		// With no local path, the URL is put as well, so a bundle can carry both "imageLocalUrl"
		// from the saved bitmap and "imageUrl".
		if (HTUtils.isNullOrEmpty(shareImageLocalPath) && shareImageURL != null) {
			Log.i("HTShare", "QQ -> shareImageURL="+shareImageURL);
			params.putString("imageUrl", shareImageURL);
		}		
		
    	params.putInt("req_type", shareType);
    	params.putInt("cflag", mScene);
    	
    	// 2: audio
    	if (shareType == 2) {
           	params.putString("audio_url", shareLinkURL);
		}
    	
    	return params;
	}
	
	/**
	 * Deletes any existing file first so the new PNG replaces it; the quality argument 90 is
	 * ignored for PNG.
	 */
	private void saveBitmap(Bitmap bitmap, String bitName) throws IOException{
	File file = new File(bitName);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out;
		try {
		out = new FileOutputStream(file);
		if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
			out.flush();
			out.close();
		}
	} 
	catch (FileNotFoundException e){
		e.printStackTrace();
	} 
	catch (IOException e) {
		e.printStackTrace();
	}
	}
}
