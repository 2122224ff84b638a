/*
 * Routes share requests from the app to per-platform HTBaseShare subclasses and reports their
 * results to one listener. initPlugin loads the class set for a platform key ("wechat", "qq" or
 * "sina") by reflection, registers it in mShareInstances and loads the picker icons; it has to run
 * for each platform before sharing to it. One shareContent shares straight to the first requested
 * target, the other shows an HTShareView picker and shares to the clicked row, and both map target
 * ids such as "qzone" to their platform key. Platform instances report back through the plugin()
 * singleton, which wraps the result in an HTSharePluginObject for the listener.
 */
package com.zaltevel.plugin.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zaltevel.view.share.HTShareView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HTSharePlugin {

    /**
     * Share target ids passed in toSocials; several targets can use one platform instance, e.g.
     * both WeChat ids use the one under HTSocialWechat.
     */
    public static final String HTShareToWechatSession = "wechat_session";
    public static final String HTShareToWechatTimeline = "wechat_timeline";
    
    public static final String HTShareToQQ = "qq";
    public static final String HTShareToQzone = "qzone";
    
    public static final String HTShareToSina = "sina";
    
    /**
     * Platform keys for initPlugin and mShareInstances; HTSocialQQ equals HTShareToQQ and
     * HTSocialSina equals HTShareToSina, so "qq" and "sina" targets need no remapping.
     */
    public static final String HTSocialWechat = "wechat";
    public static final String HTSocialQQ = "qq";
    public static final String HTSocialSina = "sina";
    
    /**
     * Keys of the contents map, read by HTBaseShare.shareContent into its fields.
     */
    public static final String HTShareTitle = "title";          //标题
    public static final String HTShareText = "text";            //内容(文本)
    public static final String HTShareImageData = "image_data";    //图片(bitmap)
    public static final String HTShareImageURL = "image_url";      //图片地址(网络)
    public static final String HTShareImageLocalPath = "image_local_path";//图片(本地路径)
    public static final String HTShareThumbImageData = "thumb_image_data"; //缩略图(bitmap)
    public static final String HTShareThumbImageURL = "thumb_image_url";   //缩略图地址(网络)
    public static final String HTShareThumbLocalPath = "thumb_local_path";   //缩略图(本地路径)
    public static final String HTShareLinkURL = "link_url";        //链接
    public static final String HTShareDescription = "description"; //描述
    public static final String HTShareExtend = "extend_key";       //扩展字段，分享之后不改变的字段
    
    /**
     * Milliseconds; a share call within this time of the last accepted one is rejected.
     */
    private final int SHARE_TIME_INTERVAL = 2000;
    /**
     * Starts at 0, so the first call always passes the interval check.
     */
    private long mLastTimeOfCallShareMethod = 0;
    
    private HTShareView mShareView;
    /**
     * Rows for the picker dialog, cleared and rebuilt by each dialog share call.
     */
    private List<HashMap<String, Object>> data_list = new ArrayList<HashMap<String, Object>>();
    /**
     * Icons keyed by target id and filled by initPlugin; an entry is null when its asset cannot be
     * read or decoded.
     */
    private Map<String, Bitmap> iconBitmaps = new HashMap<String, Bitmap>();
    private Context mContext;
    private HTShareListener mShareListener;     //分享监听器
    /**
     * Keyed by platform key, with an HTBaseShare subclass as each value.
     */
    private HashMap<String, Object> mShareInstances = new HashMap<String, Object>();   //分享类的实例集合
    private HashMap<String, String> mSupportSocials = new HashMap<String, String>();    //配置支持的分享平台
    
    private static HTSharePlugin mInstance = null;
    
    /**
     * Maps each platform key to the class name createShareInstance loads; a key not listed here
     * cannot be initialised.
     */
    public HTSharePlugin() {
        mSupportSocials.put(HTSocialWechat, "com.zaltevel.plugin.share.wechat.HTWechatShare");
        mSupportSocials.put(HTSocialQQ, "com.zaltevel.plugin.share.qq.HTQQShare");
        mSupportSocials.put(HTSocialSina, "com.zaltevel.plugin.share.sina.HTSinaShare");
    }
    
    /**
     * Created on the first call and returned by every later call; HTBaseShare reports results only
     * to this instance, so the listener must be set on it.
     */
    public static HTSharePlugin plugin() {
        if (mInstance == null) {
            mInstance = new HTSharePlugin();
        }
        
        return mInstance;
    }

    /**
     * 初始化分享平台
     * @param context
     * @param pars
     */
    public void initPlugin(Context context, Map<String, String> pars, String social) {
        // Each call replaces the stored context used for icon loading.
        mContext = context;
        if (pars == null) {
            String msg = "初始化分享平台参数不能为空";
            shareToSocialFailure(null, msg);
        } else if (social == null || social.isEmpty()) {
            String msg = "初始化分享平台不能为空";
            shareToSocialFailure(null, msg);
        } else {
            // Each call registers one platform and reloads all five icons, so calling this for
            // "wechat" and then "qq" keeps both instances.
            createShareInstance(context, social, pars);
            iconBitmaps.put(HTShareToQQ, getAssetsBitmap(mContext, "HTPlugins/HTShare/share_qq.png"));
            iconBitmaps.put(HTShareToQzone, getAssetsBitmap(mContext, "HTPlugins/HTShare/share_qzone.png"));
            iconBitmaps.put(HTShareToWechatSession, getAssetsBitmap(mContext, "HTPlugins/HTShare/share_wechat.png"));
            iconBitmaps.put(HTShareToWechatTimeline, getAssetsBitmap(mContext, "HTPlugins/HTShare/share_wechattimeline.png"));
            iconBitmaps.put(HTShareToSina, getAssetsBitmap(mContext, "HTPlugins/HTShare/share_sina.png"));
        }
        
    }

    /**
     * 设置分享监听器
     * @param listener
     */
    public void setShareListener(HTShareListener listener) {
        mShareListener = listener;
    }
    
    /**
     * 分享内容
     * @param contents
     * @param toSocials
     * @return
     */
    
    public boolean shareContent(Map<String, Object> contents, String[] toSocials) {
        
        // This check runs first and stores the time of a passing call, so a call that then fails
        // validation still starts a new interval.
        if (!isValidCallShareMethod()) {
            Log.w("HTShare", "分享操作过快");
            return false;
        }
        
        if (contents == null) {
            String msg = "分享内容不能为空";
            shareToSocialFailure(null, msg);
            return false;
        }
        
        if (mShareInstances == null) {
            String msg = "未初始化分享平台";
            shareToSocialFailure(null, msg);
            return false;
        }
        
        //检测分享平台的初始化
        if (!isValidSocial(toSocials)) {
            String msg = "分享的平台未(完全)配置";
            shareToSocialFailure(null, msg);
            return false;
        }
        
        // Clears every active flag so that only the instance chosen below is active after this
        // call.
        Iterator<Object> baseShares = mShareInstances.values().iterator();
        while (baseShares.hasNext()) {
            HTBaseShare baseShare = (HTBaseShare) baseShares.next();
            baseShare.isActive = false;
        }
        
        // Only the first target is shared, and its result is returned. isValidSocial has already
        // proven all targets are registered. An empty array shares nothing and returns false, and
        // a null array throws NullPointerException.
        for (String social : toSocials) {
            String socialKey = social; 
            // Maps WeChat and QQ targets to their platform key, e.g. "qzone" becomes "qq"; "sina"
            // and unknown ids stay as they are.
            if (social.equals(HTShareToWechatSession) || social.equals(HTShareToWechatTimeline)) {
                socialKey = HTSocialWechat;
            }
            
            if (social.equals(HTShareToQQ) || social.equals(HTShareToQzone)) {
                socialKey = HTSocialQQ;
            }
            
            HTBaseShare baseShare = (HTBaseShare) mShareInstances.get(socialKey);
            if (baseShare != null) {
                baseShare.identifier = social;
                baseShare.isActive = true;
                return baseShare.shareContent(contents, social);
            }
            
        }
        return false;
    }
    
    /**
     * The click handler reads "identifier" back from this map to pick the platform, so the key
     * names must stay in step.
     */
    private HashMap<String, Object> getMap(Bitmap image, String text, final String identifier) { 
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("image", image);
        map.put("text", text);
        map.put("identifier", identifier);
        return map;
    }
    
    /**
     * Returns null after printing the stack trace if the asset cannot be opened.
     */
    private Bitmap getAssetsBitmap(Context context, String fileName) {
        Bitmap bitmap = null;
        try {            
            InputStream inputStream = context.getResources().getAssets().open(fileName);
            
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return bitmap;
    }
 
    /**
     * Picker variant: targets are not checked against registered platforms here, and the share
     * happens later, when a row is clicked.
     */
    public boolean shareContent(Context context, final Map<String, Object> contents, String[] toSocials) {
        
        if (!isValidCallShareMethod()) {
            Log.w("HTShare", "分享操作过快");
            return false;
        }
        
        if (contents == null) {
            String msg = "分享内容不能为空";
            shareToSocialFailure(null, msg);
            return false;
        }
        
        if (mShareInstances == null) {
            String msg = "未初始化分享平台";
            shareToSocialFailure(null, msg);
            return false;
        }
        
        Iterator<Object> baseShares = mShareInstances.values().iterator();
        while (baseShares.hasNext()) {
            HTBaseShare baseShare = (HTBaseShare) baseShares.next();
            baseShare.isActive = false;
        }

        // One row per recognised target in the given order, e.g. {"qq", "sina"} gives a QQ row
        // then a Sina row; unknown ids are skipped and a repeated id gives a repeated row.
        data_list.clear();
        for (String social : toSocials) {
            if (social.equals(HTShareToWechatSession)) {
                data_list.add(getMap(iconBitmaps.get(social), "微信好友", social));
            }
            if (social.equals(HTShareToWechatTimeline)) {
                data_list.add(getMap(iconBitmaps.get(social), "朋友圈", social));
            }
            if (social.equals(HTShareToQQ)) {
                data_list.add(getMap(iconBitmaps.get(social), "QQ好友", social));
            }
            if (social.equals(HTShareToQzone)) {
                data_list.add(getMap(iconBitmaps.get(social), "QQ空间", social));
            }
            if (social.equals(HTShareToSina)) {
                data_list.add(getMap(iconBitmaps.get(social), "新浪微博", social));
            }
        }
        
        // A new view is made for each call; the listener below captures contents, which is why the
        // parameter is final.
        mShareView = new HTShareView(context);
        
        mShareView.showDialog(data_list, new HTShareView.OnClickedListener() {
            
            @Override
            public void onClicked(HashMap<String, Object> map) {
                String shareTo = (String) map.get("identifier");
                String socialKey = shareTo;
                if (shareTo.equals(HTShareToWechatSession) || shareTo.equals(HTShareToWechatTimeline)) {
                    socialKey = HTSocialWechat;
                }
                
                if (shareTo.equals(HTShareToQQ) || shareTo.equals(HTShareToQzone)) {
                    socialKey = HTSocialQQ;
                }
                
                if (shareTo.equals(HTShareToSina)) {
                    socialKey = HTSocialSina;
                }
                
                // A target whose platform was never initialised is ignored, with no failure
                // report.
                HTBaseShare baseShare = (HTBaseShare) mShareInstances.get(socialKey);
                if (baseShare != null) {
                    baseShare.identifier = shareTo;
                    baseShare.isActive = true;
                    baseShare.shareContent(contents, shareTo);
                }
            }
        });
        
        // Always false, because the outcome is known only after the user picks a row.
        return false;
    }
    
    /**
     * Not cancelable, so it closes only through its one button.
     */
    private void showAlertDialog(Context context, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                            }
                });
         alertDialog.show();
    }
    
    private void createShareInstance(Context context, String identifier, Map<String, String> pars) {
        //根据identifier类名创建一个分享的实例
        String className = mSupportSocials.get(identifier);
        if (className == null || className.isEmpty()) {
            showAlertDialog(context, "配置错误", "不存在 identifier=" + identifier + "的类定义");
            return;
        }
        
        Class<?> shareClass = null;
        
        try {
            // Any lookup failure is swallowed and turns into the alert below through the null
            // check.
            shareClass = Class.forName(className);
        } catch (Exception e) {
        }
        
        if (shareClass == null) {
            showAlertDialog(context, "配置错误", "不支持" + className +"的分享");
            return;
        }
        
        Object instance = null;
        String errorMessage = null;
        try {
            // Needs an accessible no-argument constructor; exceptions the constructor throws are
            // not caught here.
            instance = shareClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        
        if (instance == null) {
            showAlertDialog(context, "配置错误", "identifier=" + identifier + "配置有误，" + errorMessage);
        } else {
            
            // The configured class must extend HTBaseShare or this cast throws ClassCastException.
            HTBaseShare baseShare = (HTBaseShare) instance;
            
            // A false result is only logged; the instance is registered either way.
            if (!baseShare.initWithPars(context, pars)) {
                Log.e("HTShare", "identifier=" + identifier + "初始化失败");
            }
            mShareInstances.put(identifier, baseShare);
        }
    }
    
    /**
     * Returns false at the first target with no registered instance, e.g. {"qq", "sina"} with only
     * "qq" initialised; an empty array gives true.
     */
    private boolean isValidSocial(String[] socials) {
        if (mSupportSocials != null) {
            for (String social : socials) {
                String socialKey = social;
                if (social.equals(HTShareToWechatSession) || social.equals(HTShareToWechatTimeline)) {
                    socialKey = HTSocialWechat;
                }
                
                if (social.equals(HTShareToQQ) || social.equals(HTShareToQzone)) {
                    socialKey = HTSocialQQ;
                }
                
                HTBaseShare baseShare = (HTBaseShare) mShareInstances.get(socialKey);
                if (baseShare == null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Does nothing when no listener is set; the platform's data map is not passed on.
     */
    protected void shareToSocialSuccess(HTBaseShare baseShare, Map<String, String> data) {
        if (mShareListener != null) {
            HTSharePluginObject object = new HTSharePluginObject();
            object.setIdentifier(baseShare.identifier);
            object.setExtendKey(baseShare.shareExtend);
            object.setMessage("分享完成");
            mShareListener.onShareSuccess(object);
        }
    }
    
    /**
     * Also used by the plugin's own checks, so the listener gets validation failures and platform
     * failures through the same call.
     */
    protected void shareToSocialFailure(HTBaseShare baseShare, String msg) {
        if (mShareListener != null) {
            HTSharePluginObject object = new HTSharePluginObject();
            // baseShare is null for failures raised by the plugin itself
            if (baseShare != null) {
                object.setIdentifier(baseShare.identifier);
                object.setExtendKey(baseShare.shareExtend);
            }
            object.setMessage(msg);
            mShareListener.onShareFailure(object);
        }
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to every registered instance, active or not, so each subclass also receives
        // results meant for others.
        Iterator<Object> baseShares = mShareInstances.values().iterator();
        while (baseShares.hasNext()) {
            HTBaseShare baseShare = (HTBaseShare) baseShares.next();
            baseShare.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * 转接onNewIntent
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        Iterator<Object> baseShares = mShareInstances.values().iterator();
        while (baseShares.hasNext()) {
            HTBaseShare baseShare = (HTBaseShare) baseShares.next();
            baseShare.onNewIntent(intent);
        }
    }
    
    /**
     * 检测是否是
     * 有效的分享调用(和上次间隔大于2s)
     * @return true\false
     */
    public boolean isValidCallShareMethod() {
        // E.g. last accepted at 10000 ms: a call at 11500 (difference 1500) is rejected and leaves
        // the stored time unchanged, while one at 12001 (difference 2001) passes and becomes the
        // new reference.
        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis - mLastTimeOfCallShareMethod) <= SHARE_TIME_INTERVAL) {
            return false;
        }
        
        mLastTimeOfCallShareMethod = currentTimeMillis;
        return true;
    }
    
    /**
     * 分享操作 监听器
     *
     */
    public interface HTShareListener {
        
        /**
         * 分享成功
         */
        public void onShareSuccess(final HTSharePluginObject object);
        /**
         * 分享失败
         * @param object 错误信息
         */
        public void onShareFailure(final HTSharePluginObject object);
    }

    /**
     * 分享插件返回的对象类型
     */
    public class HTSharePluginObject {
        
        private String identifier;  //分享平台标志
        private String extendKey;   //扩展字段
        private String message;     //信息、错误信息
        
        public String getIdentifier() {
            return identifier;
        }
        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }
        
        public String getExtendKey() {
            return extendKey;
        }
        public void setExtendKey(String extendKey) {
            this.extendKey = extendKey;
        }
        public String getMessage() {
            return message;
        }
        public void setMessage(String message) {
            this.message = message;
        }
        
    }
}
