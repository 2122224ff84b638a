/*
 * Filled from the update reply's version_code, version_name and url fields.
 */
package com.zaltevel.model;

/**
 * 服务器上的最新版本
 */
public class HTAppUpdateInfo {
	public int versionCode;
	public String versionName;
	public String url;
}
