/*
 * Connects the game's generic channel layer to BDGameSDK for init, login, account switching,
 * payment, exit and lifecycle forwarding. onCreate reads the SDK info, splits extendKey into a
 * channel key and an optional second app id and key, then calls initSDK and registers listeners
 * for account switches and invalid sessions. Login waits on init: doLogin sets
 * mIsDidCallDoLoginMethod and starts init if needed, and a successful init callback calls doLogin
 * again. Payment first asks the server for a custom order number, then passes an order to
 * BDGameSDK.pay and turns the result codes into doPayCompleted or doPayFailed.
 */
package com.zaltevel.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.zaltevel.common.HTConsts;
import com.zaltevel.common.HTDataCenter;
import com.zaltevel.common.HTLog;
import com.zaltevel.common.HTSDKInfoReader;
import com.zaltevel.common.HTUtils;
import com.zaltevel.listener.HTPayOrderListener;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.request.HTPayOrderNumber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道包核心处理类，所有的渠道SDK接入代码都将在此文件中去对接。
 * 
 * 如果SDK需要的生命周期回调函数在此处没有提供，<font color="red">只需要在此处添加重写继承而来的方法即可</font>，<br>
 * 如需向SDK传递生命周期回调函数，<font color="red">只需要super.functionName()即可</font>。<br>
 * 
 * HTChannel类中的成员变量和常量，在{@link HTBaseChannel}类中均有定义，在此不再重复定义。<br>
 */
public class HTChannel extends HTBaseChannel {
	/**
	 * 多酷SDK的AppId
	 */
	private String mDKAppId;
	/**
	 * 多酷SDK的AppKey
	 */
	private String mDKAppKey;
	/**
	 * Starts as "baidu" from the constructor and is replaced in onCreate by the first extendKey
	 * segment; getChannelKey returns it.
	 */
	private String mChannelKey;
	/**
	 * Both objects are created in onCreate, and onPause, onResume and onStop use them, so those
	 * methods depend on onCreate having run first.
	 */
	private ActivityAnalytics mActivityAnalytics;
	private ActivityAdPage mActivityAdPage;
	/**
	 * 是否完成了初始化SDK
	 */
	private boolean mIsInitSucceed = false;
	/**
	 * 是否调用了SDK的初始化方法
	 */
	private boolean mIsDidCallInitSDKMethod = false;
	/**
	 * 是否调用了登录方法，在SDK初始化回调成功时调用
	 */
	private boolean mIsDidCallDoLoginMethod = false;
	/**
	 * Set from BDGameSDK.getLoginUid on a normal login or an account switch, and later sent as the
	 * CP uid with each payment order.
	 */
	private String baidu_uid;

	public HTChannel() {
		mChannelKey = "baidu";

	}

