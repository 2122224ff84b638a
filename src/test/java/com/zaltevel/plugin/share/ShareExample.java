/*
 * Drives one link share to the WeChat timeline through HTSharePlugin under Robolectric, then acts
 * as the receiving app by reading the intent the plugin started and answering through
 * HTShareWXEntryActivity. The order matters: the listener is set first so the answer has somewhere
 * to go, then each platform is initialised with its own key map, then shareContent gets the
 * content map and the target list. Whatever the entry activity reports reaches the listener, which
 * prints it.
 */
package com.zaltevel.plugin.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.zaltevel.plugin.share.wechat.HTShareWXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/** Share a link to the WeChat timeline; WeChat (played here) answers. mvn -q test -Dtest=ShareExample */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {

    @Test
    public void shareLinkToWechatTimeline() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        // The shadow package manager only knows packages installed in the test, so this adds one
        // named com.tencent.mm with an empty ApplicationInfo before the plugin runs.
        Shadows.shadowOf(game.getPackageManager()).installPackage(wechat);

        // plugin() hands back a shared static instance (TerransForceTest clears its mInstance
        // field to get a fresh one), so a listener set here stays on it.
        HTSharePlugin plugin = HTSharePlugin.plugin();
        plugin.setShareListener(new HTSharePlugin.HTShareListener() {
            public void onShareSuccess(HTSharePlugin.HTSharePluginObject object) {
                System.out.println("success: " + object.getIdentifier() + ", " + object.getExtendKey() + ", " + object.getMessage());
            }

            public void onShareFailure(HTSharePlugin.HTSharePluginObject object) {
                System.out.println("failure: " + object.getMessage());
            }
        });
        // Each initPlugin takes a one-entry map from pars plus a platform constant; WeChat and QQ
        // use the key app_id, Sina uses app_key.
        plugin.initPlugin(game, pars("app_id", "wx0123456789"), HTSharePlugin.HTSocialWechat);
        plugin.initPlugin(game, pars("app_id", "1100000000"), HTSharePlugin.HTSocialQQ);
        plugin.initPlugin(game, pars("app_key", "2000000000"), HTSharePlugin.HTSocialSina);

        Map<String, Object> contents = new HashMap<String, Object>();
        contents.put(HTSharePlugin.HTShareTitle, "Come and play");
        contents.put(HTSharePlugin.HTShareDescription, "I reached level 10");
        contents.put(HTSharePlugin.HTShareLinkURL, "http://game.example/");
        // A blank 120 x 120 ARGB_8888 bitmap is the thumbnail; the outgoing request carries it as
        // a byte array under WXMediaMessage.EXTRA_THUMB, whose length is printed below.
        contents.put(HTSharePlugin.HTShareThumbImageData, Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        contents.put(HTSharePlugin.HTShareExtend, "level-10");
        // The second argument lists share targets; here it holds only the timeline.
        plugin.shareContent(contents, new String[] {HTSharePlugin.HTShareToWechatTimeline});

        // WeChat's part: it got the request, and answers the app's entry activity with success.
        Intent request = Shadows.shadowOf(game).getNextStartedActivity();
        // getIntExtra falls back to -1 when no scene was set, but the chain throws
        // NullPointerException if no activity was started or the thumbnail extra is absent.
        System.out.println("to WeChat: scene " + request.getIntExtra(SendMessageToWX.Req.EXTRA_SCENE, -1)
                + ", link " + request.getStringExtra(WXWebpageObject.EXTRA_URL)
                + ", thumbnail " + request.getByteArrayExtra(WXMediaMessage.EXTRA_THUMB).length + " bytes");
        // ERR_OK under BaseResp.EXTRA_ERR_CODE is the success answer; building the entry activity
        // with this intent and running setup delivers it through the activity's lifecycle.
        Intent answer = new Intent(game, HTShareWXEntryActivity.class).putExtra(BaseResp.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        Robolectric.buildActivity(HTShareWXEntryActivity.class, answer).setup();
    }

    /**
     * Returns a new mutable map holding the single key and value.
     */
    private static Map<String, String> pars(String key, String value) {
        Map<String, String> pars = new HashMap<String, String>();
        pars.put(key, value);
        return pars;
    }
}
