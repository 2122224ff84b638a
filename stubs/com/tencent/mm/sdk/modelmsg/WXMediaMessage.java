/* Stand-in for the old WeChat SDK's WXMediaMessage: title, description, thumbnail, media. */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXMediaMessage {
    public static final String EXTRA_TITLE = "wx_title";
    public static final String EXTRA_DESCRIPTION = "wx_description";
    public static final String EXTRA_THUMB = "wx_thumb";

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    void toBundle(Bundle b) {
        b.putString(EXTRA_TITLE, title);
        b.putString(EXTRA_DESCRIPTION, description);
        b.putByteArray(EXTRA_THUMB, thumbData);
        mediaObject.toBundle(b);
    }

    public interface IMediaObject {
        void toBundle(Bundle b);
    }
}
