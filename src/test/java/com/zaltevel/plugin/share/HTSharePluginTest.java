/*
 * Robolectric tests of the share plugin driven the way a game drives it. Before each test the
 * plugin singleton is reset, an activity is built, and a listener is installed that records the
 * last success in ok and the last failure in fail. Other apps appear as installed through the
 * shadow package manager. Their replies come from building the plugin's entry activities with a
 * reply intent, or from calling onActivityResult directly. Helpers share past the plugin's rate
 * limit, take the next started intent, and decode PNG extras to width and height.
 */
package com.zaltevel.plugin.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.zaltevel.plugin.share.HTSharePlugin.HTSharePluginObject;
import com.zaltevel.plugin.share.sina.HTSinaShareActiviy;
import com.zaltevel.plugin.share.sina.HTSinaShareHelper;
import com.zaltevel.plugin.share.wechat.HTShareWXEntryActivity;
import com.zaltevel.view.share.HTPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The share plugin as a game uses it, with the other apps played by the test. */
@RunWith(RobolectricTestRunner.class)
public class HTSharePluginTest {

    /**
     * Built fresh in freshPlugin; started intents are read from its shadow.
     */
    private Activity activity;
    /**
     * Last object passed to onShareSuccess. JUnit makes a new test instance per method, so it
     * starts null in each test, and tests null it again where a missing call must be seen.
     */
    private HTSharePluginObject ok;
    /**
     * Last object passed to onShareFailure, handled the same way as ok.
     */
    private HTSharePluginObject fail;

    @Before
    public void freshPlugin() throws Exception {
        // Sets the plugin's static mInstance to null by reflection, so nothing set up by an
        // earlier test carries over.
        Field instance = HTSharePlugin.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The Weibo helper is its own singleton, so its API object is reset as well.
        HTSinaShareHelper.getInstance().setWeiboShareAPI(null);
        // setup drives the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is set before any initPlugin, so even init errors reach fail.
        HTSharePlugin.plugin().setShareListener(new HTSharePlugin.HTShareListener() {
            public void onShareSuccess(HTSharePluginObject object) {
                ok = object;
            }

            public void onShareFailure(HTSharePluginObject object) {
                fail = object;
            }
        });
    }

    /**
     * Registers the package with Robolectric's package manager so the plugin sees that app as
     * installed; tests that skip this take the not-installed path.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * initPlugin with a one-entry map; init("wechat", "app_id", "wx1") configures WeChat with app
     * id wx1.
     */
    private void init(String social, String key, String value) {
        Map<String, String> pars = new HashMap<String, String>();
        pars.put(key, value);
        HTSharePlugin.plugin().initPlugin(activity, pars, social);
    }

    /** Shares to one target, past the plugin's 2 s interval. */
    private boolean share(String target, Object... keysAndValues) throws Exception {
        // Zeroing mLastTimeOfCallShareMethod lets the interval check pass. Without it, a second
        // share within 2 s would be refused, as the direct shareContent call in the refusal test
        // shows.
        Field last = HTSharePlugin.class.getDeclaredField("mLastTimeOfCallShareMethod");
        last.setAccessible(true);
        last.set(HTSharePlugin.plugin(), 0L);
        // Returns shareContent's own result, which is false for any refused share.
        return HTSharePlugin.plugin().shareContent(contents(keysAndValues), new String[] {target});
    }

    /**
     * Pairs alternating keys and values; contents("text", "hi", "title", "T") gives {text=hi,
     * title=T}.
     */
    private static Map<String, Object> contents(Object... keysAndValues) {
        Map<String, Object> contents = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            contents.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return contents;
    }

    /**
     * Pops the next intent the activity started, or gives null when none is left, so each call
     * consumes one intent.
     */
    private Intent sent() {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Decodes PNG bytes back to a bitmap to compare sizes; a 300×150 image gives {300, 150}.
     */
    private static int[] size(byte[] png) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        return new int[] {bitmap.getWidth(), bitmap.getHeight()};
    }

