/*
 * Sends analytics events as asynchronous GET requests to a log endpoint. Each request carries the
 * game id, a user id and the event id, plus up to two extra parameters. The user id is GameOpenid,
 * or the device UUID when that is null or empty. Results are only logged, with no retry.
 */
package demo.mpsdk;

import android.util.Log;

import com.talretia.game.mpsdk.utils.MpsdkNativeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.PackageConfig;

import demo.MainActivity;

import okhttp3.Call;

public class ReportUtil {

    private final static String TAG = "ReportUtil";
    private static final String BaseUrl = "https://log.demo-games.example/MiniGameLog/log/event.action";
    private static final String ttTransformUrl = "https://ksad.demo-games.example/up/index";
    private static final String ksTransformUrl = "https://ksad.demo-games.example/active/index"; //快手

    /**
     * Public and assigned outside this class; while it is null or "", events are attributed to the
     * device UUID instead.
     */
    public static String GameOpenid;
    public static String getOpenid(){
        String openid = GameOpenid;
        if(openid == null || openid.equals("")){
            openid = MpsdkNativeUtils.getLocalDeviceUUID(MainActivity.Inst);
        }
        return openid;
    }

    /**
     * The user id is resolved when the call is made, so events sent before GameOpenid is set keep
     * the UUID even after login.
     */
    public static void reportEvent(String eventid) {
        String userid = getOpenid();
        // execute returns at once; a failure is only logged, so the event is lost.
        OkHttpUtils.get().url(BaseUrl).addParams("gameid", PackageConfig.gameId).addParams("userid", userid).addParams("eventid", eventid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d(TAG, "上报失败:" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.d(TAG, "reportEvent eventid:" + eventid + ", response" + s);
            }
        });
    }

    /**
     * Same request as the single-argument form with param1 added as a query parameter; the user id
     * is resolved inline when the call is made.
     */
    public static void reportEvent(String eventid, String param1) {
        OkHttpUtils.get().url(BaseUrl).addParams("gameid", PackageConfig.gameId).addParams("userid", getOpenid()).addParams("eventid", eventid).addParams("param1", param1).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d(TAG, "上报失败:" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.d(TAG, "reportEvent eventid:" + eventid + ", param1:" + param1 + ", response:" + s);
            }
        });
    }


    /**
     * Adds param2 after param1; both appear in the response log for matching events.
     */
    public static void reportEvent(String eventid, String param1, String param2) {
        OkHttpUtils.get().url(BaseUrl).addParams("gameid", PackageConfig.gameId).addParams("userid", getOpenid()).addParams("eventid", eventid).addParams("param1", param1).addParams("param2", param2).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d(TAG, "上报失败:" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.d(TAG, "reportEvent eventid:" + eventid + ", param1:" + param1 + ", param2:" + param2 + ", response:" + s);
            }
        });
    }

}
