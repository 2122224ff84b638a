/* Stand-in for the old WeChat SDK's WXWebpageObject: a link message. */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public static final String EXTRA_URL = "wx_webpage_url";

    public String webpageUrl;

    public void toBundle(Bundle b) {
        b.putString(EXTRA_URL, webpageUrl);
    }
}
