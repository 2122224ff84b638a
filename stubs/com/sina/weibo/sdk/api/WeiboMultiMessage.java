/* Stand-in for the old Weibo SDK's WeiboMultiMessage: text, image and link of one post. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
