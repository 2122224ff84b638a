/* Stand-in for the old Weibo SDK's BaseResponse: the Weibo app's answer (0 ok, 1 cancelled, 2 failed). */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public static final String EXTRA_ERR_CODE = "wb_err_code";

    public int errCode;
}