	/**
	 * The mIsDidCallInitSDKMethod guard means repeated doLogin calls while init is still pending
	 * do not start init again. The flag is set once the init call returns, not in its callback, so
	 * the retry button must clear it.
	 */
	private void initSDK() {
		if (!mIsDidCallInitSDKMethod) {
			// 设置多酷SDK的AppId、AppKey，非多酷SDK不需要设置
			if (!HTUtils.isNullOrEmpty(mDKAppId) && !HTUtils.isNullOrEmpty(mDKAppKey)) {
				// Runs only when extendKey had three segments, because only that branch of
				// onCreate fills both fields.
				BDGameSDK.oldDKSdkSetting(mDKAppId, mDKAppKey);
			}

			// 初始化参数
			BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
			// 设置应用ID --- 百度分配的应用ID，请确保设置的是正确的值
			bdGameSDKSetting.setAppID(Integer.parseInt(this.mSDKInfo.appId));
			bdGameSDKSetting.setAppKey(this.mSDKInfo.appKey);
			if (HTConsts.HTSDK_DEBUG) {
				bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.DEBUG);
			} else {
				bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
			}
			// Every direction other than Landscape falls through to PORTRAIT.
			bdGameSDKSetting.setOrientation(HTDataCenter.getInstance().mGameInfo.direction == HTGameInfo.HTDirection.Landscape ? //
					/* 横屏 */BDGameSDKSetting.Orientation.LANDSCAPE
					//
					: /* 竖屏 */BDGameSDKSetting.Orientation.PORTRAIT);

			// 调用初始化接口：
			BDGameSDK.init((Activity) mContext, bdGameSDKSetting, new IResponse<Void>() {
				@Override
				public void onResponse(int resultCode, String resultDesc, Void extraData) {
					// Only code 0 counts as success; -10 and every other code mark init as failed
					// and show the retry dialog.
					switch (resultCode) {
					case 0:
						mIsInitSucceed = true;
						BDGameSDK.getAnnouncementInfo((Activity) mContext);
						// Repeats a login that was requested before init finished.
						if (mIsDidCallDoLoginMethod) {
							// 初始化前调用过登录方法，初始化成功后就直接调用自动调用登录方法
							doLogin(null);
						}
						break;
					case -10:
					default:
						mIsInitSucceed = false;
						onInitFailed();
						break;
					}
				}
			});
			mIsDidCallInitSDKMethod = true;
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled, on the main looper, so the player must either retry
	 * init or exit.
	 */
	private void onInitFailed() {
		if (!mIsInitSucceed) {
			doRunnableOnMainLooper(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
					alertDialog.setTitle("提示");
					alertDialog.setMessage("游戏初始化失败，请检查网络连接是否正常");
					alertDialog.setCancelable(false);
					alertDialog.setPositiveButton("重试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Clears the guard so that initSDK will call BDGameSDK.init again.
							mIsDidCallInitSDKMethod = false;
							initSDK();
						}
					});
					alertDialog.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							doThirdPartyExit();
						}
					});
					alertDialog.show();
				}
			});
		}
	}

	@Override
	public void onCreate(Context context) {
		// 读取sdk信息
		HTSDKInfoReader sdkInfoReader = new HTSDKInfoReader();
		// initSDK reads mSDKInfo.appId and appKey, so this must run before initSDK.
		mSDKInfo = sdkInfoReader.getSDKInfoFromFile(context);

		if (!HTUtils.isNullOrEmpty(mSDKInfo.extendKey)) {
			// The pipe is escaped because split takes a regex. For example, "chan|123|abc" yields
			// three parts.
			String[] extendKeys = mSDKInfo.extendKey.split("\\|");
			// A count such as two ("a|b") shows the error dialog and returns before super.onCreate
			// and initSDK, so the SDK is never set up.
			if (extendKeys.length != 1 && extendKeys.length != 3) {
				// 此处在配置的渠道参数不符合要求时，强制关闭应用
				HTUtils.doShowDialog("配置错误",//
						"请先配置渠道KEY(extendKey)" + "或者渠道KEY(extendKey)|多酷AppID|多酷AppKey", //
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								doThirdPartyExit();
							}
						});
				return;
			} else {
				if (extendKeys.length == 1) {
					// With a single segment, the whole extendKey is the channel key.
					mChannelKey = mSDKInfo.extendKey;
				} else if (extendKeys.length == 3) {
					mChannelKey = extendKeys[0];
					mDKAppId = extendKeys[1];
					mDKAppKey = extendKeys[2];
				}
			}
		} else {
			mChannelKey = "baidu";
		}
		// mContext is first used after this call, for the analytics, ad page and init.
		super.onCreate(context);

		mActivityAnalytics = new ActivityAnalytics((Activity) mContext);

		mActivityAdPage = new ActivityAdPage((Activity) mContext, new ActivityAdPage.Listener() {
			/* 广告关闭回调接口 */
			public void onClose() {
			}
		});

		initSDK();
		// 监听悬浮窗中的切换账号
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				HTLog.d("onResponse，resultCode=" + resultCode + "\tresultDesc=" + resultDesc + "\textraData=" + extraData);
				// Codes: -21 logs out, -20 does nothing, 0 means a new account is logged in, and
				// any other code is handled like a logout.
				switch (resultCode) {
				case -21: // 注销成功
					doClear();
					doRunnableOnMainLooper(new Runnable() {
						@Override
						public void run() {
							doLogoutCompleted(null);
						}
					});
					break;

				case -20: // 登录取消
					break;

				case 0:// 登录成功

					// The old account's logout is reported first. The new account's uid and token
					// are reported one second later, so the login report comes after the logout.
					doClear();
					doRunnableOnMainLooper(new Runnable() {
						@Override
						public void run() {
							doLogoutCompleted(null);
						}
					});

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							Map<String, String> verifyMap = new HashMap<String, String>();
							baidu_uid = BDGameSDK.getLoginUid();
							verifyMap.put("uid", baidu_uid);
							verifyMap.put("token", BDGameSDK.getLoginAccessToken());

							doLoginCompleted(verifyMap, null, true);
						}
					}, 1000);

					break;

				default:
					doClear();
					doRunnableOnMainLooper(new Runnable() {
						@Override
						public void run() {
							doLogoutCompleted(null);
						}
					});
					break;
				}
			}
		});
		// Only code 0 acts: it clears state, reports a logout, and then opens a fresh login.
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				if (resultCode == 0) {
					doClear();
					doRunnableOnMainLooper(new Runnable() {

						@Override
						public void run() {
							doLogoutCompleted(null);
							doLogin(null);
						}
					});

				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		BDGameSDK.onPause((Activity) mContext);
		mActivityAnalytics.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		BDGameSDK.onResume((Activity) mContext);
		mActivityAnalytics.onResume();
		// The ad page receives only resume and stop.
		mActivityAdPage.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		mActivityAdPage.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Left empty; the SDK's float view is shown after login instead.
	 */
	@Override
	protected void doCreateFunctionMenu(boolean isShow) {
	}

	@Override
	public String getChannelKey() {
		return mChannelKey;
	}

	@Override
	public String getChannelSDKVersion() {
		// A fixed SDK version string.
		return "3.7.4";
	}

	@Override
	public void doLogin(Map<String, String> customParsMap) {
		super.doLogin(customParsMap);

		// Set before the branch so that a pending init can repeat the login. Nothing in this class
		// ever clears it, so every later init success also starts a login.
		mIsDidCallDoLoginMethod = true;
		if (!mIsInitSucceed) {
			// 尚未初始化SDK，先初始化SDK
			initSDK();
		} else {
			BDSDKLogin();
		}
	}

	/**
	 * Code 0 with isLogined true shows the float view and completes login with uid and token. Code
	 * 0 without a login is reported as a cancel. -20 is a cancel, and -22 and all other codes are
	 * failures.
	 */
	private void BDSDKLogin() {
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				case 0:// 登录成功
					HTLog.d("登录成功");

					if (BDGameSDK.isLogined()) {

						BDGameSDK.showFloatView((Activity) mContext);

						Map<String, String> verifyMap = new HashMap<String, String>();
						baidu_uid = BDGameSDK.getLoginUid();
						verifyMap.put("uid", baidu_uid);
						verifyMap.put("token", BDGameSDK.getLoginAccessToken());

						doLoginCompleted(verifyMap, null, true);
					} else {
						doLoginFailed(HTError.getLoginCancelError());
					}
					break;
				case -20:
					HTLog.d("取消登录");
					doLoginFailed(HTError.getLoginCancelError());
					break;
				case -22:
				default:
					HTLog.d("登录失败");
					doLoginFailed(HTError.getLoginFailError());
					break;
				}
			}
		});
	}

	@Override
	public void doLogout(Map<String, String> customParsMap) {
		super.doLogout(customParsMap);
		// After logging out it reports completion right away and reopens login, which takes the
		// player straight back to the login screen.
		BDGameSDK.logout();
		doLogoutCompleted(null);


		doLogin(null);
	}

	@Override
	public void doPay(HTPayInfo payInfo) {
		super.doPay(payInfo);
		// In debug mode the toast shows the chosen total before the price is reset. For example,
		// price 6 and count 10 shows 60, and then price and count are both set to 1.
		if (HTConsts.HTSDK_DEBUG) {
			HTUtils.doShowToast("当前为Debug模式，选择金额为" + (mPayInfo.price * mPayInfo.count) + "元，实际充值金额为1元。");
			mPayInfo.price = 1;
			mPayInfo.count = 1;
		}

		final Map<String, String> parsMap = new HashMap<String, String>();
		// A null server id is sent as an empty string; the other values are passed unchanged.
		parsMap.put("psid", mServerId == null ? "" : mServerId);
		parsMap.put("uid", mUser.userId);
		parsMap.put("amount", "" + (mPayInfo.price * mPayInfo.count));
		parsMap.put("extinfo", payInfo.cpExtendInfo);
		parsMap.put("psname", mServerName);
		parsMap.put("rolename", mRoleName);
		parsMap.put("level", "" + mRoleLevel);
		parsMap.put("roleid", mRoleId);

		doRunnableOnMainLooper(new Runnable() {
			@Override
			public void run() {
				HTPayOrderNumber payOrderNumber = new HTPayOrderNumber();
				payOrderNumber.doCreatePayOrderNumber(parsMap, new HTPayOrderListener() {

					@Override
					public void onHTPayOrderNumberFailed(HTError error) {
						// 请求生成自定义订单号时，服务器异常或者生成订单号失败
						mCustomOrderNumber = null;
						mCustomServerId = null;
						mCustomOrderData = null;
						if (error != null && !HTUtils.isNullOrEmpty(error.message)) {
							HTUtils.doShowToast(error.message);
						}
					}

					@Override
					public void onHTPayOrderNumberCompleted(String orderNumber, String customServerId, JSONObject customData) {
						// 向服务器请求自定义订单号成功，调用渠道充值接口
						mCustomOrderNumber = orderNumber;
						mCustomServerId = customServerId;
						mCustomOrderData = customData;

						// 构建Order参数对象
						PayOrderInfo payOrderInfo = new PayOrderInfo();
						payOrderInfo.setCooperatorOrderSerial(mCustomOrderNumber);
						payOrderInfo.setProductName(mPayInfo.name);
						// Converts the total to cents. For example, price 6 and count 1 gives 600;
						// the long cast drops any fraction.
						payOrderInfo.setTotalPriceCent((long) (mPayInfo.price * mPayInfo.count * 100));// cp侧商品价格，单位：分。

						payOrderInfo.setRatio(mPayInfo.rate);

						// The SDK's ext info carries the server-returned custom server id, not
						// cpExtendInfo.
						payOrderInfo.setExtInfo(mCustomServerId);

						payOrderInfo.setCpUid(baidu_uid);
						// 调用SDK接口
						String testUrl = null;
						// The callback URL is passed only in debug mode; otherwise the SDK
						// receives null.
						if (HTConsts.HTSDK_DEBUG) {
							testUrl = mPayInfo.callbackUrl;
						}
						BDGameSDK.pay(payOrderInfo, testUrl, new IResponse<PayOrderInfo>() {// -32 ,-31, -30, 0,

							@Override
							public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
								HTLog.d("pay onResponse,resultCode=" + resultCode + "\tresultDesc=" + resultDesc + "\textraData=" + extraData);
								// -31 is a failure, -32 is an order submitted with an unknown
								// outcome and is reported as a failure with its own message, 0 is
								// success, and -30 is a cancel. Any other code produces no
								// callback.
								switch (resultCode) {
								case -31:
									// 支付失败
									doPayFailed(HTError.getPayFailError());
									break;
								case -32:
									// 订单已经提交，支付结果未知
									doPayFailed(HTError.getCustomError("订单已经提交，支付结果未知"));
									break;
								case 0:
									// 支付成功
									doPayCompleted(HTPayResult.getPayCompleteResult(null));
									break;
								case -30:
									// 支付取消
									doPayFailed(HTError.getPayCancelError());
									break;
								default:
									break;
								}
							}
						});
					}
				});
			}
		});

	}

	@Override
	public void doExit() {
		super.doExit();
		// Exit goes through the SDK's exit flow; doThirdPartyExit runs only from its onGameExit
		// callback.
		BDGameSDK.gameExit(mContext, new OnGameExitListener() {
			@Override
			public void onGameExit() {
				doThirdPartyExit();
			}
		});
	}

	/**
	 * Only delegates to the base class.
	 */
	public void onEnterGame(Map<String, String> customParsMap) {
		super.onEnterGame(customParsMap);
	}

	public void onGameLevelChanged(int newLevel) {
		super.onGameLevelChanged(newLevel);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
