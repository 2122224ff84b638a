/*
 * Shares text, an image and a web link to Weibo. initWithPars stores "app_key" in the
 * HTSinaShareHelper singleton. shareContent builds a WeiboMultiMessage, and any image or thumbnail
 * URL is downloaded on a new thread that the caller joins, so the call blocks until each download
 * ends. It then stores the request and this object in the helper and starts HTSinaShareActiviy,
 * which reads them back and sends the request. Results reach the base class through the helper's
 * shareSuccess and shareFail.
 */
package com.zaltevel.plugin.share.sina;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zaltevel.plugin.share.HTBaseShare;
import com.zaltevel.plugin.share.extensions.R;
import com.zaltevel.plugin.share.tool.HTUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class HTSinaShare extends HTBaseShare {

    /**
     * Edge length in pixels of the square thumbnail; createScaledBitmap stretches sources that are
     * not square.
     */
    private final int THUMB_SIZE = 100;


	@Override
	public boolean initWithPars(Context context, Map<String, String> pars){
		super.initWithPars(context, pars);
		
		String appkey = pars.get("app_key");
		// A missing or empty key returns false and leaves any key stored earlier in the helper
		// unchanged.
		if (appkey != null && appkey.length() > 0){
            HTSinaShareHelper.getInstance().setAppkey(appkey);
			return true;
		}
		else {
			return false;
		}			
	}
		
	@Override
	public boolean shareContent(Map<String, Object> contents, String shareTo){
		super.shareContent(contents, shareTo);
		
		Log.e("HTShare", "HTSinaShare -> shareContent");
		
		// Each part is added on its own, so a message may hold any mix of text, image and webpage,
		// or none of them.
		WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

		// 纯文本
		if (!HTUtils.isNullOrEmpty(shareText)) {
			Log.i("HTShare", "shareText");
			weiboMultiMessage.textObject = getTextObj();
		}
		// 图片
		if (!HTUtils.isNullOrEmpty(shareImageLocalPath) || !HTUtils.isNullOrEmpty(shareImageURL) || shareImageData != null) {
			Log.i("HTShare", "shareImage");
			// May load shareImageData from the local file or, waiting for the download, from the URL
			// as a side effect.
			ImageObject imageObject = getImageObj();
			if (shareImageData != null) {
				weiboMultiMessage.imageObject = imageObject;
			}			
		}
		// 链接
		if (!HTUtils.isNullOrEmpty(shareLinkURL)) {
			Log.e("HTShare", "shareLink");
			weiboMultiMessage.mediaObject = getWebpageObj();
		}
			
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMultiMessage;

        // Both values are read later by the activity; a second share before that read replaces
        // them.
        HTSinaShareHelper.getInstance().setWeiboMultiMessage(request);
        HTSinaShareHelper.getInstance().setBaseShare(this);

        mContext.startActivity(new Intent(mContext, HTSinaShareActiviy.class));
		
        return true;
	}
	
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = shareText;
		return textObject;
	}
	
	/**
	 * Overwrites shareImageData when a local path or an image URL is set. The returned object
	 * carries no image if no bitmap could be loaded.
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		if (!HTUtils.isNullOrEmpty(shareImageLocalPath)) {
			Log.i("HTShare", "shareImageLocalPath="+ shareImageLocalPath);
			shareImageData = BitmapFactory.decodeFile(shareImageLocalPath);
		}
		else if (!HTUtils.isNullOrEmpty(shareImageURL)) {
			Log.i("HTShare -> sina", "分享url图片");
			// The download runs off the calling thread, which Android requires for network calls
			// on the main thread, but join blocks the caller until it ends.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						URL imageUrl = new URL(shareImageURL);
						URLConnection ucon = imageUrl.openConnection();
						ucon.connect();
						InputStream is = ucon.getInputStream();
						// decodeStream yields null for data it cannot decode, and that null is
						// written to shareImageData.
						shareImageData = BitmapFactory.decodeStream(is);
						is.close();
						Log.i("HTShare", "download finish");
					}
					catch(IOException e){
						e.printStackTrace();
					}
				}
			});
			Log.i("HTShare", "start downloading···");
			thread.start();
			join(thread);
		}
		if (shareImageData != null) {
			imageObject.setImageObject(shareImageData);
		}
		
		return imageObject;
	}
	
	private WebpageObject getWebpageObj() {
		WebpageObject mediaObject = new WebpageObject();
		// Uses the current time in milliseconds as the object's identifier.
		mediaObject.identify = String.valueOf(System.currentTimeMillis());
		mediaObject.title = shareTitle;
		mediaObject.defaultText = shareText;
		mediaObject.description = shareDescription;
		mediaObject.actionUrl = shareLinkURL;
		
		// The thumb URL is downloaded first; if that gives no bitmap, the thumbnail is scaled from
		// shareImageData or else from the launcher icon.
		if(shareThumbImageData == null){

			// Example: if the thumb URL gives no bitmap and shareImageData is 640x480, the
			// thumbnail becomes a 100x100 scaled copy of it.
			if (shareThumbImageURL != null) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							URL imageUrl = new URL(shareThumbImageURL);
							URLConnection ucon = imageUrl.openConnection();
							ucon.connect();
							InputStream is = ucon.getInputStream();
							shareThumbImageData = BitmapFactory.decodeStream(is);
							is.close();
						}
						catch(IOException e){
							e.printStackTrace();
						}
					}
				});
				thread.start();
				join(thread);
			}

			if (shareThumbImageData == null && shareImageData != null) {
				shareThumbImageData = Bitmap.createScaledBitmap(shareImageData, THUMB_SIZE, THUMB_SIZE, true);
			}
			else if (shareThumbImageData == null) {
				// Last fallback: the launcher icon from this plugin's own resources, scaled to
				// THUMB_SIZE.
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
				shareThumbImageData = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
			}
		}			

		mediaObject.setThumbImage(shareThumbImageData);
		
		return mediaObject;
	}

	/**
	 * On interrupt this returns without waiting, so the bitmap field read next may still be null.
	 */
	private void join(Thread thread) {
		try {
			thread.join();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
