/*
 * Parses the SDK config JSON from assets into an HTSDKInfo and publishes it in HTDataCenter for
 * the requests to use.
 */
package com.zaltevel.common;

import android.content.Context;

import com.zaltevel.model.HTSDKInfo;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 读取 assets 中的 SDK 配置文件
 */
public class HTSDKInfoReader {

	public HTSDKInfo getSDKInfoFromFile(Context context) {
		HTSDKInfo sdkInfo = new HTSDKInfo();
		try {
			InputStream in = context.getAssets().open(HTConsts.HTSDK_INFO_FILE);
			// The \\A delimiter makes Scanner return the whole stream as one token.
			JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			sdkInfo.appId = json.optString("appId");
			sdkInfo.appKey = json.optString("appKey");
			sdkInfo.extendKey = json.optString("extendKey");
			sdkInfo.serverUrl = json.optString("serverUrl");
		} catch (Exception e) {
			// On a missing file or bad JSON the fields stay null, and that empty info is still
			// stored and returned below.
			HTLog.d("读取 " + HTConsts.HTSDK_INFO_FILE + " 失败：" + e);
		}
		// the SDK's requests read the server address from here
		HTDataCenter.getInstance().mSDKInfo = sdkInfo;
		return sdkInfo;
	}
}
