/*
 * Static entry points that the game's JavaScript calls into the Android host, each taking a string
 * (usually JSON) and handing the work to a manager singleton such as SysMgr, ShareSDKMgr,
 * AdChannelMgr, MpsdkMgr, DownloadMgr or ViewMgr. Results return to JS either as a direct return
 * value or by building a call string of the form name('payload') and passing it to SysMgr.runJS.
 * Work that touches views, toasts and most ad operations is posted to m_Handler so it runs on the
 * main looper instead of the calling thread. Almost every method reads MainActivity.Inst for a
 * Context, so MainActivity.onCreate must have set it before any bridge call arrives.
 */
package demo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.talretia.game.mpsdk.utils.MpsdkNativeUtils;
import com.talretia.game.mpsdk.utils.Report;

import app.adtask.AdInfoParser;

import config.PackageConfig;

import demo.adchannel.AdChannelMgr;
import demo.bean.OutGameBean;
import demo.bean.ShareInfoBean;
import demo.mob.ShareSDKMgr;
import demo.mpsdk.MpsdkMgr;
import demo.mpsdk.ReportDef;
import demo.mpsdk.ReportUtil;
import demo.sys.SysMgr;
import demo.utils.DownloadMgr;
import demo.view.ViewMgr;
import demo.view.dialog.CaptchaDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every method is static and shares only the main-thread handler and the
 * static fields below.
 */
class JSBridge {
    private static String TAG = "JSBridge";
    private static Activity app;
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread in the order
     * it was posted.
     */
    public static  Handler m_Handler = new Handler(Looper.getMainLooper());
    private static HashMap existtagmap = new HashMap();

    /**
     * 接收 JS 调用，表示客户端已经初始化完成，可以进行加载 游戏列表
     */
    public static void hw_jsbridge_clientready() {
        Log.d(TAG, "hw_jsbridge_clientready->");
        // If a put fails, data stays "" and JS receives an empty string argument instead of the
        // game info.
        JSONObject jsonObject = new JSONObject();
        String data = "";
        try {
            jsonObject.put("gameid", PackageConfig.gameId);
            jsonObject.put("gamepath", PackageConfig.gamePath);
            data = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ready flag is set before the callback is sent, so it is already true when the JS
        // side handles the reply.
        SysMgr.getInst().getCocosSetting().setGameReady(true);
        // The JSON text is placed between single quotes as the one string argument of the JS
        // function, e.g. hw_jsbridge_clientreadyback('{"gameid":...,"gamepath":...}').
        String jsCallback = "hw_jsbridge_clientreadyback('" + data + "')";
        SysMgr.getInst().runJS(jsCallback);
    }

    /**
     * 探测用户登录授权是否过期
     * @param platform 登录渠道
     */
    public static boolean hw_jsbridge_isauthvalid(String platform) {
        Log.d(TAG, "isauthvalid->" + platform);
        // Returns the answer synchronously to the JS caller; the platform string is passed to
        // ShareSDKMgr unchanged.
        return ShareSDKMgr.getInst().isAuthValid(platform);
    }

    /**
     * 接收 JS 调用，让 客户端执行用户登录
     * @param platform 登录渠道
     */
    public static void hw_jsbridge_loginplatform(String platform) {
        Log.d(TAG, "loginPlatform->" + platform);
        // Only starts the login; this method sends nothing back to JS.
        ShareSDKMgr.getInst().loginPlatform(platform);
    }

    /**
     * Copies account data from the game into the reporting and ad modules, then fires the login
     * reports and starts the ad module.
     */
    public static void hw_common_syncaccountinfo(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // "openid" is optional; when it is absent the IDs set by earlier calls are left as
            // they are.
            if (jsonObject.has("openid")) {
                // The chained assignment gives AdInfoParser.USERID and ReportUtil.GameOpenid the
                // same value.
                AdInfoParser.USERID = ReportUtil.GameOpenid = jsonObject.getString("openid");
                AdInfoParser.GAMEID = PackageConfig.gameId;
            }
            // "accountCreateTime" is required: if it is missing, getLong throws and control jumps
            // to the catch, so the reports and ad initialisation below are skipped even though the
            // openid was already stored.
            MpsdkMgr.getInst().accountCreateTime = jsonObject.getLong("accountCreateTime");
            MpsdkMgr.getInst().reportTransformActive(Report.TRANSFORM_ACTIVE_SCENE_LOGIN_SUCCESS);
            MpsdkMgr.getInst().reportTransformNextDayRetention();

            /************  广告业务初始化 ************/
            AdChannelMgr.getInst().InitActive("login");
            /***************************************/
        } catch (JSONException e) {
            Log.e(TAG, "hw_common_syncaccountinfo message error  " + e);
        }
    }

