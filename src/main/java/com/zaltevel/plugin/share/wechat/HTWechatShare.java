/*
 * Shares text, images or web links to WeChat through the SDK's IWXAPI. initWithPars registers the
 * app id and also stores it in HTWechatHandler. shareContent registers this object with
 * HTWechatHandler so later results reach it, then builds one request from the inherited share
 * fields. Images from a URL and link thumbnails from a URL are downloaded on a background thread,
 * which sends its own request. Any request built synchronously is sent at the end. shareContent
 * returns false on every path, so the outcome is known only through the success and failure
 * callbacks.
 */
package com.zaltevel.plugin.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.zaltevel.plugin.share.HTBaseShare;
import com.zaltevel.plugin.share.HTSharePlugin;
import com.zaltevel.plugin.share.tool.HTUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class HTWechatShare extends HTBaseShare {
	/**
	 * Target pixel length of the longer side of an image thumbnail; the shorter side is scaled to
	 * keep the aspect ratio.
	 */
	private final int THUMB_SIZE = 150;

	/**
	 * Set only when the platform matches one of the two WeChat constants, so another platform
	 * value keeps the scene of the previous share, or 0.
	 */
	protected int mScene = 0;
	/**
	 * Holds the request built on the calling thread and is sent at the end of shareContent.
	 */
	SendMessageToWX.Req req = null;

	protected IWXAPI mWXApi = null;
	private Context mContext;

	@Override
	public boolean initWithPars(Context context, Map<String, String> params)
	{
		super.initWithPars(context, params);
		Log.i("HTShare", "微信分享初始化");
		mContext = context;
		mWXApi = WXAPIFactory.createWXAPI(context, null);
        // Stored on the shared handler so the entry activity and the broadcast receiver can read
        // the same app id.
        HTWechatHandler.handler().setWXAppid(params.get("app_id"));

		Log.i("HTShare", "appid=" + params.get("app_id") + ", register=" + mWXApi.registerApp(params.get("app_id")));

		// registerApp runs twice, once for the log line and again here; a missing app_id returns
		// false.
		return  (params.get("app_id") != null && mWXApi.registerApp(params.get("app_id")));
	}

	@Override
	public boolean shareContent(Map<String, Object> contents, String platform) {
		super.shareContent(contents, platform);

		// Without the WeChat client installed, the user sees a toast and no failure callback is
		// made.
		if(!mWXApi.isWXAppInstalled()) {
			Toast.makeText(mContext, "请先安装微信客户端！", Toast.LENGTH_SHORT).show();
			return false;
		}
        if (platform.equals(HTSharePlugin.HTShareToWechatTimeline)) {
            mScene = SendMessageToWX.Req.WXSceneTimeline;
        }
        if (platform.equals(HTSharePlugin.HTShareToWechatSession)) {
            mScene = SendMessageToWX.Req.WXSceneSession;
        }
        // Lets the entry activity's onResp route results back to this instance through the
        // handler.
        HTWechatHandler.handler().setShareInstance(this);
        // drop the request of a previous share so it is not sent again
        req = null;

        //分享文本
        if (HTUtils.isNullOrEmpty(shareImageLocalPath) && !HTUtils.isNullOrEmpty(shareText) && shareImageData == null && HTUtils.isNullOrEmpty(shareImageURL)) {
            // 初始化一个WXTextObject对象
            WXTextObject textObj = new WXTextObject();
            // This text branch runs only when there is text and no image source of any kind; a
            // link URL does not block it, so the link branch below may still replace req.
            textObj.text = shareText;


            // 用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = shareDescription;

            // 构造一个Req
            req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = mScene;
        }
		//分享图片
		else if ((shareImageData != null || !HTUtils.isNullOrEmpty(shareImageURL) || !HTUtils.isNullOrEmpty(shareImageLocalPath)) && HTUtils.isNullOrEmpty(shareLinkURL)) {
			// Images are shared only when no link URL is set; with a link, the link branch handles
			// the share instead.
			Log.i("HTShare", "分享图片");
			// Keeps the caller's bitmap before shareImageData may be overwritten by a decoded
			// file.
			Bitmap imageBitmap = shareImageData;
			if (!HTUtils.isNullOrEmpty(shareImageLocalPath)) {
				Log.i("HTShare", "分享本地图片,path=" + shareImageLocalPath);
				// A local path wins over a bitmap or URL and is decoded on the calling thread.
				shareImageData = BitmapFactory.decodeFile(shareImageLocalPath);
				if (shareImageData == null) {
					shareToSocialFailure("图片加载失败");
					return false;
				}
				req = share(shareImageData);
			}
			else {
				// A URL is downloaded only when no bitmap was given; the thread sends its own
				// request, so req stays null here.
				if (HTUtils.isNullOrEmpty(shareImageLocalPath) && imageBitmap == null && !HTUtils.isNullOrEmpty(shareImageURL)) {
					Log.i("HTShare", "分享url图片");
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							// 下载图片
							try {
								URL url = new URL(shareImageURL);
								URLConnection conn = url.openConnection();
								conn.connect();
								InputStream in = conn.getInputStream();
								shareImageData = BitmapFactory.decodeStream(in);
								in.close();
								Log.i("HTShare", "download finish！imageData=" + shareImageData);
								// A failed decode sends nothing and reports a failure.
								if (shareImageData != null) {
									// 初始化WXImageObject和WXMediaMessage对象
									SendMessageToWX.Req req = share(shareImageData);

									// 发送请求
									mWXApi.sendReq(req);
								}
								else {
									// Results are reported from the download thread, not the
									// calling thread.
									shareToSocialFailure("图片加载失败");
								}
							} catch (IOException e) {
								e.printStackTrace();
								shareToSocialFailure("图片加载失败");
							}

						}
					});
					Log.i("HTShare", "start downloading···");
					thread.start();
				}
			}
			// When both a bitmap and a URL are set, the bitmap is used and the URL is ignored.
			if (HTUtils.isNullOrEmpty(shareImageLocalPath) && imageBitmap != null) {
				Log.i("HTShare", "分享Bitmap图片数据");
				req = share(imageBitmap);
			}
		}

		//分享链接
		if (!HTUtils.isNullOrEmpty(shareLinkURL)) {
			Log.e("HTShare", "分享链接");
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareLinkURL;
			final WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareTitle;
			msg.description = shareDescription;

			// One of the three thumbnail sources is required; otherwise the share stops with a
			// toast and no failure callback.
			if (shareThumbImageData == null && HTUtils.isNullOrEmpty(shareThumbLocalPath) && HTUtils.isNullOrEmpty(shareThumbImageURL)) {
				Toast.makeText(mContext, "请传入shareThumbImageData、shareThumbLocalPath、shareThumbImageURL任一格式的缩略图", Toast.LENGTH_SHORT).show();
				return false;
			}
			// The thumbnail downloads on a background thread that sends its own request, so the
			// req field stays null and nothing is sent twice below.
			if (shareThumbImageData == null && HTUtils.isNullOrEmpty(shareThumbLocalPath) && shareThumbImageURL != null) {
				Log.i("HTShare", "shareThumbImageURL->" + shareThumbImageURL);
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// A null bitmap from the download makes shareThumbImageData report failure
						// and return null, so nothing is sent.
						shareThumbImageData = getBitmap(shareThumbImageURL);
						SendMessageToWX.Req req = shareThumbImageData(shareThumbImageData, msg);
						if (req != null) {
							mWXApi.sendReq(req);
						}
					}
				});
				thread.start();
			}
			else {
				// A supplied thumbnail bitmap wins over a local path; a path that fails to decode
				// reaches the null check in shareThumbImageData.
				if (shareThumbImageData == null && !HTUtils.isNullOrEmpty(shareThumbLocalPath)) {
					Log.i("HTShare", "shareThumbLocalPath->" + shareThumbLocalPath);
					shareThumbImageData = BitmapFactory.decodeFile(shareThumbLocalPath);
				}
				req = shareThumbImageData(shareThumbImageData, msg);
			}
		}

		// Sends only the request built synchronously; requests from the download threads were
		// already sent there.
		if (req != null) {
			mWXApi.sendReq(req);
		}

        return false;
    }

	private int max(int x, int y) {
		if (x > y) {
			return x;
		}
		return y;
	}

	/**
	 * Builds an image request with a thumbnail whose longer side is THUMB_SIZE. It also overwrites
	 * the shareImageData field with the given bitmap.
	 */
	private SendMessageToWX.Req share(Bitmap bitmap) {
		Bitmap thumbImageBitmap = null;

		shareImageData = bitmap;
		int width = shareImageData.getWidth();
		int height = shareImageData.getHeight();
		Log.e("HTShare", "width=" + width + ", height=" + height);

		int thumbWidth = THUMB_SIZE;
		int thumbHeight = THUMB_SIZE;
		// Example: 600x300 gives a 150x75 thumbnail (150*300/600), and 300x600 gives 75x150;
		// square images take this first branch.
		if (width == max(width, height)) {
			thumbWidth = THUMB_SIZE;
			thumbHeight = THUMB_SIZE * height / width;
		}
		else {
			thumbHeight = THUMB_SIZE;
			thumbWidth = THUMB_SIZE * width / height;
		}

		// For images whose longer side is 150 or less, no scaled copy is made and thumbImageBitmap
		// stays null.
		if (max(width, height) > THUMB_SIZE) {
			thumbImageBitmap = Bitmap.createScaledBitmap(shareImageData, thumbWidth, thumbHeight, true);
		}

		// 初始化WXImageObject和WXMediaMessage对象
		WXImageObject imgObj = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// 设置缩略图
		msg.thumbData = HTWechatShareUtil.bmpToByteArray(thumbImageBitmap, true);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = mScene;
		return req;
	}

	/**
	 * Encodes the thumbnail into msg and wraps msg in a request for the current scene.
	 */
	public SendMessageToWX.Req shareThumbImageData(Bitmap shareThumbImageData, WXMediaMessage msg){
		// A thumbnail that could not be loaded fails the share; no request is made.
		if (shareThumbImageData == null) {
			shareToSocialFailure("缩略图加载失败");
			return null;
		}
		int width = shareThumbImageData.getWidth();
		int height = shareThumbImageData.getHeight();
		Log.e("HTShare", "width=" + width + ", height=" + height);
		// A thumbnail that is not square only triggers a warning toast; the share still goes
		// ahead.
		if (width != height) {
			Toast.makeText(mContext, "缩略图应为正方形！", Toast.LENGTH_SHORT).show();
		}
		// Only the width is tested: a 100x200 thumbnail becomes 72x72, while a 60x200 one is kept
		// as it is.
		if (width > 72) {
			shareThumbImageData = Bitmap.createScaledBitmap(shareThumbImageData, 72, 72 ,true);
		}
		// Only a scaled copy is recycled after encoding; the caller's bitmap is kept.
		msg.thumbData = HTWechatShareUtil.bmpToByteArray(shareThumbImageData, false);

		// 内存回收
		if (width > 72) {
			// width still holds the original width, so this condition matches exactly when a
			// scaled copy was made above.
			shareThumbImageData.recycle();
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = mScene;

		return req;
	}
}
