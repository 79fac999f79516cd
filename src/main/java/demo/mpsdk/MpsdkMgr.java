/*
 * Starts the native mini-game SDK and loads remote "UMS" config, then uses that config to decide
 * when to show splash ads and sends attribution reports. Init starts the SDK, whose completion
 * callback reports activation, starts ad-channel activation and logs an event. At the same time,
 * requestUms fetches the config, stores it in _umsJson, tries a splash ad once and then stamps
 * _noSplashStamp. Later calls to showSplashAd, such as from SysMgr.onResume, must pass the config
 * switch, the minimum interval and a 10-second window after the config load. The transform reports
 * choose one advertising platform from PackageConfig.actReportPF.
 */
package demo.mpsdk;

import android.util.Log;

import com.talretia.game.mpsdk.utils.MpsdkNativeUtils;
import com.talretia.game.mpsdk.utils.OnInitCallbackListener;
import com.talretia.game.mpsdk.utils.Report;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.PackageConfig;

import demo.MainActivity;
import demo.adchannel.AdChannelMgr;
import demo.def.PlatformTypeDef;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MpsdkMgr {

    private static final String TAG = "MpsdkMgr";
    private static final String UMSUrl = "https://auth.demo-games.example/MiniGame/data/getIp.action";
    /**
     * Set just after the first config load; showSplashAd refuses within 10 s of it, e.g. stamp at
     * t=0 and a resume at t=8000 ms gives 8000 < 10000, so no splash.
     */
    private long _noSplashStamp = 0;
    /**
     * Time of the last splash request, 0 until one is shown, so the first interval check passes.
     */
    private long _lastSplashStamp = 0;
    private static MpsdkMgr _inst;
    /**
     * Stays null until requestUms succeeds; while null, showSplashAd returns at once.
     */
    private JSONObject _umsJson;
    /**
     * Passed unchanged to every transform report; this class never assigns it, so it stays 0
     * unless set from outside.
     */
    public long accountCreateTime; //账号创建时间

    /**
     * Created lazily on first call, with no synchronization.
     */
    public static MpsdkMgr getInst() {
        if (_inst == null) {
            _inst = new MpsdkMgr();
        }
        return _inst;
    }

    public void setNoSplashStamp() {
        _noSplashStamp = System.currentTimeMillis();
    }

    public void setUMSConfig(JSONObject umsJson) {
        _umsJson = umsJson;
    }

    public JSONObject getUMSConfig() {
        return _umsJson;
    }

    /**
     * The config request below is fired at once and does not wait for the SDK's complete()
     * callback, so the two finish in either order.
     */
    public void Init() {
        MpsdkNativeUtils.initMPSDK(MainActivity.Inst, PackageConfig.gameId, new OnInitCallbackListener() {
            @Override
            public void complete() {
                //上报激活
                getInst().reportTransformActive(Report.TRANSFORM_ACTIVE_SCENE_START);
                //广告交叉激活
                AdChannelMgr.getInst().InitActive("create");
                // Logs SDK completion with the device UUID as param1 and the openid as param2; the
                // openid falls back to that same UUID when GameOpenid is empty.
                ReportUtil.reportEvent(ReportDef.REPORT_MPSDKCOMPLETE, MpsdkNativeUtils.getLocalDeviceUUID(MainActivity.Inst), ReportUtil.getOpenid());
            }
        });

        requestUms();
    }

    /**
     * Checks run in this order: config present, switch on, interval parsed, 10 s since the config
     * load, showtime since the last splash, then the nested ad spec. Example: kaiping_time "30"
     * gives showtime 30000; with the last splash at t=100000 and now t=120000, the gap of 20000 is
     * under 30000, so no splash is shown.
     */
    public void showSplashAd() {
        if (_umsJson == null) return;
        try {
            if (_umsJson.has("kaiping_control")) {
                String isopen = _umsJson.getString("kaiping_control");
                // Only the exact string "0" disables splash ads; a missing key leaves them
                // enabled.
                if (isopen.equals("0")) return;
            }
            // Default minimum gap between splash ads when the config has no kaiping_time.
            int showtime = 15 * 1000;
            if (getInst().getUMSConfig().has("kaiping_time")) {
                String showtimeStr = _umsJson.getString("kaiping_time");
                if (showtimeStr != null) {
                    // A non-numeric value throws NumberFormatException, handled below like a
                    // JSONException: no splash.
                    showtime = Integer.parseInt(showtimeStr) * 1000;
                }
            }
            long curTime = System.currentTimeMillis();
            if(curTime - _noSplashStamp < 10 * 1000){
                return;
            }
            if(curTime - _lastSplashStamp < showtime) {
                return;
            }

            // Without a splashads entry nothing is shown and neither timestamp changes.
            if(getInst().getUMSConfig().has("splashads")) {
                Log.i(TAG, "showSplashAd4" + getInst().getUMSConfig().toString());
                if (getInst().getUMSConfig().has("kaiping_time")) {
                    Log.d(TAG, getInst().getUMSConfig().getString("kaiping_time"));
                }

                // splashads holds a JSON object encoded as a string, so it is parsed a second
                // time; a missing channel or code makes getString throw, which the catch below
                // handles.
                String splashAdsStr = _umsJson.getString("splashads");
                JSONObject splashAds = new JSONObject(splashAdsStr);
                String channel = splashAds.getString("channel");
                String code = splashAds.getString("code");
                if(channel != null && code != null) {
                    AdChannelMgr.getInst().showSplashAd(code, channel);
                    // Stamped only after a show request, so runs that show nothing do not delay
                    // the next attempt.
                    _lastSplashStamp = curTime;
                }
            }
        }catch (JSONException | NumberFormatException je){
            Log.i(TAG, "showSplashAd error" + je.toString());
            return;
        }
    }

    /**
     * The response is expected to be an object whose "open" field is itself a JSON string holding
     * the config.
     */
    private void requestUms() {
        OkHttpUtils.get().url(UMSUrl).addParams("gameId", PackageConfig.gameId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure _umsJson stays null and nothing here retries, so no splash ads appear
                // for the rest of the run.
                Log.d(TAG, "获取ums配置失败:" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.d(TAG, "获取ums配置成功:" + s);
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    if (jsonObj.has("open")) {
                        String umsConfig = jsonObj.getString("open");
                        JSONObject umsJson = new JSONObject(umsConfig);
                        // Stored before showSplashAd because that method reads _umsJson.
                        getInst().setUMSConfig(umsJson);
                        showSplashAd();
                        // Stamped after the first attempt so that attempt is not blocked by its
                        // own window; calls within the next 10 s, such as an early resume, are
                        // skipped.
                        getInst().setNoSplashStamp();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * These overloads only forward to ReportUtil, which adds the game id and user id.
     */
    public void reportEvent(String eventid) {
        ReportUtil.reportEvent(eventid);
    }

    public void reportEvent(String eventid, String param1) {
        ReportUtil.reportEvent(eventid, param1);
    }

    public void reportEvent(String eventid, String param1, String param2) {
        ReportUtil.reportEvent(eventid, param1, param2);
    }

    /**
     * Sends to exactly one platform when actReportPF equals one of the three constants; any other
     * value sends nothing.
     */
    public void reportTransformActive(int type){
        String openId = _getOpenid();
        if (PackageConfig.actReportPF.equals(PlatformTypeDef.PF_TT)) {
            Report.getInstance().reportTTTransformActive(PackageConfig.gameId, openId, type, accountCreateTime);
        }
        //快手
        else if(PackageConfig.actReportPF.equals(PlatformTypeDef.PF_KS)){
            Report.getInstance().reportKSTransformActive(PackageConfig.gameId, openId, type, accountCreateTime);
        }
        //广点通
        else if(PackageConfig.actReportPF.equals(PlatformTypeDef.PF_GDT)){
            Report.getInstance().reportGDTTransformActive(PackageConfig.gameId, openId, type, accountCreateTime);
        }
    }

    /**
     * Uses the same platform dispatch as reportTransformActive but passes no scene type.
     */
    public void reportTransformNextDayRetention(){
        String openId = _getOpenid();
        if (PackageConfig.actReportPF.equals(PlatformTypeDef.PF_TT)) {
            Report.getInstance().reportTTTransformNextDayRetention(PackageConfig.gameId, openId, accountCreateTime);
        }
        //快手
        else if(PackageConfig.actReportPF.equals(PlatformTypeDef.PF_KS)){
            Report.getInstance().reportKSTransformNextDayRetention(PackageConfig.gameId, openId, accountCreateTime);
        }
        //广点通
        else if(PackageConfig.actReportPF.equals(PlatformTypeDef.PF_GDT)){
            Report.getInstance().reportGDTTransformNextDayRetention(PackageConfig.gameId, openId, accountCreateTime);
        }
    }

    /**
     * Same fallback as ReportUtil.getOpenid: a null or empty GameOpenid gives the device UUID.
     */
    private String _getOpenid(){
        String openid = ReportUtil.GameOpenid;
        if(openid == null || openid.equals("")){
            openid = MpsdkNativeUtils.getLocalDeviceUUID(MainActivity.Inst);
        }
        return openid;
    }
}
