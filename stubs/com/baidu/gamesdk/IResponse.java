/*
 * Stand-in for the Baidu game SDK's IResponse (the SDK is a sign-in and billing service this
 * project cannot have): every SDK answer, a result code, a description and extra data.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
