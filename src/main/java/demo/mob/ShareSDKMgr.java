/*
 * Holds one WeChat API object registered by Init, which must run before login or any WeChat share.
 * Login sends an auth request; getAccessToken then trades the returned code for an openid and
 * token over HTTP, stores them with their expiry through Utils, and reports the result to JS.
 * Denied and cancel are reported through their own methods. Shares build a WeChat message or an
 * ACTION_SEND intent. The QR share downloads its image on OkHttp's thread and posts the send back
 * to the main thread through _handler.
 */
package demo.mob;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyl.xgaxc2.mj03.R;

import config.PackageConfig;

import demo.MainActivity;
import demo.bean.ShareInfoBean;
import demo.sys.SysMgr;
import demo.utils.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import wxapi.WXEntryActivity;

/**
 * WeChat login and shares through WeChat's OpenSDK; QQ, QZone and the system share sheet through
 * ACTION_SEND. Login results reach JS as hw_jsbridge_loginback.
 */
public class ShareSDKMgr {
    private static final String TAG = "ShareSDKMgr";
    private static final String AccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String PLATFORM_WX = "wx";
    private static ShareSDKMgr _inst;
    /**
     * Main-looper handler that moves the QR image send off OkHttp's callback thread.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private IWXAPI _wxApi;

    public static ShareSDKMgr getInst() {
        if (_inst == null) {
            _inst = new ShareSDKMgr();
        }
        return _inst;
    }

    public void Init() {
        // The API is created with signature checking off and then registered under the same app id
        // that later requests use.
        _wxApi = WXAPIFactory.createWXAPI(MainActivity.Inst, PackageConfig.wxAppId, false);
        _wxApi.registerApp(PackageConfig.wxAppId);
    }

    /**
     * Only "wx" logs in; WeChat answers through WXEntryActivity.
     */
    public void loginPlatform(String platform) {
        if (PLATFORM_WX.equals(platform)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The transaction tag is sent with the request and comes back in WeChat's response,
            // which tells a login apart from the share tags.
            req.transaction = WXEntryActivity.TYPE_LOGIN;
            // sendReq returns false when the request cannot be handed to WeChat. That case, like
            // any platform other than "wx", reports "fail" at once.
            if (_wxApi.sendReq(req)) {
                return;
            }
        }
        _loginBack(platform, "fail", null, null);
    }

