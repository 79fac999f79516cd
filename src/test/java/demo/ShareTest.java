/*
 * Tests login and sharing through WeChat and QQ. setUp marks the WeChat package as installed
 * before starting the game. answer builds the bundle WeChat would deliver and launches
 * WXEntryActivity with it, so the app's response handling runs. The tests then check the outgoing
 * request intents, the token exchange seen by the played server, and the JS callbacks.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;


import java.util.List;

import okhttp3.HttpUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.App;
import testing.PlayedServer;
import wxapi.WXEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private PlayedServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        server = Game.start();
    }

    /** WeChat's answer to a request, as WeChat delivers it to WXEntryActivity. */
    private void answer(BaseResp resp, int commandType) {
        Bundle extras = new Bundle();
        // The response writes its own fields into the bundle first; the message extras that go
        // with it are added after.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx0000000000000000";
        int sdkVersion = 0x27000D00;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        // The checksum takes the same content, version and package values placed in the extras
        // above, so changing one of them means changing both places.
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // The tests pass 1 with login answers and 2 with share answers.
        extras.putInt("_wxapi_command_type", commandType);
        // Building the activity and then idling lets the app's handling, including any token
        // request, finish before the test checks the results.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
        App.idle();
    }

    /**
     * Every login answer carries code CODE1 and the login transaction, so only errCode varies
     * between answers.
     */
    private SendAuth.Resp loginAnswer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "CODE1";
        resp.transaction = WXEntryActivity.TYPE_LOGIN;
        return resp;
    }

    @Test
    public void wechatLoginEndToEnd() {
        server.answer("sns/oauth2/access_token", 200, "{\"access_token\":\"T1\",\"expires_in\":7200,\"openid\":\"O1\"}");
        // The wx auth must be invalid before any login has happened.
        assertFalse(JSBridge.hw_jsbridge_isauthvalid("wx"));

        JSBridge.hw_jsbridge_loginplatform("wx");
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The started intent's extras are read back as the SDK login request to check its scope
        // and transaction.
        SendAuth.Req sent = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", sent.scope);
        assertEquals(WXEntryActivity.TYPE_LOGIN, sent.transaction);

        // A successful answer exchanges CODE1 at access_token with grant_type authorization_code.
        // JS then gets success with the returned openid and token, and the auth becomes valid.
        answer(loginAnswer(BaseResp.ErrCode.ERR_OK), 1);
        HttpUrl exchange = server.requests("access_token").get(0);
        assertEquals("CODE1", exchange.queryParameter("code"));
        assertEquals("authorization_code", exchange.queryParameter("grant_type"));
        assertTrue(App.js().contains("hw_jsbridge_loginback('{\"platform\":\"wx\",\"result\":\"success\",\"openid\":\"O1\",\"access_token\":\"T1\"}')"));
        assertTrue(JSBridge.hw_jsbridge_isauthvalid("wx"));
    }

    @Test
    public void refusedLoginsReachJsWithTheirResult() {
        // The token endpoint answers with an error code, so even the ERR_OK answer must end in
        // fail. The denied and cancel answers map to their own results, the qq login must fail,
        // and wx auth stays invalid.
        server.answer("sns/oauth2/access_token", 200, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        answer(loginAnswer(BaseResp.ErrCode.ERR_OK), 1);
        answer(loginAnswer(BaseResp.ErrCode.ERR_AUTH_DENIED), 1);
        answer(loginAnswer(BaseResp.ErrCode.ERR_USER_CANCEL), 1);
        JSBridge.hw_jsbridge_loginplatform("qq");
        List<String> js = App.js();
        assertTrue(js.contains("hw_jsbridge_loginback('{\"platform\":\"wx\",\"result\":\"fail\"}')"));
        assertTrue(js.contains("hw_jsbridge_loginback('{\"platform\":\"wx\",\"result\":\"denied\"}')"));
        assertTrue(js.contains("hw_jsbridge_loginback('{\"platform\":\"wx\",\"result\":\"cancel\"}')"));
        assertTrue(js.contains("hw_jsbridge_loginback('{\"platform\":\"qq\",\"result\":\"fail\"}')"));
        assertFalse(JSBridge.hw_jsbridge_isauthvalid("wx"));
    }

    @Test
    public void shareReachesWechatWithItsSceneAndItsAnswerReachesJs() {
        JSBridge.hw_jsbridge_share("{\"platform\":\"pyq\",\"title\":\"T\",\"text\":\"X\",\"url\":\"https://game.example/s\"}");
        Intent request = shadowOf(app).getNextStartedActivity();
        SendMessageToWX.Req sent = new SendMessageToWX.Req(request.getExtras());
        // Platform pyq selects the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
        assertEquals(WXEntryActivity.TYPE_SHARE, sent.transaction);
        assertEquals("T", sent.message.title);

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = WXEntryActivity.TYPE_SHARE;
        // A share answer carrying the share transaction must produce hw_jsbridge_shareback().
        answer(resp, 2);
        assertTrue(App.js().contains("hw_jsbridge_shareback()"));
    }

    @Test
    public void qqShareGoesToQqOnlyWhenInstalled() {
        String message = "{\"platform\":\"qq\",\"title\":\"T\",\"text\":\"X\",\"url\":\"https://game.example/s\"}";
        JSBridge.hw_jsbridge_share(message);
        // Without the QQ package, sharing only shows a toast. After QQ is installed, the share
        // sends a text intent to QQ's package that joins the text and url with a newline.
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        JSBridge.hw_jsbridge_share(message);
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", send.getPackage());
        assertEquals("X\nhttps://game.example/s", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void qrShareSendsTheFetchedImageToWechat() {
        // The QR image is fetched from the played server and sent as image data; platform wx
        // selects the session scene.
        server.answer("qr.example/code.png", 200, "PNGDATA");
        JSBridge.hw_jsbridge_sharewithqr("{\"platform\":\"wx\",\"qrcodeUrl\":\"https://qr.example/code.png\"}");
        App.idle();
        SendMessageToWX.Req sent = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals(WXEntryActivity.TYPE_IMAGE, sent.transaction);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertEquals("PNGDATA", new String(((WXImageObject) sent.message.mediaObject).imageData));
    }
}