    /**
     * initPlugin reports missing parameters or a missing platform through onShareFailure. A WeChat
     * init broadcasts a register intent to com.tencent.mm carrying the app id.
     */
    @Test
    public void initPluginRejectsNullParsOrSocialAndRegistersWechatAppId() {
        // A null parameter map with a valid platform gives the empty-parameters failure.
        HTSharePlugin.plugin().initPlugin(activity, null, "wechat");
        assertEquals("初始化分享平台参数不能为空", fail.getMessage());
        // A null platform with valid parameters gives the empty-platform failure.
        init(null, "app_id", "wx1");
        assertEquals("初始化分享平台不能为空", fail.getMessage());

        init("wechat", "app_id", "wx1");
        // The two refused inits sent nothing, so the registration is the first broadcast recorded.
        Intent register = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(IWXAPI.ACTION_REGISTER, register.getAction());
        assertEquals("com.tencent.mm", register.getPackage());
        assertEquals("wx1", register.getStringExtra(IWXAPI.EXTRA_APP_ID));
    }

    /**
     * Checks each way a share is refused, and what each way reports.
     */
    @Test
    public void shareRefusesNullContentsTooFastUnconfiguredTargetAndMissingWechat() throws Exception {
        init("wechat", "app_id", "wx1");
        // Null contents fail with the empty-content message.
        assertFalse(HTSharePlugin.plugin().shareContent(null, new String[] {"wechat_session"}));
        assertEquals("分享内容不能为空", fail.getMessage());
        // Cleared so the next assertion can show that no failure callback came.
        fail = null;
        // Called straight after the previous share, without resetting the timestamp, so it falls
        // inside the 2 s interval and is refused with no callback at all.
        assertFalse(HTSharePlugin.plugin().shareContent(contents("text", "hi"), new String[] {"wechat_session"}));
        assertNull(fail);
        // qq was never initialised, so it counts as not configured.
        assertFalse(share("qq", "text", "hi"));
        assertEquals("分享的平台未(完全)配置", fail.getMessage());
        // WeChat is configured but not installed, so the plugin shows a toast instead of calling
        // fail, and starts nothing.
        assertFalse(share("wechat_session", "text", "hi"));
        assertEquals("请先安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertNull(sent());
    }

    /**
     * Sends a link to the timeline scene, then feeds WeChat's reply back through the entry
     * activity.
     */
    @Test
    public void wechatLinkToTimelineReachesListenerOnWechatsAnswer() throws Exception {
        install("com.tencent.mm");
        init("wechat", "app_id", "wx1");
        // The thumbnail is given as a 100×100 bitmap and extend_key as k1, both checked below.
        share("wechat_timeline", "link_url", "http://game.example/", "title", "T",
                "thumb_image_data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), "extend_key", "k1");
        Intent request = sent();
        assertEquals("com.tencent.mm", request.getPackage());
        assertEquals("wx1", request.getStringExtra(IWXAPI.EXTRA_APP_ID));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.getIntExtra(SendMessageToWX.Req.EXTRA_SCENE, -1));
        assertEquals("http://game.example/", request.getStringExtra(WXWebpageObject.EXTRA_URL));
        // The 100×100 thumbnail arrives as 72×72.
        assertArrayEquals(new int[] {72, 72}, size(request.getByteArrayExtra(WXMediaMessage.EXTRA_THUMB)));

        // WeChat's reply is an ERR_OK intent delivered to the entry activity, which finishes after
        // reporting.
        Intent answer = new Intent(activity, HTShareWXEntryActivity.class)
                .putExtra(BaseResp.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        assertTrue(Robolectric.buildActivity(HTShareWXEntryActivity.class, answer).setup().get().isFinishing());
        // The success object carries the target identifier and the extend_key given with the
        // contents.
        assertEquals("wechat_timeline", ok.getIdentifier());
        assertEquals("k1", ok.getExtendKey());
    }

    /**
     * Covers text and image shares to the session scene, and a link share refused for lack of a
     * thumbnail.
     */
    @Test
    public void wechatSendsTextOrImageToSessionAndRefusesLinkWithoutThumbnail() throws Exception {
        install("com.tencent.mm");
        init("wechat", "app_id", "wx1");
        share("wechat_session", "text", "hello");
        Intent text = sent();
        assertEquals(SendMessageToWX.Req.WXSceneSession, text.getIntExtra(SendMessageToWX.Req.EXTRA_SCENE, -1));
        assertEquals("hello", text.getStringExtra(WXTextObject.EXTRA_TEXT));
        // A user-cancel reply becomes a failure whose message is the error code's name.
        Intent cancel = new Intent().putExtra(BaseResp.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        Robolectric.buildActivity(HTShareWXEntryActivity.class, cancel).setup();
        assertEquals("ERR_USER_CANCEL", fail.getMessage());

        // A 300×150 image is sent whole, with a 150×75 thumbnail at half of each side.
        share("wechat_session", "image_data", Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888));
        Intent image = sent();
        assertArrayEquals(new int[] {300, 150}, size(image.getByteArrayExtra(WXImageObject.EXTRA_IMAGE)));
        assertArrayEquals(new int[] {150, 75}, size(image.getByteArrayExtra(WXMediaMessage.EXTRA_THUMB)));
        share("wechat_session", "image_data", Bitmap.createBitmap(150, 100, Bitmap.Config.ARGB_8888));
        // A 150×100 image is sent with no thumbnail at all.
        assertNull(sent().getByteArrayExtra(WXMediaMessage.EXTRA_THUMB));

        // A link without a thumbnail is refused with a toast, and nothing is started.
        assertFalse(share("wechat_session", "link_url", "http://game.example/"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请传入"));
        assertNull(sent());
    }

    /**
     * A caller's thumbnail is used as given and left intact, while an image or thumbnail that will
     * not load fails the share.
     */
    @Test
    public void wechatKeepsTheCallersThumbnailAndFailsOnImagesThatDoNotLoad() throws Exception {
        install("com.tencent.mm");
        init("wechat", "app_id", "wx1");
        Bitmap thumb = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // A 60×60 thumbnail passes through at its own size.
        share("wechat_session", "link_url", "http://game.example/", "thumb_image_data", thumb);
        assertArrayEquals(new int[] {60, 60}, size(sent().getByteArrayExtra(WXMediaMessage.EXTRA_THUMB)));
        // The share does not recycle the caller's bitmap.
        assertFalse(thumb.isRecycled());

        // Makes Robolectric's BitmapFactory return null for data it cannot read, so the missing
        // file fails to decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        String missing = new java.io.File(activity.getCacheDir(), "missing.png").getPath();
        // A main-image path that does not load gives the image-load failure; the same path as a
        // thumbnail gives the thumbnail-load failure.
        assertFalse(share("wechat_session", "image_local_path", missing));
        assertEquals("图片加载失败", fail.getMessage());
        assertFalse(share("wechat_session", "link_url", "http://game.example/", "thumb_local_path", missing));
        assertEquals("缩略图加载失败", fail.getMessage());
        // Neither failed share started an activity.
        assertNull(sent());
    }

    /**
     * Checks a QQ link share and a qzone image share, and maps QQ's replies to success or failure.
     */
    @Test
    public void qqSendsLinkOrImageOnlyAndReportsQqsAnswer() throws Exception {
        install("com.tencent.mobileqq");
        init("qq", "app_id", "1001");
        share("qq", "link_url", "http://game.example/", "title", "T");
        // The test idles the main looper before reading the QQ intent, because the share reaches
        // it only through that looper.
        ShadowLooper.idleMainLooper();
        // QQ is started for a result, so the intent is read together with its request code.
        IntentForResult link = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", link.intent.getPackage());
        assertEquals("1001", link.intent.getStringExtra(Tencent.EXTRA_APP_ID));
        // A link share uses req_type 1 and cflag 2; the qzone image share below uses req_type 5
        // and cflag 1.
        assertEquals(1, link.intent.getIntExtra("req_type", 0));
        assertEquals(2, link.intent.getIntExtra("cflag", 0));
        // A reply with the same request code and EXTRA_RESULT 0 counts as success.
        HTSharePlugin.plugin().onActivityResult(link.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.EXTRA_RESULT, 0));
        assertEquals("qq", ok.getIdentifier());

        share("qzone", "image_data", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        ShadowLooper.idleMainLooper();
        IntentForResult image = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, image.intent.getIntExtra("req_type", 0));
        assertEquals(1, image.intent.getIntExtra("cflag", 0));
        // The image is written to a non-empty local file, and its path goes in imageLocalUrl.
        assertTrue(new java.io.File(image.intent.getStringExtra("imageLocalUrl")).length() > 0);
        // RESULT_CANCELED with null data becomes the QQ-cancel failure, tagged with the qzone
        // target.
        HTSharePlugin.plugin().onActivityResult(image.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("取消QQ分享", fail.getMessage());
        assertEquals("qzone", fail.getIdentifier());

        share("qq", "link_url", "http://game.example/");
        ShadowLooper.idleMainLooper();
        // A non-zero EXTRA_RESULT, here 3, fails with QQ's own EXTRA_MESSAGE text.
        HTSharePlugin.plugin().onActivityResult(Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode,
                Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESULT, 3).putExtra(Tencent.EXTRA_MESSAGE, "busy"));
        assertEquals("busy", fail.getMessage());
    }

    /**
     * Runs the same text, image and link share once for each Weibo reply code from 0 to 2.
     */
    @Test
    public void weiboPostsTextImageAndLinkAndMapsItsReplyCodes() throws Exception {
        install("com.sina.weibo");
        init("sina", "app_key", "wbkey");
        // Expected failure message per reply code: 0 gives success and no failure, 1 a user
        // cancel, 2 a share failure.
        String[] messages = {null, "用户取消", "分享失败"};
        for (int code = 0; code < 3; code++) {
            // Reset each round so a callback from an earlier code cannot pass for this one.
            ok = null;
            fail = null;
            share("sina", "text", "hi", "image_data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888),
                    "link_url", "http://game.example/");
            // The plugin starts its own Weibo activity; building it with that intent makes it post
            // to the Weibo app.
            ActivityController<HTSinaShareActiviy> sina =
                    Robolectric.buildActivity(HTSinaShareActiviy.class, sent()).setup();
            Intent post = Shadows.shadowOf(sina.get()).getNextStartedActivity();
            assertEquals("com.sina.weibo", post.getPackage());
            assertEquals("hi", post.getStringExtra(IWeiboShareAPI.EXTRA_TEXT));
            // All three parts go in one post: the text, the 20×20 image as PNG bytes, and the
            // link.
            assertArrayEquals(new int[] {20, 20}, size(post.getByteArrayExtra(IWeiboShareAPI.EXTRA_IMAGE)));
            assertEquals("http://game.example/", post.getStringExtra(IWeiboShareAPI.EXTRA_URL));

            // Weibo's reply comes back as a new intent to the same activity, which then finishes.
            sina.newIntent(new Intent().putExtra(BaseResponse.EXTRA_ERR_CODE, code));
            assertTrue(sina.get().isFinishing());
            // Only code 0 gives a success, tagged sina.
            assertEquals(code == 0 ? "sina" : null, ok == null ? null : ok.getIdentifier());
            assertEquals(messages[code], fail == null ? null : fail.getMessage());
        }
    }

    /**
     * Shares an image given only by a URL and checks that the post carries the decoded image.
     */
    @Test
    public void weiboWaitsForAnImageGivenOnlyByUrl() throws Exception {
        install("com.sina.weibo");
        init("sina", "app_key", "wbkey");
        // A 30×20 PNG is written to the cache directory and shared by its file URI.
        java.io.File png = new java.io.File(activity.getCacheDir(), "image.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        share("sina", "image_url", png.toURI().toString());
        // The post holds the decoded 30×20 image, so the Weibo activity loaded the URL before
        // posting.
        Intent post = Shadows.shadowOf(Robolectric.buildActivity(HTSinaShareActiviy.class, sent()).setup().get())
                .getNextStartedActivity();
        assertArrayEquals(new int[] {30, 20}, size(post.getByteArrayExtra(IWeiboShareAPI.EXTRA_IMAGE)));
    }

    /**
     * Checks the picker popup built for several targets, and that clicking a row shares to that
     * target.
     */
    @Test
    public void pickerShowsARowPerTargetAndAClickShares() throws Exception {
        install("com.tencent.mm");
        init("wechat", "app_id", "wx1");
        // The overload that takes an activity shows a picker for several targets instead of
        // sharing at once.
        HTSharePlugin.plugin().shareContent(activity, contents("text", "hi"), new String[] {"wechat_timeline", "qzone", "sina"});
        // Advances the main looper by 10 ms so the delayed popup shows.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The grid is the popup's first child; each item view wraps a row holding an icon, then a
        // label.
        GridView grid = (GridView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        // The labels follow the order of the targets passed in.
        String[] labels = {"朋友圈", "QQ空间", "新浪微博"};
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            ViewGroup row = (ViewGroup) ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(0);
            assertNotNull(((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap());
            assertEquals(labels[i], ((TextView) row.getChildAt(1)).getText().toString());
        }

        // Clicking position 0 shares to wechat_timeline, the first target, with the same contents.
        grid.performItemClick(null, 0, 0);
        Intent request = sent();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.getIntExtra(SendMessageToWX.Req.EXTRA_SCENE, -1));
        assertEquals("hi", request.getStringExtra(WXTextObject.EXTRA_TEXT));
    }

    /**
     * A WeChat refresh broadcast makes the plugin register its app id again.
     */
    @Test
    public void wechatRefreshBroadcastRegistersThePluginsAppId() {
        init("wechat", "app_id", "wx7");
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Cleared so only broadcasts from this point on are counted.
        app.clearBroadcastIntents();
        // WeChat's refresh broadcast makes the plugin send a new registration with the app id from
        // init.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        ShadowLooper.idleMainLooper();
        // Index 1 because the refresh broadcast itself is recorded first.
        Intent register = app.getBroadcastIntents().get(1);
        assertEquals(IWXAPI.ACTION_REGISTER, register.getAction());
        assertEquals("wx7", register.getStringExtra(IWXAPI.EXTRA_APP_ID));
    }

    /**
     * Checks resource lookup by name and the rounded, bordered background that HTPUtils draws.
     */
    @Test
    public void htpUtilsFindsResourcesByNameAndDrawsRoundedBackgrounds() {
        // getDrawByR finds a drawable id by its name, matching the generated R constant.
        assertEquals(com.zaltevel.wudi.baidu.R.drawable.ic_launcher, HTPUtils.getDrawByR(activity, "ic_launcher"));

        RelativeLayout view = new RelativeLayout(activity);
        // With the flag true, the fill takes the given colour and has an outline radius of 20, and
        // the border paint is white with a stroke of 4.
        HTPUtils.setRoundCornerBackgroundDrawable(view, true, 1.5, 1.0, 20, 10, Color.BLUE, 4, 1);
        LayerDrawable background = (LayerDrawable) view.getBackground();
        assertEquals(Color.BLUE, ((ShapeDrawable) background.getDrawable(0)).getPaint().getColor());
        Paint border = ((ShapeDrawable) background.getDrawable(1)).getPaint();
        assertEquals(Color.WHITE, border.getColor());
        assertEquals(4f, border.getStrokeWidth(), 0f);
        // Bounds are set so the shape can produce an outline to read the radius from.
        background.setBounds(0, 0, 100, 100);
        Outline outline = new Outline();
        background.getDrawable(0).getOutline(outline);
        assertEquals(20f, outline.getRadius(), 0f);

        // With the flag false, the border stroke is the last argument, 1, instead of 4.
        HTPUtils.setRoundCornerBackgroundDrawable(view, false, 1.5, 1.0, 20, 10, Color.BLUE, 4, 1);
        assertEquals(1f, ((ShapeDrawable) ((LayerDrawable) view.getBackground()).getDrawable(1)).getPaint().getStrokeWidth(), 0f);
    }
}
