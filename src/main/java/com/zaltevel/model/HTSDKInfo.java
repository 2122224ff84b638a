/*
 * Filled by HTSDKInfoReader, which sets keys missing from the file to empty strings.
 */
package com.zaltevel.model;

/**
 * assets 中 SDK 配置文件的内容
 */
public class HTSDKInfo {
	public String appId;
	public String appKey;
	/**
	 * 渠道KEY，或者 渠道KEY|多酷AppID|多酷AppKey
	 */
	public String extendKey;
	/**
	 * SDK 服务器地址
	 */
	public String serverUrl;
}
