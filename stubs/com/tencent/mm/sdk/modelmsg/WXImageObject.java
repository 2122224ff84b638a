/* Stand-in for the old WeChat SDK's WXImageObject: an image message, kept as PNG bytes. */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public static final String EXTRA_IMAGE = "wx_image";

    private final byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }

    public void toBundle(Bundle b) {
        b.putByteArray(EXTRA_IMAGE, imageData);
    }
}
