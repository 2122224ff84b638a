/*
 * Holds one platform's share request and its outcome for subclasses to act on: HTSharePlugin sets
 * identifier and isActive, then calls shareContent, which copies the content map into the
 * protected fields. When the platform answers, shareToSocialSuccess or shareToSocialFailure hands
 * the result to the HTSharePlugin singleton and then clears the copied content. onActivityResult
 * and onNewIntent are only logged here, while the plugin forwards both to every registered
 * instance. getBitmap downloads and decodes a network image for subclasses.
 */
package com.zaltevel.plugin.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class HTBaseShare {
    
    /**
     * Set by HTSharePlugin to the requested target, such as "wechat_timeline", while the instance
     * itself is registered under "wechat"; destroy leaves it as it is.
     */
    public String identifier;  //分享平台标志
    /**
     * HTSharePlugin clears this on every instance before it sets it on the one chosen for a share.
     */
    public boolean isActive;   //分享平台激活
    
    public boolean isHaveText;    //是否有文本
    public boolean isHaveImage;   //是否有图片
    public boolean isHaveLinkURL; //是否带链接
    
    protected Context mContext;
    
    protected String shareTitle;    //标题
    protected String shareText;     //内容
    protected String shareDescription;  //描述
    protected Bitmap shareImageData;           //图片
    protected String shareImageURL;    //图片网络地址
    protected Bitmap shareThumbImageData;      //缩略图
    protected String shareThumbImageURL;//缩放图网络地址
    protected String shareLinkURL;   //链接地址
    protected String shareImageLocalPath;   //本地图片路径
    protected String shareThumbLocalPath;   //本地缩放图路径
    
    protected String shareExtend;   //分享扩展字段

    /**
     * 带参数的初始化方法
     */
    public boolean initWithPars(Context context, Map<String, String> pars) {
        // Keeps the context for subclasses; a false result only makes HTSharePlugin log an error,
        // and the instance is still registered.
        mContext = context;
        return false;
    }
    
    /**
     * 重载
     */
    public boolean shareContent(Map<String, Object> contents, String shareTo) {
        // Each value is read by its HTSharePlugin key and cast; a missing key gives null, and a
        // value of another type throws ClassCastException.
        shareTitle = (String) contents.get(HTSharePlugin.HTShareTitle);
        shareText = (String) contents.get(HTSharePlugin.HTShareText);
        shareDescription = (String) contents.get(HTSharePlugin.HTShareDescription);
        shareImageData = (Bitmap) contents.get(HTSharePlugin.HTShareImageData);
        shareImageURL = (String) contents.get(HTSharePlugin.HTShareImageURL);
        
        shareThumbImageData = (Bitmap) contents.get(HTSharePlugin.HTShareThumbImageData);
        shareThumbImageURL = (String) contents.get(HTSharePlugin.HTShareThumbImageURL);     
        
        shareLinkURL = (String) contents.get(HTSharePlugin.HTShareLinkURL);
        
        shareImageLocalPath = (String) contents.get(HTSharePlugin.HTShareImageLocalPath);
        shareThumbLocalPath = (String) contents.get(HTSharePlugin.HTShareThumbLocalPath);
        shareExtend = (String) contents.get(HTSharePlugin.HTShareExtend);
        // HTSharePlugin.shareContent(Map, String[]) returns this result to its own caller.
        return false;
    }
    
    /**
     * 重载
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("HTShare", "HTBaseShare - onActivityResult");
    }
    
    /**
     * 重载
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        Log.i("HTShare", "HTBaseShare - onNewIntent");
    }
    
    /**
     * 重载
     */
    public void shareToSocialSuccess(Map<String, String> data) {
        Log.i("HTShare", "HTBaseShare -> shareToSocialSuccess");
        // Reporting must come before destroy, because the plugin reads shareExtend, which destroy
        // sets to null.
        HTSharePlugin.plugin().shareToSocialSuccess(this, data);
        destroy();
    }

    /**
     * 重载
     */
    public void shareToSocialFailure(String msg) {
        Log.i("HTShare", "HTBaseShare -> shareToSocialFailure");
        HTSharePlugin.plugin().shareToSocialFailure(this, msg);
        destroy();
    }
    
    /**
     * Drops the content of the finished share, bitmaps included, so nothing from one share carries
     * into the next.
     */
    private void destroy() {
        Log.i("HTShare", "HTBaseShare -> destroy()");
        shareTitle = null;
        shareText = null;
        shareDescription = null;
        shareImageData = null;
        shareImageURL = null;
        shareThumbImageData = null;
        shareThumbImageURL = null;
        shareLinkURL = null;
        shareImageLocalPath = null;
        shareThumbLocalPath = null;
        shareExtend = null;
    }
    
    /**
     * Blocking network read on the calling thread, so on Android it must not run on the main
     * thread; gives null on an IOException or when BitmapFactory cannot decode the data.
     */
    protected Bitmap getBitmap(String urlpath){
        Bitmap bitmap = null;
        try { 
            URL url = new URL(urlpath); 
            URLConnection conn = url.openConnection(); 
            conn.connect(); 
            InputStream in = conn.getInputStream(); 
            bitmap = BitmapFactory.decodeStream(in); 
            in.close();
                    
        } catch (IOException e) { 
            e.printStackTrace(); 
        } 
        return bitmap; 
    }
}
