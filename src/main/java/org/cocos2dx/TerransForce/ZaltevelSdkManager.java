/*
 * Bridges the native game layer and the HTGameProxy SDK through static state. init(Activity)
 * stores mActivity and registers the login, logout, exit and update listeners; init(String, int)
 * stores the native callback id. Most listener methods turn an SDK outcome into a result code and
 * text and pass them to resultCallback, which queues the native callBack on the GL thread with
 * that id. Login success also caches the user's ids and token in static fields that the getters
 * return. The remaining methods forward payments, role and level changes, gift codes and URL
 * launches to the SDK or to Android.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.zaltevel.api.HTGameProxy;
import com.zaltevel.listener.HTAppUpdateListener;
import com.zaltevel.listener.HTExitListener;
import com.zaltevel.listener.HTLoginListener;
import com.zaltevel.listener.HTLogoutListener;
import com.zaltevel.listener.HTPayListener;
import com.zaltevel.model.HTAppUpdateInfo;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.model.HTUser;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class ZaltevelSdkManager {
	
	/**
	 * Written only by onHTLoginCompleted, so these fields hold empty strings until the first
	 * successful login and keep their values after logout.
	 */
	static public String userid = "";
	static public String platformUserId = "";
	static public String platformId = "";
	static public String token = "";
	static public String custom = "";
	
	private static HTAppUpdateInfo UpdateInfo; 
	
	/**
	 * Result codes sent as the second argument of the native callBack, so the native side must use
	 * the same numbers; for example, a failed payment arrives as 6.
	 */
	private static int LOGIN_IN_SUCESS = 1;
	private static int LOGIN_IN_FAIL = 2;
	private static int LOGIN_OUT_SUCESS = 3;
	private static int LOGIN_OUT_FAIL = 4;
	private static int PAY_SUCESS = 5;
	private static int PAY_FAIL = 6;
	private static int ACCELEROMETER_NOTICE = 9;
	private static int EXIT_GAME = 100;
    
	/**
	 * Stays 0 until init(String, int) runs, and one id serves every result type.
	 */
	private static int functionId = 0;
	private static Activity mActivity = null;
	
	/**
	 * Mirrors the last value passed to setOpenAccelerometer; it does not ask the activity for its
	 * state.
	 */
	private static boolean isOpenAccelerometer = false;
	
	/**
	 * 注销成功后是否延迟 500 毫秒再回调
	 */
	private static boolean isDelayLogout = true;
	
    /**
     * 登陆回调
     **/
    public static HTLoginListener mLoginListener = new HTLoginListener() {
        /**
         * 登录失败回调
         * 
         * @param error
         *            失败信息
         */
        @Override
        public void onHTLoginFailed(HTError error) {
        	
            System.out.println("登录失败");
            resultCallback(LOGIN_IN_FAIL, error.message);
        }

        /**
         * 登录成功回调
         * 
         * @param user
         *            用户信息
         * @param customParsMap
         *            自定义数据区
         */
        @Override
        public void onHTLoginCompleted(HTUser user, Map<String, String> customParsMap) {
            System.out.println("登录成功");
            // Overwritten on every login, so after an account switch the getters return the newest
            // user.
            userid = user.userId;
            platformUserId = user.platformUserId;
            platformId = user.platformId;
            token = user.token;
            custom = user.custom;
            
            resultCallback(LOGIN_IN_SUCESS, "登录成功");
        }
    };

    /**
     * 注销回调
     */
    public static HTLogoutListener mLogoutListener = new HTLogoutListener() {
        @Override
        public void onHTLogoutFailed(HTError error) {
            resultCallback(LOGIN_OUT_FAIL, error.message);
        }

        @Override
        public void onHTLogoutCompleted(HTUser user, Map<String, String> customParsMap) {
        	if(isDelayLogout)
        	{
        		// new Handler() binds to the calling thread's looper, so this branch needs the SDK
        		// to report logout on a looper thread such as the main thread; native code then
        		// gets the result about 500 ms later.
        		Handler delayLogoutHandler = new Handler();
        		delayLogoutHandler.postDelayed(new Runnable() {
        			
        			@Override
        			public void run() {
        				resultCallback(LOGIN_OUT_SUCESS, "注销成功");
        			}
        		}, 500);
        	}
        	else
        	{
        		resultCallback(LOGIN_OUT_SUCESS, "注销成功");
        	}
        }
    };

    /**
     * 支付回调
     **/
    public static HTPayListener mPayListener = new HTPayListener() {
        @Override
        public void onHTPayFailed(HTError error) {
        	
            resultCallback(PAY_FAIL, error.message);
        }
        
        @Override
        public void onHTPayCompleted(HTPayResult result) {
            resultCallback(PAY_SUCESS, "支付成功");
        }
    };

    /**
     * 退出游戏
     */
    private static HTExitListener mExitListener = new HTExitListener() {
        /**
         * 渠道退出
         */
        @Override
        public void onHTThirdPartyExit() {
            System.out.println("第三方 SDK 退出");
            // A channel exit skips the confirmation dialog and reports EXIT_GAME at once, while
            // onHTGameExit reaches the same code only after the user confirms.
            resultCallback(EXIT_GAME, "第三方 SDK 退出");
        }
        
        @Override
        public void onHTGameExit() {
            System.out.println("游戏");
            showExitGameDialog();
        }
    };
    
	 //检查应用更新接口
    public static HTAppUpdateListener mAppUpdateListener= new HTAppUpdateListener() {
    	
		// The update info argument is not kept; the native side is only told that an update event
		// happened.
		@Override
		public void onHTAppUpdate(HTAppUpdateInfo appUpdateInfo) {
			//通知 cocos 层
			ZaltevelSdkManager.updatecallBack();
		}
	};
    
	
	public static void init(Activity activity){
		mActivity = activity;
		
		System.out.println("-----初始化黑桃SDK----");
		// The game is registered in landscape with fixed names, and all configuration happens
		// before onCreate is forwarded to the SDK.
		HTGameInfo gameInfo = new HTGameInfo("无敌", "wudi", HTGameInfo.HTDirection.Landscape);
        /**
         * 初始化SDK
         */
        HTGameProxy.init(mActivity, gameInfo);
        // Logging and debug start off and the floating menu starts shown; setLogEnable,
        // setDebugEnable and ShowFunctionMenu can change these later.
        HTGameProxy.setLogEnable(false);
        HTGameProxy.setDebugEnable(false);
        HTGameProxy.setShowFunctionMenu(true);
        HTGameProxy.setLoginListener(mLoginListener);
        HTGameProxy.setLogoutListener(mLogoutListener);
        HTGameProxy.setExitListener(mExitListener);
        HTGameProxy.setAppUpdateListener(mAppUpdateListener);
        HTGameProxy.onCreate(mActivity);
        
        System.out.println("----初始化黑桃SDK end----");
	}
	
	/**
	 * Only echoes the id back as text; unlike init(String, int), it does not store it.
	 */
	public static String setTestFuctionID(final int callBackFunctionId){
		System.out.println("callBackFunctionId2 = " + callBackFunctionId);
		
		return "fuctionid2 = " + callBackFunctionId;
	}
	
	/**
	 * Stores the id that every later result is sent to and echoes both arguments, e.g. ("x", 7)
	 * returns "desc = x   fuctionid = 7".
	 */
	public static String init(final String desc, final int callBackFunctionId){

		System.out.println("callBackFunctionId = " + callBackFunctionId);
		functionId = callBackFunctionId;
		
		return "desc = " + desc + "   fuctionid = " + callBackFunctionId;
	}
	
	/**
	 * queueEvent runs callBack on the GL thread, whichever thread reported the result. functionId
	 * is read when the runnable runs, not when it is queued.
	 */
	public static void resultCallback(final int nResult, final String desc){
		System.out.println("resultCallback callBackFunctionId = " + functionId);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			
			@Override
			public void run() {
		      callBack(functionId, nResult, desc);
			}
		});
	}
	
	
	
	public static void login() {  
		System.out.println("login...");
		// The first argument is null; the outcome comes back through mLoginListener, which fills
		// the user fields.
		HTGameProxy.doLogin(null, mLoginListener);
	}
	
	public static void loginOut() {
        HTGameProxy.doLogout(null, mLogoutListener);
	}
	
	public static void loginExit() {
		System.out.println("准备退出游戏");
		// The SDK chooses the exit path: onHTThirdPartyExit reports at once, and onHTGameExit
		// shows the confirmation dialog.
		HTGameProxy.doExit(mExitListener);
	}
	
	
	/**
	 * Built on mActivity, so it needs init(Activity) first and a looper thread such as the main
	 * thread; Cancel just closes the dialog and sends no callback.
	 */
	private static void showExitGameDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage("确定要退出游戏吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				resultCallback(EXIT_GAME, "第三方 SDK 退出");
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}
	
	public static String getuserid(){
		return userid;
	}
	
	public static String getplatformUserId(){
		return platformUserId;
	}
	
	public static String getplatformId(){
		return platformId;
	}
	
	public static String gettoken(){
		return token;
	}
	
	public static String getcustom(){
		return custom;
	}
	
	public static String getSDKVersion(){
		return HTGameProxy.getSDKVersion();
	}
	
	public static String getChannelSDKVersion(){
		return HTGameProxy.getChannelSDKVersion();
	}
	
	public static void setDebugEnable(boolean enable){
		HTGameProxy.setDebugEnable(enable);
	}
	
	// 是否开启日志
	public static void setLogEnable(boolean enable){
		HTGameProxy.setLogEnable(enable);
	}
    
    public static void GameLevelChanged(int level){
    	/**
  	     *角色升级时调用
  	     *level 角色等级
  	     * **/
    	HTGameProxy.onGameLevelChanged(level);
    }
    
    
    // 是否显示浮标
	public static void ShowFunctionMenu(boolean bShow){
    /**
  	 * @param bShow true显示小浮标  false 关闭小浮标
  	 * */
    	HTGameProxy.setShowFunctionMenu(bShow);
    }
    
    /**
     * The four numbers go straight to HTPayInfo, while the role and balance strings are packed
     * into JSON under fixed keys; for example, sycee "100" becomes "user_balance":"100". The local
     * custom shadows the static login field, which stays unchanged.
     */
    public static void pay(final int price,final int rate, final int count, final int fixedMoney, 
    		final String unitName, final String productId, final String serverId,
    		final String cpExtendInfo, final String sycee, final String level,
    		final String viplevel, final String month, final String party, final String fileName) {
    	
    	 JSONObject customJsonObject = new JSONObject();
		 try {
		     customJsonObject.put("user_balance", sycee);
		     customJsonObject.put("vip_level", viplevel);
		     customJsonObject.put("role_level", level);
		     customJsonObject.put("user_party", party);
		     customJsonObject.put("is_pay_month", month);
		     customJsonObject.put("coin_image_name", fileName);
		 } 
		 catch (JSONException e) 
		 {
		     // A failed put is only logged, and the payment still proceeds with the keys that were
		     // added before it.
		     e.printStackTrace();
		 }
		 String custom = customJsonObject.toString(); //自定义数据
				
    	   // The three empty strings fill the constructor slots between serverId and cpExtendInfo;
    	   // the outcome arrives through mPayListener.
    	   final HTPayInfo payInfo = new HTPayInfo(price, rate, count, fixedMoney, unitName, 
    	   productId, serverId, "", "", "", cpExtendInfo, custom);
           HTGameProxy.doPay(payInfo, mPayListener);
    	
    }
    
    public static void modifyNickName(boolean isCreate, String roleName){
    	  /**
    	   * 角色创建或者改名成功后的回调
    	   *  isCreate 是否是创建角色
    	   *  roleName 角色名称
    	   * */
    	HTGameProxy.onPlayerRoleNameChanged(isCreate, roleName);
    }
    
    public static boolean startGame(){
  	  /**
  	    * 判断该设备是否是首次登录游戏
  	    * @return  true 第一次登录游戏 false 不是第一次登陆
  	  */
  	 return HTGameProxy.onStartGame();
    }
    
    public static void enterGame(String serverid, String servername,String roleid,
    		String rolename, String level,String isNewRole){
    	
  	  // Each argument is stored under a fixed key, and isNewRole is passed as a string, not a
  	  // boolean.
  	  Map<String, String> parsMap = new HashMap<String, String>();
  	  /**
  	    *用户进入服务器后调用
  	    *isNewRole ：是否是新创建的角色
  	    *cp_server_id：cp服务器的id
      *cp_server_name：cp服务器的name
  	    * **/
  	    
  	   parsMap.put("cp_server_id", serverid);
    	parsMap.put("cp_server_name", servername);
    	parsMap.put("role_id", roleid);
    	parsMap.put("role_name", rolename);
    	parsMap.put("role_level", level);
    	parsMap.put("is_new_role", isNewRole);
    	
    	HTGameProxy.onEnterGame(parsMap);
    	
    }
    
    
    /**
     * 在主界面运行操作
     * @param runnable
     */
    private static void doRunnableOnMainLooper(Runnable runnable){
        // Posting to the main looper lets code from the GL thread or other threads reach the UI
        // thread; mActivity must already be set.
        Handler mainHandler = new Handler(mActivity.getMainLooper());
        mainHandler.post(runnable);
    }
	
    
    public static void openQQ(final String qq){
    	// The activity comes from the GL view's context rather than mActivity, so the cast works
    	// only while that context is an Activity.
    	Activity activity = (Activity) Cocos2dxGLSurfaceView.getInstance().getContext();
		// The id is appended to the chat URL without encoding; if no installed app handles the
		// scheme, startActivity throws ActivityNotFoundException.
		String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
		System.out.println("-----openQQ---- url="+url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
    }
	
    public static void  onUseGiftCode(String giftCode){
    	Map<String, String> parsMap = new HashMap<String, String>();
        parsMap.put("cardno", giftCode);
        // Sends the code as a "gamegiftuse" event under "cardno"; no result is reported back
        // through this class.
        HTGameProxy.doSendData("gamegiftuse", parsMap);
    	
    }
    
    public static void openUrl(String url){
    	Activity activity = (Activity) Cocos2dxGLSurfaceView.getInstance().getContext();
		System.out.println("-----openUrl---- url="+url);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
    }
    
    
    /**
     * Implemented in native code and called only from the GL-thread runnable queued by
     * resultCallback.
     */
    private static native void callBack(int functionId, int result, String desc);
    
    public static boolean isOpenAccelerometer() {
		return isOpenAccelerometer;
	}


	public static void setOpenAccelerometer(boolean isOpenAccelerometer) {
		// The flag is updated first, but the activity is told to enable or disable sensing on
		// every call, even when the value is unchanged; mActivity must be a TerransForce.
		if(ZaltevelSdkManager.isOpenAccelerometer != isOpenAccelerometer){
			ZaltevelSdkManager.isOpenAccelerometer = isOpenAccelerometer;
		}
		
		if(isOpenAccelerometer){
			 ((TerransForce)mActivity).enable();
		       
		}else {
			//停止检测加速计
			 ((TerransForce)mActivity).disable();
			 
		}
	}
	
	/**
	 * Native hook with no arguments, called straight from the update listener on the SDK's thread
	 * rather than through queueEvent.
	 */
	private static native void updatecallBack();
	
}
