/* Stand-in for the old WeChat SDK's WXTextObject: a text message. */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public static final String EXTRA_TEXT = "wx_text";

    public String text;

    public void toBundle(Bundle b) {
        b.putString(EXTRA_TEXT, text);
    }
}
