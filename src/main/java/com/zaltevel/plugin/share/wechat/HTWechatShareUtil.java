/*
 * Encodes a bitmap as PNG bytes for a WeChat share, optionally recycling it.
 */
package com.zaltevel.plugin.share.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class HTWechatShareUtil {

    /**
     * The bitmap as PNG bytes, recycled afterwards when needRecycle is set. A null bitmap (no
     * thumbnail) gives null.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the bytes keep the bitmap's
        // full size.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes only after compress has read the pixels; when needRecycle is true, the
        // caller must not use the bitmap again.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
