/* Stand-in for the old Weibo SDK's IWeiboHandler: receives what IWeiboShareAPI.handleWeiboResponse reads. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