    /**
     * Exchanges WeChat's code for the openid and access token, stored until they expire.
     */
    public void getAccessToken(String code) {
        // Each addParams value is appended as a query parameter on the GET URL.
        OkHttpUtils.get().url(AccessTokenUrl)
                .addParams("appid", PackageConfig.wxAppId)
                .addParams("secret", PackageConfig.wxAppSecret)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "access token error:" + e.getMessage());
                _loginBack(PLATFORM_WX, "fail", null, null);
            }

            @Override
            public void onResponse(String s, int id) {
                try {
                    JSONObject json = new JSONObject(s);
                    // An errcode in the answer is turned into a JSONException so it takes the same
                    // "fail" path as a malformed answer.
                    if (json.has("errcode")) {
                        throw new JSONException("errcode " + json.get("errcode"));
                    }
                    String openid = json.getString("openid");
                    String accessToken = json.getString("access_token");
                    // expires_in is in seconds. For example, 7200 received at time t stores t +
                    // 7200000 ms.
                    long expiresAt = System.currentTimeMillis() + json.getLong("expires_in") * 1000;
                    Utils.saveData(PLATFORM_WX + "_openid", openid);
                    Utils.saveData(PLATFORM_WX + "_access_token", accessToken);
                    Utils.saveData(PLATFORM_WX + "_expires_at", String.valueOf(expiresAt));
                    _loginBack(PLATFORM_WX, "success", openid, accessToken);
                } catch (JSONException e) {
                    Log.e(TAG, "access token answer error:" + e.getMessage());
                    _loginBack(PLATFORM_WX, "fail", null, null);
                }
            }
        });
    }

    /**
     * Reports a denied login to JS without an openid or token.
     */
    public void onDenied() {
        _loginBack(PLATFORM_WX, "denied", null, null);
    }

    /**
     * Reports a cancelled login to JS without an openid or token.
     */
    public void onCancel() {
        _loginBack(PLATFORM_WX, "cancel", null, null);
    }

    /**
     * True while the platform's stored token has not expired.
     */
    public boolean isAuthValid(String platform) {
        // A platform never logged in reads "0" and so is not valid. An expiry 10000 ms ahead stays
        // valid for those 10 seconds.
        return Long.parseLong(Utils.getData(platform + "_expires_at", "0")) > System.currentTimeMillis();
    }

    public void shareWX(ShareInfoBean bean) {
        _shareWebpage(bean, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareWXPYQ(ShareInfoBean bean) {
        _shareWebpage(bean, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Fetches the image at qrcodeUrl and shares it to a WeChat chat.
     */
    public void shareWXWithQR(ShareInfoBean bean) {
        Request request = new Request.Builder().url(bean.getQrcodeUrl()).build();
        // Uses the shared OkHttp client directly to get raw bytes. A network failure or a non-2xx
        // answer is only logged; JS is told nothing.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "qrcode error:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "qrcode error:" + response.code());
                    response.close();
                    return;
                }
                final byte[] image = response.body().bytes();
                // The WeChat send runs on the main thread through _handler.
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(image));
                        _sendWX(msg, SendMessageToWX.Req.WXSceneSession, WXEntryActivity.TYPE_IMAGE);
                    }
                });
            }
        });
    }

    public void shareQQ(ShareInfoBean bean) {
        _sendTo("com.tencent.mobileqq", "QQ", bean);
    }

    public void shareQZone(ShareInfoBean bean) {
        _sendTo("com.qzone", "QZone", bean);
    }

    /**
     * The system share sheet.
     */
    public void onekeyShare(String title, String titleUrl, String text, String imageUrl) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The title URL and image URL are added as text lines under the text, not as attachments.
        send.putExtra(Intent.EXTRA_TEXT, text + "\n" + titleUrl + "\n" + imageUrl);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.Inst.startActivity(chooser);
    }

    private void _shareWebpage(ShareInfoBean bean, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = bean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = bean.getTitle();
        msg.description = bean.getText();
        _sendWX(msg, scene, WXEntryActivity.TYPE_SHARE);
    }

    private void _sendWX(WXMediaMessage msg, int scene, String transaction) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        req.scene = scene;
        // The result of sendReq is only logged; callers learn nothing of a failed share.
        Log.d(TAG, "share to WeChat scene " + scene + ": " + _wxApi.sendReq(req));
    }

    private void _sendTo(String packageName, String appName, ShareInfoBean bean) {
        Context context = MainActivity.Inst;
        try {
            // The lookup only checks that the app is installed. A missing app gets a toast with
            // its name, and nothing is sent.
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.app_not_installed, appName), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // setPackage limits the intent to that app, so no chooser appears.
        send.setPackage(packageName);
        send.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, bean.getText() + "\n" + bean.getUrl());
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(send);
    }

    /**
     * openid and accessToken are left out of the callback when null.
     */
    private void _loginBack(String platform, String result, String openid, String accessToken) {
        try {
            JSONObject json = new JSONObject();
            json.put("platform", platform);
            json.put("result", result);
            // JSONObject.put with a null value removes the key, which is how a null openid or
            // token drops out.
            json.put("openid", openid);
            json.put("access_token", accessToken);
            // JS receives the login JSON as a single-quoted string argument.
            SysMgr.getInst().runJS("hw_jsbridge_loginback('" + json + "')");
        } catch (JSONException e) {
            Log.e(TAG, "loginback error:" + e);
        }
    }
}
