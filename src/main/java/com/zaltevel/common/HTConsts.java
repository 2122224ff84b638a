/*
 * Holds the version string returned by HTGameProxy.getSDKVersion, the process-wide debug flag, and
 * the name of the asset HTSDKInfoReader opens.
 */
package com.zaltevel.common;

/**
 * SDK 常量
 */
public class HTConsts {
	public static final String HTSDK_VERSION = "1.0.0";
	/**
	 * 调试模式，由 HTGameProxy.setDebugEnable 设置
	 */
	public static boolean HTSDK_DEBUG = false;
	/**
	 * assets 中的 SDK 配置文件
	 */
	public static final String HTSDK_INFO_FILE = "HTSDKInfo.json";
}
