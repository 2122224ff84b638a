/* Stand-in for the old WeChat SDK's SendMessageToWX: a message for a chat or the timeline. */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int TYPE = 2;
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public static final String EXTRA_SCENE = "wx_scene";

        public WXMediaMessage message;
        public int scene;

        public int getType() {
            return TYPE;
        }

        public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putInt(EXTRA_SCENE, scene);
            message.toBundle(b);
        }
    }
}
