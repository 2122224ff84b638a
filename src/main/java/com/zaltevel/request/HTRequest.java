/*
 * Builds a url-encoded form from the map, posts it to serverUrl followed by a slash and the
 * action, and parses the whole reply body as one JSON object. Callers here run it on background
 * threads.
 */
package com.zaltevel.request;

import com.zaltevel.common.HTDataCenter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向 SDK 服务器 POST 一个表单，返回服务器的 JSON 应答。会阻塞，不能在主线程调用。
 */
public class HTRequest {

	public static JSONObject post(String action, Map<String, String> parsMap) throws IOException, JSONException {
		StringBuilder body = new StringBuilder();
		// Pairs are joined with & in the map's iteration order; for example, {a=1, b=x y} gives
		// a=1&b=x+y.
		for (Map.Entry<String, String> entry : parsMap.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
			// A null value is sent as an empty value, as in key=.
			body.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}

		// serverUrl comes from HTDataCenter, so HTSDKInfoReader must have run first; a serverUrl
		// that ends in a slash gives a double slash before the action.
		URL url = new URL(HTDataCenter.getInstance().mSDKInfo.serverUrl + "/" + action);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 5 s to connect and 10 s to read; exceeding either throws an IOException to the caller.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws an IOException for HTTP statuses of 400 and above, so only a
			// successful reply reaches the parser.
			InputStream in = conn.getInputStream();
			// The \\A delimiter returns the whole body as one token.
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(text);
		} finally {
			// Runs on success and on every exception, so the connection is always released.
			conn.disconnect();
		}
	}
}