    /**
     * 接收 JS 调用，执行指定命令（如隐藏启动页）并回调 JS
     **/
    public static void hw_jsbridge_callbridge(String message) {
        try {
            // "cmd" and "index" are both required; a missing key throws and is only logged.
            JSONObject jsonObject = new JSONObject(message);
            String cmd = jsonObject.getString("cmd");
            int index = jsonObject.getInt("index");
            // Only "hidelayalogo" is handled; any other cmd is ignored without a reply. The splash
            // is dismissed on the calling thread, not posted to m_Handler.
            if (cmd.equals("hidelayalogo")) {
                ViewMgr.getInst().getSplashDialog().dismissSplash();
                // The reply function name carries the index, e.g. index 3 produces
                // hw_jsbridge_callbridgeback_3('ok'), so each JS request gets its own callback.
                SysMgr.getInst().runJS("hw_jsbridge_callbridgeback_" + index + "('ok')");
            }
        } catch (JSONException e) {
            Log.e(TAG, "hw_jsbridge_callbridge message error  " + e);
        }
    }

    /**
     * Synchronous variant: the String returned here is the reply. "test" and unknown commands
     * return "", and so does a parse failure.
     */
    public static String hw_jsbridge_callbridgedirect(String message) {
        Log.d(TAG, "callbridgedirect: " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            String cmd = jsonObject.getString("cmd");
            if (cmd.equals("test")) {
                return "";
            }
            if (cmd.equals("cashverify")) {
                // The dialog is created and shown on the main looper, so this method returns
                // "cashverify" before the dialog appears.
                m_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CaptchaDialog captchaDialog = new CaptchaDialog(MainActivity.Inst);
                        captchaDialog.show();
                    }
                });
                return cmd;
            }
        } catch (JSONException e) {
            Log.e(TAG, "hw_jsbridge_callbridge message error  " + e);
        }

        return "";
    }

    /**
     * 给用户展示 toast
     * @param message
     */
    public static void hw_jsbridge_showtoast(String message) {
        Log.d(TAG, "showToast message: " + message);
        // The toast is built on the main looper through m_Handler, whatever thread the JS call
        // arrives on.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.Inst, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void hw_jsbridge_exitgame(String message) {
        Log.d(TAG, "exitGame message: " + message);
        // The message is only logged. System.exit ends the process at once, so none of
        // MainActivity's onPause/onDestroy forwarding runs.
        System.exit(0);
    }

    /**
     * 震动
     * @param message
     */
    public static void hw_jsbridge_vibrate(String message) {
        Log.e(TAG, "vibrate:" + message);
        //执行震动
        Vibrator vibrator = (Vibrator)MainActivity.Inst.getSystemService(Context.VIBRATOR_SERVICE);
        // "1" vibrates for 300 ms, "2" for 1000 ms, and any other value plays the pattern.
        if (message.equals("1")) {
            //震动300毫秒
            vibrator.vibrate(300);
        } else if (message.equals("2")) {
            //指定震动时间,震动1秒
            vibrator.vibrate(1000);
        } else {
            //按 pattern 震动  -1为不重复
            //大于0的话则会从pattern指定下标开始重复，例如1，则重pattern第二个位置开始重复震动。
            long[] pattern = {1000, 1000, 1000};
            // In this pattern the first value is the delay before vibrating, so it waits 1 s,
            // vibrates 1 s, pauses 1 s; -1 plays it once without repeating.
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * 保存数据到剪切板
     * @param message 文本
     */
    public static void hw_jsbridge_setclipboarddata(String message) {
        // JS receives 'success' or 'fail' first, then 'complete' in every case from the finally
        // block, so each call produces two callbacks.
        try {
            ClipboardManager cm = (ClipboardManager)MainActivity.Inst.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            ClipData mClipData = ClipData.newPlainText("Label", message);
            cm.setPrimaryClip(mClipData);
            SysMgr.getInst().runJS("hw_jsbridge_clipback('success')");
        }catch (Exception e){
            SysMgr.getInst().runJS("hw_jsbridge_clipback('fail')");
            e.printStackTrace();
        }finally {
            SysMgr.getInst().runJS("hw_jsbridge_clipback('complete')");
        }
    }

    /**
     * 下载游戏
     * @param message 游戏信息 json
     */
    public static void hw_jsbridge_downloadgame(String message) {
        // This local TAG hides the class field, which is why the error log below names
        // JSBridge.TAG explicitly.
        final String TAG = "downloadGame";
        Log.d(TAG, "gameInfo: " + message);
        // A null or empty message returns at once, with no report and no JS callback.
        if (TextUtils.isEmpty(message)) {
            Log.e(JSBridge.TAG, "请传入游戏信息");
            return;
        }
        Gson gson = new Gson();
        // The JSON is mapped onto OutGameBean; appid serves as the download id, the report key and
        // the id in every callback below.
        OutGameBean outGameBean = gson.fromJson(message, OutGameBean.class);
        // The start report is sent before the download is requested, so it is recorded even if the
        // download then fails.
        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_DOWNLOAD_START, "other", outGameBean.getAppid());
        DownloadMgr.getInstance().downloadByHttps(MainActivity.Inst, outGameBean.getDownload_url(), outGameBean.getAppid(), outGameBean.getTitle(), new DownloadMgr.OnProgressListener() {
            @Override
            public void onProgress(float progress) {
                JSONObject jsonObject = new JSONObject();
                String data = "";
                try {
                    jsonObject.put("appid", outGameBean.getAppid());
                    jsonObject.put("percent", progress);
                    data = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only a progress of exactly 1.0F sends the end report; a final value that is not
                // exactly 1.0F never triggers it.
                if (progress == 1.0F){
                    MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_DOWNLOAD_END, "other", outGameBean.getAppid());
                }

                // Each progress update produces two JS calls, e.g. 0.5 gives
                // hw_jsbridge_downloadpercent('0.5') and then
                // hw_jsbridge_downloadprogress('{"appid":...,"percent":0.5}').
                String JSDownloadPercent = "hw_jsbridge_downloadpercent('" + progress + "')";
                SysMgr.getInst().runJS(JSDownloadPercent);
                // 传递一个json对象到js里面
                String JSDownloadProgress = "hw_jsbridge_downloadprogress('" + data + "')";
                SysMgr.getInst().runJS(JSDownloadProgress);
            }

            @Override
            public void onFail() {
                // This local message hides the method parameter; JS is told which appid failed
                // before the fail report is sent.
                String message = "hw_jsbridge_downloadfail('" + outGameBean.getAppid() + "')";
                SysMgr.getInst().runJS(message);
                //fail:appId
                MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_DOWNLOAD_FAIL, "other", outGameBean.getAppid());
            }
        });
    }

    public static void hw_jsbridge_jumpotherapp(String message) {
        Log.d(TAG, "jumpOtherApp: " + message);
        Gson gson = new Gson();
        OutGameBean outGameBean = gson.fromJson(message, OutGameBean.class);
        // The appid field is used as an Android package name.
        String appId = outGameBean.getAppid();
        Intent launchIntent = MainActivity.Inst.getPackageManager().getLaunchIntentForPackage(appId);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; in that case nothing is opened and only a log line is written.
        if (null != launchIntent) {
            // 存在
            MainActivity.Inst.startActivity(launchIntent);
        } else {
            Log.d(TAG, "jumpOtherApp " + message + " error:  intent == null");
        }
    }

    /**
     * 批量检测游戏是否安装
     * @param message
     * 例如 appId1,appId2,appId3,appId4
     */
    public static void hw_jsbridge_checkappinstall(String message) {
        Log.d(TAG, "checkappinstall" + message);
        // Splitting on commas, e.g. "a.b,c.d" with only a.b installed yields
        // {"a.b":true,"c.d":false}; repeated IDs collapse into one map key.
        String[] appIds = message.split(",");
        Map<String, Boolean> packinfos = new HashMap<>();
        PackageInfo pkg = null;
        for (String appid : appIds) {
            try {
                //检测该包名的应用是否存在
                pkg = MainActivity.Inst.getPackageManager().getPackageInfo(appid, 0);
            } catch (PackageManager.NameNotFoundException e) {
                //设备上没有该应用
                Log.i(TAG, "hw_jsbridge_checkappinstall->未安装该包:" + appid);
                // Resetting pkg keeps a package found for an earlier ID from marking this missing
                // one as installed.
                pkg = null;
            }
            packinfos.put(appid, pkg != null);
        }
        if (packinfos.size() == 0) {
            return;
        } else {
            Log.d(TAG, packinfos.toString());
        }
        String JSMessage = "hw_jsbridge_checkappinstallcomplete";
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Boolean> entry : packinfos.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The whole result is sent in one callback, as
        // hw_jsbridge_checkappinstallcomplete('{...}').
        JSMessage = JSMessage + "('" + jsonObject.toString() + "')";
        SysMgr.getInst().runJS(JSMessage);
    }

    /**
     * 进行分享
     * @param message
     */
    public static void hw_jsbridge_share(String message) {
        Log.d(TAG, "share message: " + message);
        Gson gson = new Gson();
        ShareInfoBean shareInfoBean = gson.fromJson(message, ShareInfoBean.class);
        // The platform values "wx", "qq", "qqkj" and "pyq" each select one ShareSDKMgr method; any
        // other value shares nothing and sends no reply.
        if (shareInfoBean.getPlatform().equals("wx")) {
            ShareSDKMgr.getInst().shareWX(shareInfoBean);
        } else if (shareInfoBean.getPlatform().equals("qq")) {
            ShareSDKMgr.getInst().shareQQ(shareInfoBean);
        } else if (shareInfoBean.getPlatform().equals("qqkj")) {
            ShareSDKMgr.getInst().shareQZone(shareInfoBean);
        } else if (shareInfoBean.getPlatform().equals("pyq")) {
            ShareSDKMgr.getInst().shareWXPYQ(shareInfoBean);
        }
    }

    /**
     * 带二维码图片分享
     * @param message
     */
    public static void hw_jsbridge_sharewithqr(String message) {
        Log.d(TAG, "share message: " + message);
        Gson gson = new Gson();
        ShareInfoBean shareInfoBean = gson.fromJson(message, ShareInfoBean.class);
        Log.d(TAG, "share message: " + shareInfoBean.getQrcodeUrl());
        // Only "wx" is handled here; other platforms do nothing.
        if (shareInfoBean.getPlatform().equals("wx")) {
            ShareSDKMgr.getInst().shareWXWithQR(shareInfoBean);
        }
    }

    /**
     * 聚合分享
     * @param message
     */
    public static void hw_jsbridge_onekeyshare(String message) {
        Log.d(TAG, "oneKeyShare message: " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            // All four keys are required; if any one is missing, getString throws before
            // onekeyShare is called and nothing is shared.
            ShareSDKMgr.getInst().onekeyShare(
                    jsonObject.getString("title"),
                    jsonObject.getString("titleUrl"),
                    jsonObject.getString("text"),
                    jsonObject.getString("imageUrl"));
        } catch (JSONException e) {
            Log.e(TAG, "oneKeyShare message error  " + e);
        }
    }

    /**
     * 加载Banner广告
     * @param message
     */
    public static void hw_jsbridge_loadbannerad(String message) {
        // The message is parsed inside the posted Runnable, so a malformed message is only logged
        // later on the UI thread.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loadBannerAd" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    AdChannelMgr.getInst().loadBannerAd(
                            jsonObject.getString("id"),
                            jsonObject.getString("channel")
                    );
                } catch (JSONException e) {
                    Log.e(TAG, "oneKeyShare message error  " + e);
                }
            }
        });
    }

    /**
     * 展示Banner广告
     * @param message
     */
    public static void hw_jsbridge_showbannerad(String message) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "showBannerAd");
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Besides id, channel and the integer "top", the whole parsed object is
                    // forwarded so AdChannelMgr can read further keys from it.
                    AdChannelMgr.getInst().showBannerAd(
                            jsonObject.getString("id"),
                            jsonObject.getString("channel"),
                            jsonObject.getInt("top"),
                            jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "oneKeyShare message error  " + e);
                }
            }
        });
    }

    /**
     * 关闭Banner广告
     * @param message
     */
    public static void hw_jsbridge_closebannerad(String message) {
        // Unlike the other banner calls, this one runs on the calling thread instead of being
        // posted to m_Handler.
        Log.d(TAG, "closeBannerAd");
        try {
            JSONObject jsonObject = new JSONObject(message);
            // Without both "id" and "channel", closeBanner gets two empty strings.
            if (!jsonObject.isNull("id") && !jsonObject.isNull("channel"))
                AdChannelMgr.getInst().closeBanner(
                        jsonObject.getString("id"),
                        jsonObject.getString("channel")
                );
            else {
                AdChannelMgr.getInst().closeBanner(
                        "",
                        ""
                );
            }
        } catch (JSONException e) {
            Log.e(TAG, "hw_jsbridge_closebannerad message error  " + e);
        }
    }

    /**
     * 加载插屏广告
     * @param message
     */
    public static void hw_jsbridge_loadinterstitialad(String message) {
        // This load runs on the calling thread, while the other ad load methods post to m_Handler.
        Log.d(TAG, "loadinterstitialad " + message);
        try {
            JSONObject jsonObject = new JSONObject(message);
            AdChannelMgr.getInst().loadInterstitialAd(
                    jsonObject.getString("id"),
                    jsonObject.getString("channel")
            );
        } catch (JSONException e) {
            Log.e(TAG, "loadExpressAd message error  " + e);
        }
    }

    /**
     * 展示插屏广告
     * @param message
     */
    public static void hw_jsbridge_showinterstitialad(String message) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "showinterstitialad: " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // The whole parsed object is forwarded, so the only failure caught here is
                    // invalid JSON.
                    AdChannelMgr.getInst().showInterstitialAd(
                            jsonObject
                    );
                } catch (JSONException e) {
                    Log.e(TAG, "showinterstitialad message error  " + e);
                }
            }
        });
    }

    /**
     * 加载激励广告
     * @param message
     */
    public static void hw_jsbridge_loadrewardvideoad(String message) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loadrewardvideoad:" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // "id" and "channel" are both required; a missing one throws and no load
                    // starts.
                    AdChannelMgr.getInst().loadRewardVideoAd(
                            jsonObject.getString("id"),
                            jsonObject.getString("channel")
                    );
                } catch (JSONException e) {
                    Log.e(TAG, "oneKeyShare message error  " + e);
                }
            }
        });
    }

    /**
     * 展示激励广告
     * @param message
     */
    public static void hw_jsbridge_showrewardvideo(String message) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "showRewardVideo" + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // The whole parsed object goes to AdChannelMgr, which picks the fields it
                    // needs.
                    AdChannelMgr.getInst().showRewardedVideoAd(
                            jsonObject
                    );
                } catch (JSONException e) {
                    Log.e(TAG, "oneKeyShare message error  " + e);
                }
            }
        });
    }

    /**
     * 获取广告任务Id
     * @return
     */
    public static String hw_jsbridge_getadtaskid() {
        // Returns the task id synchronously as the JS call's result.
        return MpsdkNativeUtils.getAdTaskId();
    }


    /**
     * 查询广告任务信息
     *
     * @param json
     * @return
     */
    public static String hw_jsbridge_queryadtaskinfo(String json) {
        // The JSON string from JS is passed through unchanged and the resulting JSONObject is
        // returned to JS as text.
        JSONObject jsonObjectRet = MpsdkNativeUtils.queryAdTaskInfo(json);
        return jsonObjectRet.toString();
    }

    /**
     * 加载全屏视频广告
     * @param message
     */
    public static void hw_jsbridge_loadfullscreenvideo(String message) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loadFullScreenVideo " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Same rule as the other loads: both "id" and "channel" are required.
                    AdChannelMgr.getInst().loadFullScreenVideo(
                            jsonObject.getString("id"),
                            jsonObject.getString("channel")
                    );
                } catch (JSONException e) {
                    Log.e(TAG, "oneKeyShare message error  " + e);
                }
            }
        });
    }

    /**
     * 展示全屏视频广告
     * @param message
     */
    public static void hw_jsbridge_showfullscreenvideo(String message) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "showFullScreenVideo");
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Only the parse can fail here; key lookups are left to AdChannelMgr.
                    AdChannelMgr.getInst().showFullScreenVideo(
                            jsonObject);
                } catch (JSONException e) {
                    Log.e(TAG, "oneKeyShare message error  " + e);
                }
            }
        });
    }

    /**
     * 加载模版广告
     * @param message
     */
    public static void hw_jsbridge_loadexpressad(String message) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "loadExpressAd " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // A missing "id" or "channel" throws and is only logged; no ad is loaded.
                    AdChannelMgr.getInst().loadExpressAd(
                            jsonObject.getString("id"),
                            jsonObject.getString("channel")
                    );
                } catch (JSONException e) {
                    Log.e(TAG, "loadExpressAd message error  " + e);
                }
            }
        });
    }

    /**
     * 展示模版广告
     * @param message
     */
    public static void hw_jsbridge_showexpressad(String message) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "showexpressad: " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject json = null;
                    // "extra" is optional and json stays null when it is absent, while "id",
                    // "channel" and "top" are required.
                    if (jsonObject.has("extra"))
                        json = jsonObject.getJSONObject("extra");
                    AdChannelMgr.getInst().showExpressAd(
                            jsonObject.getString("id"),
                            jsonObject.getString("channel"),
                            jsonObject.getInt("top"),
                            json
                    );
                } catch (JSONException e) {
                    Log.e(TAG, "showExpressAd message error  " + e);
                }
            }
        });
    }

    /**
     * 删除模版广告
     * @param message
     */
    public static void hw_jsbridge_closeexpressad(String message) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "closeExpressAd");
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Same id/channel rule as closebannerad: a missing "id" or "channel" closes
                    // with two empty strings.
                    if (!jsonObject.isNull("id") && !jsonObject.isNull("channel"))
                        AdChannelMgr.getInst().closeExpressAd(
                                jsonObject.getString("id"),
                                jsonObject.getString("channel")
                        );
                    else {
                        AdChannelMgr.getInst().closeExpressAd(
                                "",
                                ""
                        );
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "closeExpressAd message error  " + e);
                }
                // This runs after the try block, so the button is hidden even when the message
                // could not be parsed.
                ViewMgr.getInst().hideBtnMislead();
            }
        });
    }

}
