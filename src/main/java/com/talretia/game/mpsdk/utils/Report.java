/*
 * Sends game analytics and ad-conversion reports as HTTP GET requests, through the single instance
 * that getInstance returns. Platform wrappers store the caller's ids in shared fields and call
 * reportTransform. That method gates each active or next-day retention report on state in
 * PrefsStore and on the account creation date, fetches the OAID and hands off to
 * ReportTransformRequest. Replies to those requests come back through
 * doHandleReportTransformResponse, which stores new state. Watch-video and level reports build
 * their requests inline. Failed transform, watch-video and level requests retry through reTryMap,
 * keyed by URL, while ad clicks, closes and installs go to reportEvent and the census endpoint.
 */
package com.talretia.game.mpsdk.utils;

import app.adtask.AdInfoParser;
import app.adtask.DateUtils;
import app.adtask.DeviceUtils;
import app.adtask.HttpUtil;
import app.adtask.InstalledAppUtils;
import app.adtask.JsonUtils;
import app.adtask.PrefsStore;
import app.adtask.StatisticReporter;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-user ids and the retry map shared by every report call. One instance lives in
 * ReportSingleton, but the public constructor also allows other instances, each with its own retry
 * map.
 */
public class Report {

    public static final String TAG = "Report";

    /**
     * Platform codes pick the conversion endpoint and the TT, KS or GDT label. Any other value
     * leaves the endpoint empty.
     */
    public static final int TRANSFORM_PLATFORM_TT = 1;
    public static final int TRANSFORM_PLATFORM_KS = 2;
    public static final int TRANSFORM_PLATFORM_GDT = 3;

    /**
     * Scene codes 1 to 3 mark active reports. The stored active state is compared against them, so
     * a stored 2 lets only scene 2 through.
     */
    public static final int TRANSFORM_ACTIVE_SCENE_START = 1;
    public static final int TRANSFORM_ACTIVE_SCENE_LOGIN_SUCCESS = 2;
    public static final int TRANSFORM_ACTIVE_SCENE_VIDEO_END = 3;

    /**
     * Sent as the type parameter. Type 6 goes through the retention check and handler, and 85 is
     * sent only by the watch-video wrappers.
     */
    public static final int TRANSFORM_NEXT_DAY_RETENTION = 6;
    public static final int TRANSFORM_WATCH_VIDEO_SCENE = 85;

    /**
     * The event host gets its log path appended in reportEvent. The other bases already end in ?,
     * so query strings are appended to them directly.
     */
    public static final String REPORT_EVENT_SERVER = "https://events.minigame.example";
    public static final String REPORT_AD_COMTENT_CENSUS_SERVER = "https://adcensus.minigame.example/MiniGameLog/log/adContentCensus.action?";
    public static final String REPORT_TT_TRANS_SERVER = "https://adtrans.minigame.example/up/index?";
    public static final String REPORT_KS_TRANS_SERVER = "https://adtrans.minigame.example/active/index?";
    public static final String REPORT_GDT_TRANS_SERVER = "https://adtrans.minigame.example/tx/up?";
    public static final String REPORT_TRANS_LEVEL_SERVER = "https://adtrans.minigame.example/level/index?";

    //http成功请求返回码
    public static final int HTTP_STATE_CODE_SUCCESS_2000 = 2000;
    public static final int HTTP_STATE_CODE_FAIL_2001 = 2001;

    /**
     * In the active and retention handlers, 3003 stores 200 just like 2000 but sends no success
     * event. The watch-video handler sends its success event for both codes.
     */
    public static final int HTTP_STATE_CODE_FAIL_3003 = 3003;

    //激活上报
    public static final int EVENT_ID_ACTIVE_YES_999400 = 999400;

    //激活上报失败
    public static final int EVENT_ID_ACTIVE_NO_999401 = 999401;

    //次留上报
    public static final int EVENT_ID_NEXT_DAY_RETENTION_YES_999402 = 999402;

    //次留上报失败
    public static final int EVENT_ID_NEXT_DAY_RETENTION_NO_999403 = 999403;

    //错误异常上报
    public static final int EVENT_ID_ERROR_999404 = 999404;

    //看视频上报成功
    public static final int EVENT_ID_WATCH_VIDEO_YES_999405 = 999405;

    //看视频上报失败
    public static final int EVENT_ID_WATCH_VIDEO_NO_999406 = 999406;

    public long mCreateTime;
    /**
     * These fields hold the ids of the latest active or watch-video call and of the latest
     * retention call. Response handlers read them when the reply arrives, not when the request was
     * made.
     */
    public String mActiveUserId;
    public String mNextDayRetentionUserId;
    /**
     * Shared by all three kinds of report; whichever wrapper ran last sets it.
     */
    public String mGameId;
    /**
     * When non-null, _getOpenid returns it instead of MpsdkNativeUtils.getMyOpenId().
     */
    public String GameOpenid;
    /**
     * Counts failed attempts per full request URL. ReportTransformRequest uses it as well, and a
     * success removes the URL's entry.
     */
    public ConcurrentMap<String, Integer> reTryMap;

    private String _getOpenid(){
        if (GameOpenid != null)
          return GameOpenid;
        return MpsdkNativeUtils.getMyOpenId();
    }

    public Report() {
        mCreateTime = 0;
        mActiveUserId = "";
        mNextDayRetentionUserId = "";
        mGameId = "";
        reTryMap = new ConcurrentHashMap<>();
    }

    /**
     * The Report is created once, when the ReportSingleton enum constant is first initialised.
     */
    public static Report getInstance() {
        return ReportSingleton.INSTANCE.getReport();
    }

    public enum ReportSingleton {

        INSTANCE;

        public Report report;

        ReportSingleton() {
            report = new Report();
        }

        public Report getReport() {
            return report;
        }
    }

    /**
     * Returns true only for scenes 1 to 3 that pass every gate in order: PrefsStore not closed,
     * stored state not 200, stored state 0 or equal to this scene, and, for scene 3, an account
     * created today. Example: after a refusal stored 400, scene 1 fails the match test, since 400
     * is neither 0 nor 1. The platform argument is not read.
     */
    private boolean checkNeedActive(int platform, int type, long createTime) {
        if (type == TRANSFORM_ACTIVE_SCENE_START || type == TRANSFORM_ACTIVE_SCENE_LOGIN_SUCCESS || type == TRANSFORM_ACTIVE_SCENE_VIDEO_END) {
            if (!(type >= TRANSFORM_ACTIVE_SCENE_START && type <= TRANSFORM_ACTIVE_SCENE_VIDEO_END)) {
                Log.d(TAG, "report transform active type is not exist");
            } else {
                // Written by doHandleReportTransformActiveResponse: 200 when done, 400 when
                // refused, or an allowed scene number. A value of 0 lets any scene through.
                int state = PrefsStore.getInstance().getActiveState();
                if (PrefsStore.getInstance().isReportClosed()) {
                    Log.d(TAG, "report transform active state is close, stop report");
                } else if (state == 200) {
                    Log.d(TAG, "report transform active state is success, stop report");
                } else if (state != 0 && type != state) {
                    Log.d(TAG, "report transform active scene is not match, stop report");
                } else if (type == TRANSFORM_ACTIVE_SCENE_VIDEO_END && !isToday(createTime)) {
                    Log.d(TAG, "report transform active scene is 3,isToday = false, stop report");
                } else {
                    Log.d(TAG, "report transform active begin...");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only type 6 can pass. On state, only the closed flag or a stored 200 stops it; any other
     * stored value, 400 included, goes on to the date test, which needs createTime to fall on
     * yesterday.
     */
    private boolean checkNeedNextDayRetention(int platform, int type, long createTime) {
        if (type != TRANSFORM_NEXT_DAY_RETENTION) {
            return false;
        }

        int state = PrefsStore.getInstance().getNextDayRetentionState();
        if (PrefsStore.getInstance().isReportClosed()) {
            Log.d(TAG, "report transform next day retention state is close, stop report");
        } else if (state == 200) {
            Log.d(TAG, "report transform next day retention state is success, stop report");
        } else if (!isYeaterday(createTime)) {
            Log.d(TAG, "report transform next day retention is not next day retention user, stop report");
        } else {
            Log.d(TAG, "report transform next day retention begin...");
            return true;
        }

        return false;
    }

    /**
     * A null or empty response does nothing. Code 2000 or 3003 stores 200, so checkNeedActive
     * blocks later reports. Other codes read data: a false state stores 400, and a true state
     * stores active_type. Example: code 2001 with state true and active_type 2 stores 2, so only
     * scene 2 passes next time. Any parse error, missing key or non-map data lands in the catch,
     * which sends the failure event without changing state.
     */
    private void doHandleReportTransformActiveResponse(String response, String requrstParams) {
        if (response != null && response.length() != 0) {
            try {
                Map<String, Object> responseMap = JsonUtils.parseMap(response, null);
                int code = Integer.valueOf(responseMap.get("code").toString());

                if (HTTP_STATE_CODE_SUCCESS_2000 == code || HTTP_STATE_CODE_FAIL_3003 == code) {
                    Log.i(TAG, "report transform active tt success.");
                    PrefsStore.getInstance().setActiveState(200);
                    if (HTTP_STATE_CODE_SUCCESS_2000 == code) {
                        reportEvent(mActiveUserId, mGameId, EVENT_ID_ACTIVE_YES_999400, requrstParams, "res=" + response);
                    }
                } else {
                    String msg = "";
                    if (responseMap.get("message") != null && !"".equals(responseMap.get("message").toString())) {
                        msg = responseMap.get("message").toString();
                    }

                    // The state value parses as true only from the text "true", ignoring case; any
                    // other text counts as a refusal.
                    Map<String, Object> data = (Map<String, Object>) responseMap.get("data");
                    boolean reportState = Boolean.valueOf(data.get("state").toString());
                    int activeType = Integer.valueOf(data.get("active_type").toString());
                    // A missing platform entry throws here, before any state is stored, so the
                    // catch sends the failure event.
                    data.get("platform").toString();
                    if (!reportState) {
                        PrefsStore.getInstance().setActiveState(400);
                    } else {
                        PrefsStore.getInstance().setActiveState(activeType);
                    }
                    reportEvent(mActiveUserId, mGameId, EVENT_ID_ACTIVE_NO_999401, requrstParams, "code=" + code + ", msg=" + msg + ", res=" + response);
                    Log.i(TAG, "report transform active fail.");
                }
            } catch (Exception e) {
                reportEvent(mActiveUserId, mGameId, EVENT_ID_ACTIVE_NO_999401, requrstParams, "res=" + response);
                e.printStackTrace();
            }
        }

    }

    /**
     * Same code rules as the active handler. On refusal, a false state stores 400, which stops all
     * later retention reports, while a true state resets to 0 so a later call can try again. The
     * events name mNextDayRetentionUserId.
     */
    private void doHandleReportTransformNextDayRetentionResponse(String response, String requrstParams) {
        if (response != null && response.length() != 0) {
            try {
                Map<String, Object> responseMap = JsonUtils.parseMap(response, null);
                int code = Integer.valueOf(responseMap.get("code").toString());
                if (HTTP_STATE_CODE_SUCCESS_2000 == code || HTTP_STATE_CODE_FAIL_3003 == code) {
                    Log.i(TAG, "report transform next day retention success.");
                    PrefsStore.getInstance().setNextDayRetentionState(200);
                    if (HTTP_STATE_CODE_SUCCESS_2000 == code) {
                        reportEvent(mNextDayRetentionUserId, mGameId, EVENT_ID_NEXT_DAY_RETENTION_YES_999402, requrstParams, "res=" + response);
                    }
                } else {
                    String msg = "";
                    if (responseMap.get("message") != null && !"".equals(responseMap.get("message").toString())) {
                        msg = responseMap.get("message").toString();
                    }

                    Map<String, Object> data = (Map<String, Object>) responseMap.get("data");
                    boolean reportState = Boolean.valueOf(data.get("state").toString());
                    // As in the active handler, a missing platform entry throws here, before any
                    // state is stored.
                    data.get("platform").toString();
                    if (!reportState) {
                        PrefsStore.getInstance().setNextDayRetentionState(400);
                    } else {
                        PrefsStore.getInstance().setNextDayRetentionState(0);
                    }

                    reportEvent(mNextDayRetentionUserId, mGameId, EVENT_ID_NEXT_DAY_RETENTION_NO_999403, requrstParams, "code=" + code + ", msg=" + msg + ", res=" + response);
                    Log.i(TAG, "report transform next day retention fail.");
                }
            } catch (Exception e) {
                reportEvent(mNextDayRetentionUserId, mGameId, EVENT_ID_NEXT_DAY_RETENTION_NO_999403, requrstParams, "res=" + response);
                e.printStackTrace();
            }
        }

    }

    /**
     * Routes a transform reply by the type it was sent with. Types other than 1, 2, 3 and 6 are
     * dropped. ReportTransformRequest calls this on success.
     */
    final void doHandleReportTransformResponse(int type, String response, String requrstParams) {
        if (type == TRANSFORM_NEXT_DAY_RETENTION) {
            doHandleReportTransformNextDayRetentionResponse(response, requrstParams);
        } else if (type == TRANSFORM_ACTIVE_SCENE_START || type == TRANSFORM_ACTIVE_SCENE_LOGIN_SUCCESS || type == TRANSFORM_ACTIVE_SCENE_VIDEO_END) {
            doHandleReportTransformActiveResponse(response, requrstParams);
        }

    }

    /**
     * Both checks run, but they accept different types, so at most one is true: 1 to 3 for active,
     * 6 for retention. A blocked report stops before any OAID lookup or network call.
     * ReportTransformRequest also calls back here to retry, so every retry checks the latest
     * stored state again.
     */
    final void reportTransform(final String gameId, final String userId, final long accountCreateTime, final int platform, final int type) {
        Log.d(TAG, "report transform ==> gameId " + gameId + " , openId=" + userId + " , accountCreateTime=" + accountCreateTime + " , platform=" + platform + " , type=" + type);
        if (gameId != null && userId != null) {
            boolean needActive = checkNeedActive(platform, type, accountCreateTime);
            boolean needNextDayRetention = checkNeedNextDayRetention(platform, type, accountCreateTime);
            if (!needActive && !needNextDayRetention) {
                return;
            }

            // The request itself is built and sent only when the OAID callback fires, inside
            // ReportTransformRequest.complete.
            final Context context = InstalledAppUtils.getAppContext();
            MpsdkNativeUtils.getOAID(context,new ReportTransformRequest(this,platform, type, gameId, userId, context, accountCreateTime));
        } else {
            Log.d(TAG, "report transform params is error");
        }

    }

    /**
     * Unlike reportTransform, this has no state or date gate, only isWatchVideoClosed. The request
     * is built once the OAID arrives, with the same device fields and the type from the wrappers,
     * which is always 85.
     */
    private void reportTransformWatchVideo(final String gameId, final String userId, final long accountCreateTime, final int platform, final int type) {
        Log.d(TAG, "report transform watch video ==> gameId " + gameId + " , openId=" + userId + " , accountCreateTime=" + accountCreateTime + " , platform=" + platform + " , type=" + type);
        if (gameId != null && userId != null) {
            if (PrefsStore.getInstance().isWatchVideoClosed()) {
                Log.d(TAG, "report transform watch video state is close, stop report");
            } else {
                final Context context = InstalledAppUtils.getAppContext();
                MpsdkNativeUtils.getOAID(context,new OnGetOAIDListener() {
                    @Override
                    public void complete(final String oaid) {
                        Log.d(TAG, "report transform watch video ==> oaid " + oaid + " , platform=" + platform + " , type=" + type);
                        // Holds only the query string. The success handler reuses it as the
                        // request params in its events.
                        final StringBuffer buffer = new StringBuffer();
                        buffer.append("v=");
                        buffer.append(InstalledAppUtils.getVersionCode());
                        buffer.append("&");
                        buffer.append("gameid=");
                        buffer.append(gameId);
                        buffer.append("&");
                        buffer.append("openid=");
                        buffer.append(userId);
                        buffer.append("&");
                        buffer.append("imei=");
                        buffer.append(DeviceUtils.getImei(context));
                        buffer.append("&");
                        buffer.append("meid=");
                        buffer.append(DeviceUtils.getMeid(context));
                        buffer.append("&");
                        buffer.append("mac=");
                        buffer.append(DeviceUtils.getMacAddress(context));
                        buffer.append("&");
                        buffer.append("androidid=");
                        buffer.append(DeviceUtils.getAndroidId(context));
                        buffer.append("&");
                        buffer.append("type=");
                        buffer.append(type);
                        buffer.append("&");
                        buffer.append("oaid=");
                        buffer.append(oaid);
                        buffer.append("&");
                        buffer.append("device_id=");
                        buffer.append(MpsdkNativeUtils.getLocalDeviceUUID(context));
                        // With an unknown platform the URL is just the query string.
                        String api = "";
                        String platformNo = "";
                        if (platform == TRANSFORM_PLATFORM_TT) {
                            api = REPORT_TT_TRANS_SERVER;
                            platformNo = "TT";
                        } else if (platform == TRANSFORM_PLATFORM_KS) {
                            api = REPORT_KS_TRANS_SERVER;
                            platformNo = "KS";
                        } else if (platform == TRANSFORM_PLATFORM_GDT) {
                            api = REPORT_GDT_TRANS_SERVER;
                            platformNo = "GDT";
                        }

                        final String finalPlatformNo = platformNo;
                        final String url = api + buffer.toString();
                        Log.d(TAG, "report transform watch video request => " + url);
                        HttpUtil.get(url, new HttpUtil.HttpCallback() {
                            @Override
                            public void onError(String error) {
                                Log.d(TAG, "report transform wacth video error=" + error);

                                try {
                                    // The count is kept per URL. Failures that see counts 0, 1 and
                                    // 2 store 1, 2 and 3 and retry. The fourth failure sees 3 and
                                    // sends error event 999404 instead, so one request gets at
                                    // most three retries. Each retry rebuilds the URL, so the
                                    // count carries over only if the rebuilt URL is identical.
                                    int tryCount = 0;
                                    if (reTryMap.containsKey(url)) {
                                        tryCount = reTryMap.get(url);
                                    }

                                    if (tryCount > 2) {
                                        reportEvent(userId, gameId, EVENT_ID_ERROR_999404, url, "platform=" + finalPlatformNo + ", " + error);
                                    } else {
                                        reTryMap.put(url, tryCount + 1);
                                        reportTransformWatchVideo(gameId, userId, accountCreateTime, platform, type);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onSuccess(String response) {
                                Log.d(TAG, "report transform watch video response = " + response);
                                // After the handler runs, this URL's retry count is dropped, so a
                                // later identical request starts again from 0.
                                doHandleReportTransformWatchVideoResponse(response, buffer.toString());

                                try {
                                    if (reTryMap.containsKey(url)) {
                                        reTryMap.remove(url);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                });
            }
        } else {
            Log.d(TAG, "report transform watch video params is error");
        }

    }

    /**
     * Both events use the shared mActiveUserId and mGameId. Codes 2000 and 3003 both count as
     * success and store nothing. Other codes send the failure event and, when data state is false,
     * store 400 via setWatchVideoState. A parse failure or missing key sends the failure event
     * from the catch.
     */
    private void doHandleReportTransformWatchVideoResponse(String response, String requrstParams) {
        if (response != null && response.length() != 0) {
            try {
                Map<String, Object> responseMap = JsonUtils.parseMap(response, null);
                int code = Integer.valueOf(responseMap.get("code").toString());
                if (HTTP_STATE_CODE_SUCCESS_2000 == code || HTTP_STATE_CODE_FAIL_3003 == code) {
                    Log.i(TAG, "report transform watch video success.");
                    reportEvent(mActiveUserId, mGameId, EVENT_ID_WATCH_VIDEO_YES_999405, requrstParams, "res=" + response);
                } else {
                    String msg = "";
                    if (responseMap.get("message") != null && !"".equals(responseMap.get("message").toString())) {
                        msg = responseMap.get("message").toString();
                    }

                    Map<String, Object> data = (Map<String, Object>) responseMap.get("data");
                    boolean reportState = Boolean.valueOf(data.get("state").toString());
                    if (!reportState) {
                        PrefsStore.getInstance().setWatchVideoState(400);
                    }

                    reportEvent(mActiveUserId, mGameId, EVENT_ID_WATCH_VIDEO_NO_999406, requrstParams, "code=" + code + ", msg=" + msg + ", res=" + response);
                    Log.i(TAG, "report transform watch video fail.");
                }
            } catch (Exception e) {
                reportEvent(mActiveUserId, mGameId, EVENT_ID_WATCH_VIDEO_NO_999406, requrstParams, "res=" + response);
                e.printStackTrace();
            }
        }

    }

    /**
     * Non-positive times are rejected with a log before DateUtils sees them. Example: 0 returns
     * false.
     */
    private boolean isToday(long accountCreateTime) {
        if (accountCreateTime <= 0L) {
            Log.e(TAG, "不会激活场景3上报--》原因：accountCreateTime不存在，请在mpsdk.init或者mpsdk.initWithAccount成功后，并且在视频看完后上报.");
            return false;
        } else {
            return DateUtils.isToday(accountCreateTime);
        }
    }

    /**
     * Same guard as isToday: a createTime of 0 or less returns false without calling
     * DateUtils.isYesterday.
     */
    private boolean isYeaterday(long createTime) {
        if (createTime <= 0L) {
            Log.e(TAG, "不会次留上报--》原因：createTime不存在，请在mpsdk.init或者mpsdk.initWithAccount成功后在上报.");
            return false;
        } else {
            return DateUtils.isYesterday(createTime);
        }
    }

    public void reportUserNameAndUnionID(String userName, String unionID, String userId, String gameId) {
        StatisticReporter.sendAttr("10", userName, unionID, userId, gameId);
    }

    /**
     * All work runs on a new thread, so this returns before anything is sent. A missing gameId or
     * userId sends nothing. A null or unparseable ad, or any exception, still sends 999005 with an
     * empty param1 and the title wrapped as _title_.
     */
    public void reportEvent999005(final String gameId, final String userId, final String title, final String eventId, final Object adObj) {
        (new Thread() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "mpsdk--reportEvent999005---在点击视频内容时调用了");
                    if (gameId == null || gameId.isEmpty() || userId == null || userId.isEmpty() ) {
                        Log.i(TAG, "mpsdk--reportEvent999005---gameid|openid|adObj is null. gameId=" + gameId + " ,openId=" + userId);
                        return;
                    }
                    if (adObj==null){
                        Log.i(TAG, "mpsdk--reportEvent999005---adObj is null. ");
                        Report.getInstance().reportEvent(userId,gameId  , 999005,"" , "_"+title+"_");
                        return;
                    }

                    JSONObject adJsonObject = AdInfoParser.parseAdObject(adObj);
                    if (adJsonObject == null) {
                        Log.i(TAG, "mpsdk--reportEvent999005---adJsonObject is null. ");
                        Report.getInstance().reportEvent(userId,gameId  , 999005, "", "_"+title+"_");
                        return;
                    }
                    String platform = "";
                    String packageName = "";
                    if (adJsonObject.has("platform")) {
                        platform = adJsonObject.getString("platform");
                    }
                    if (adJsonObject.has("packagename")) {
                        packageName = adJsonObject.getString("packagename");
                    }

                    // Example: package p, title T and platform q give param2 p_T_q. The same text,
                    // eventId and the current time are saved under the package name, so
                    // reportEvent999006 can later match an install.
                    Report.getInstance().reportEvent(userId,gameId  , 999005, eventId, packageName + "_"+title+"_" + platform);

                    PrefsStore.getInstance().saveEvent(packageName,eventId,packageName + "_" + title + "_" + platform,System.currentTimeMillis());
                } catch (Exception e) {
                    Report.getInstance().reportEvent(userId,gameId  , 999005, "", "_"+title+"_");
                }

            }
        }).start();
    }

    /**
     * Runs on a new thread. For each saved click entry it reads param1, param2 and clickTime,
     * turning missing or empty values into "" or 0. An entry whose package is not installed since
     * that time stays saved for a later close. Any exception ends the loop silently.
     */
    private void reportEvent999006( final String gameId, final String userId) {


        (new Thread() {
            @Override
            public void run() {
                try {
                    Log.i(TAG, "mpsdk--reportEvent999006---在点击视频关闭的时候调用了");
                    if (gameId == null || gameId.isEmpty() || userId == null || userId.isEmpty()  ) {
                        Log.i(TAG, "mpsdk--reportEvent999006---gameid|openid|adObj is null. gameId=" + gameId + " ,openId=" + userId);
                        return;
                    }
                    Map<String, Map<String,String>> eventMap = PrefsStore.getInstance().getEventMap();
                    if (eventMap == null || eventMap.isEmpty()) {
                        return;
                    }
                    for (String packageName:eventMap.keySet()) {
                        Map<String,String> event = eventMap.get(packageName);
                        String eventId = "";
                        String title = "";
                        long clickTime = 0;
                        if (event != null && !event.isEmpty()){
                            eventId = event.get("param1") == null || event.get("param1").isEmpty()?"":event.get("param1");
                            title = event.get("param2") == null || event.get("param2").isEmpty()?"":event.get("param2");
                            clickTime = event.get("clickTime") == null || event.get("clickTime").isEmpty()?0:Long.valueOf(event.get("clickTime"));
                        }

                        // Only a package reported as installed since the click time sends 999006,
                        // and only then is its entry removed.
                        if (InstalledAppUtils.hasAppInstalledSince(packageName,clickTime)) {
                            Report.getInstance().reportEvent(userId, gameId, 999006, eventId, title);
                            PrefsStore.getInstance().removeEvent(packageName);
                        }
                    }
                } catch (Exception e) {
                }

            }
        }).start();
    }

    /**
     * Runs on the caller's thread. It sends 999007 with eventId as param1 and an empty param2, and
     * swallows any exception.
     */
    public void reportEvent999007(final String gameId, final String userId,final String eventId) {
        try {
            Log.i(TAG, "mpsdk--reportEvent999007---在点击视频入口按钮时调用了");
            if (gameId == null || gameId.isEmpty() || userId == null || userId.isEmpty() ) {
                Log.i(TAG, "mpsdk--reportEvent999007---gameid|openid is null. gameId=" + gameId + ",openId=" + userId);
                return;
            }

            Report.getInstance().reportEvent(userId,gameId  , 999007,eventId, "");
        } catch (Exception e) {
        }

    }

    /**
     * Requires a non-empty gameId and userId, a non-null adObj, and a non-null "packagename".
     * The app name and description are UTF-8 URL encoded, and companyname is always sent empty.
     * isClickAd is sent as "1" or "0".
     */
    public static void reportAdContentCensusEvent(final String gameId,
                                                  final String userId,
                                                  final String ctxId,
                                                  final String eventId,
                                                  final Object adObj,
                                                  final boolean isClickAd) {

        if (gameId == null || gameId.isEmpty() || userId == null || userId.isEmpty() ) {
            Log.e(TAG, "mpsdk--reportAdContentCensusEvent---请先赋值变量后再上报");
        } else if (adObj == null) {
            Log.e(TAG, "mpsdk--reportAdContentCensusEvent---应用信息不全,无法提交");
        } else {
            try {
                JSONObject pkgInfo = AdInfoParser.parseAdObject(adObj);
                if (pkgInfo == null || !pkgInfo.has("packagename") || pkgInfo.isNull("packagename") ) {
                    Log.i(TAG, "mpsdk--reportAdContentCensusEvent---pkginfo is null. ");
                    return;
                }

                String platform = "";
                if (pkgInfo.has("platform")) {
                    platform = pkgInfo.getString("platform");
                }
                String appname = "";
                if (pkgInfo.has("appname")) {
                    appname = pkgInfo.getString("appname");
                }

                String packagename = "";
                if (pkgInfo.has("packagename")) {
                    packagename = pkgInfo.getString("packagename");
                }
                String desc = "";
                if (pkgInfo.has("desc")) {
                    desc = pkgInfo.getString("desc");
                }
                String companyname = "";
                String isClick = "0";
                if (isClickAd) {
                    isClick = "1";
                }
                // gameId, userId, platform, ctxId, eventId and packagename go into the URL as they
                // are; only appname and desc are encoded.
                final StringBuffer buffer = new StringBuffer(REPORT_AD_COMTENT_CENSUS_SERVER);
                buffer.append("gameid=").append(gameId).append("&");
                buffer.append("userid=").append(userId).append("&");
                buffer.append("platform=").append(platform).append("&");
                buffer.append("appname=").append(URLEncoder.encode(appname, "utf-8")).append("&");
                buffer.append("mainid=").append(ctxId).append("&");
                buffer.append("subid=").append(eventId).append("&");
                buffer.append("packagename=").append(packagename).append("&");
                buffer.append("desc=").append(URLEncoder.encode(desc, "utf-8")).append("&");
                buffer.append("companyname=").append(companyname).append("&");
                buffer.append("isclickad=").append(isClick);
                Log.i(TAG, "mpsdk--reportAdContentCensusEvent---gameid: " + gameId + ", userid = " + userId + ", platform = " + platform + ", appname = " + appname + ", mainid = " + ctxId
                        + " , subid=" + eventId + ",packagename=" + packagename + ",desc=" + desc + ",isclickad=" + isClickAd);

                HttpUtil.get(buffer.toString(), new HttpUtil.HttpCallback() {
                    @Override
                    public void onError(String error) {
                        Log.d(TAG, "mpsdk--reportAdContentCensusEvent---上报失败:" + error);
                    }
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "mpsdk--reportAdContentCensusEvent---上报成功");
                    }
                });
            } catch (JSONException e) {
                // Each of these exceptions can only come before HttpUtil.get runs, so when one is
                // thrown no request is sent and the error is only printed.
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The install check for earlier clicks runs on its own thread, while the census request starts
     * on this one, so the census call can begin before the check finishes.
     */
    public void reportAdColseEvent( String gameId,  String openId,  String gameVersion,  String mainId,  String subId, Object adObj, boolean isClickAd) {
        reportEvent999006(gameId, openId);
        reportAdContentCensusEvent(gameId, openId,  mainId, subId,  adObj,  isClickAd);
    }
    /**
     * Sends one event GET to the event host's log path. Without a non-empty userId only a log is
     * written. gameId and eventId go into the URL as they are, while param1 and param2 are UTF-8
     * URL encoded, with null or empty becoming an empty value. Example: param1 "a b" is sent as
     * a+b. Errors while building are swallowed, and the outcome is only logged.
     */
    public void reportEvent( String userId,  String gameId,  int eventId,  String param1,  String param2) {
        if (userId != null && userId.length() != 0) {
            try {
                StringBuffer buffer = new StringBuffer(REPORT_EVENT_SERVER);
                buffer.append("/MiniGameLog/log/event.action?");
                buffer.append("gameid=").append(gameId).append("&");
                buffer.append("userid=").append(userId).append("&");
                buffer.append("eventid=").append(eventId).append("&");
                String paramOne = "";
                if (param1 != null && param1.length() != 0) {
                    paramOne = URLEncoder.encode(param1, "utf-8");
                }

                buffer.append("param1=").append(paramOne).append("&");
                String paramTwo = "";
                if (param2 != null && param2.length() != 0) {
                    paramTwo = URLEncoder.encode(param2, "utf-8");
                }

                buffer.append("param2=").append(paramTwo);
                final String url = buffer.toString();
                HttpUtil.get(url, new HttpUtil.HttpCallback() {
                    @Override
                    public void onError(String error) {
                        Log.d(TAG, "reportEvent-->上报失败; gameid=" + gameId + ",userid:" + userId + ",eventid:" + eventId + ",param1:" + param1 + ",param2:" + param2 + ", errorMsg=" + error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "reportEvent-->上报成功; gameid=" + gameId + ",userid:" + userId + ",eventid:" + eventId + ",param1:" + param1 + ",param2:" + param2 + " , response=" + response);
                    }
                });
            } catch (Exception e) {
            }

        } else {
            Log.i(TAG, "reportEvent-->请传入userid");
        }
    }


    //激活
    public void reportGDTTransformActive(String gameId, String userId, int type, long accountCreateTime) {
        // Sets the shared ids before reportTransform, so the later response handler reports under
        // them. There is no range check on type here: checkNeedActive rejects anything outside 1
        // to 3, but a 6 would pass the retention check instead.
        if (gameId != null && userId != null) {
            mActiveUserId = userId;
            mGameId = gameId;
            reportTransform(gameId, userId, accountCreateTime, TRANSFORM_PLATFORM_GDT, type);
        } else {
            Log.d(TAG, "report transform active gdt params is error");
        }
    }

    //次留
    public void reportGDTTransformNextDayRetention(String gameId, String userId, long accountCreateTime) {
        // Stores the id in mNextDayRetentionUserId, the field the retention handler reads.
        if (gameId != null && userId != null) {
            mNextDayRetentionUserId = userId;
            mGameId = gameId;
            reportTransform(gameId, userId, accountCreateTime, TRANSFORM_PLATFORM_GDT, TRANSFORM_NEXT_DAY_RETENTION);
        } else {
            Log.d(TAG, "report transform next day retention gdt params is error");
        }
    }

    //观看视频
    public void reportGDTTransformWatchVideo(String gameId, String userId, long accountCreateTime) {
        // Sets mActiveUserId, because the watch-video handler reports under that field.
        if (gameId != null && userId != null) {
            mActiveUserId = userId;
            mGameId = gameId;
            reportTransformWatchVideo(gameId, userId, accountCreateTime, TRANSFORM_PLATFORM_GDT, TRANSFORM_WATCH_VIDEO_SCENE);
        } else {
            Log.d(TAG, "report transform watch video ks params is error");
        }
    }

    /**
     * Same as the GDT version, with no type range check before reportTransform.
     */
    public void reportKSTransformActive(final String gameId, String userId, int type, long accountCreateTime) {
        if (gameId != null && userId != null) {
            mActiveUserId = userId;
            mGameId = gameId;
            reportTransform(gameId, userId, accountCreateTime, TRANSFORM_PLATFORM_KS, type);
        } else {
            Log.d(TAG, "report transform active ks params is error");
        }
    }

    public void reportKSTransformNextDayRetention(String gameId, String userId, long accountCreateTime) {
        if (gameId != null && userId != null) {
            mNextDayRetentionUserId = userId;
            mGameId = gameId;
            reportTransform(gameId, userId, accountCreateTime, TRANSFORM_PLATFORM_KS, TRANSFORM_NEXT_DAY_RETENTION);
        } else {
            Log.d(TAG, "report transform next day retention ks params is error");
        }

    }

    public void reportKSTransformWatchVideo(String gameId, String userId, long accountCreateTime) {
        if (gameId != null && userId != null) {
            mActiveUserId = userId;
            mGameId = gameId;
            reportTransformWatchVideo(gameId, userId, accountCreateTime, TRANSFORM_PLATFORM_KS, TRANSFORM_WATCH_VIDEO_SCENE);
        } else {
            Log.d(TAG, "report transform watch video ks params is error");
        }

    }

    /**
     * Checks the scene range itself, so types outside 1 to 3 stop here with a log before any
     * shared field changes.
     */
    public void reportTTTransformActive(String gameId, String userId, int type, long accountCreateTime) {
        Log.d(TAG, "report transform active tt scene = " + type);
        if (type >= TRANSFORM_ACTIVE_SCENE_START && type <= TRANSFORM_ACTIVE_SCENE_VIDEO_END) {
            if (gameId != null && userId != null) {
                mActiveUserId = userId;
                mGameId = gameId;
                reportTransform(gameId, userId, accountCreateTime, TRANSFORM_PLATFORM_TT, type);
            } else {
                Log.d(TAG, "report transform active tt params is error");
            }
        } else {
            Log.d(TAG, "report transform active tt scene is not exist");
        }

    }

    public void reportTTTransformNextDayRetention(String gameId, String userId, long accountCreateTime) {
        if (gameId != null && userId != null) {
            mNextDayRetentionUserId = userId;
            mGameId = gameId;
            reportTransform(gameId, userId, accountCreateTime, TRANSFORM_PLATFORM_TT, TRANSFORM_NEXT_DAY_RETENTION);
        } else {
            Log.d(TAG, "report transform next day retention tt params is error");
        }

    }

    public void reportTTTransformWatchVideo(String gameId, String userId, long accountCreateTime) {
        if (gameId != null && userId != null) {
            mActiveUserId = userId;
            mGameId = gameId;
            reportTransformWatchVideo(gameId, userId, accountCreateTime, TRANSFORM_PLATFORM_TT, TRANSFORM_WATCH_VIDEO_SCENE);
        } else {
            Log.d(TAG, "report transform watch video ks params is error");
        }

    }

    /**
     * Sends the level with the same device fields to the level endpoint, with no state or date
     * gate. Failures retry with the same per-URL count as the watch-video path, at most three
     * times. After the last retry it stops silently, with no error event.
     */
    public void reportTransformLevel(final String gameId, final String openId, final int level) {
        Log.d(TAG, "report transform level ==> gameId " + gameId + " , openId=" + openId + " , level=" + level);
        if (gameId != null && openId != null) {
            final Context context = InstalledAppUtils.getAppContext();
            MpsdkNativeUtils.getOAID(context,new OnGetOAIDListener() {
                @Override
                public void complete(final String oaid) {
                    Log.d(TAG, "report transform watch video ==> oaid " + oaid);
                    final StringBuffer buffer = new StringBuffer();
                    buffer.append("v=");
                    buffer.append(InstalledAppUtils.getVersionCode());
                    buffer.append("&");
                    buffer.append("gameid=");
                    buffer.append(gameId);
                    buffer.append("&");
                    buffer.append("openid=");
                    buffer.append(openId);
                    buffer.append("&");
                    buffer.append("level=");
                    buffer.append(level);
                    buffer.append("&");
                    buffer.append("imei=");
                    buffer.append(DeviceUtils.getImei(context));
                    buffer.append("&");
                    buffer.append("meid=");
                    buffer.append(DeviceUtils.getMeid(context));
                    buffer.append("&");
                    buffer.append("mac=");
                    buffer.append(DeviceUtils.getMacAddress(context));
                    buffer.append("&");
                    buffer.append("androidid=");
                    buffer.append(DeviceUtils.getAndroidId(context));
                    buffer.append("&");
                    buffer.append("oaid=");
                    buffer.append(oaid);
                    buffer.append("&");
                    buffer.append("device_id=");
                    buffer.append(MpsdkNativeUtils.getLocalDeviceUUID(context));
                    final String url = REPORT_TRANS_LEVEL_SERVER + buffer.toString();
                    Log.d("Report", "report transform level request => " + url);
                    HttpUtil.get(url, new HttpUtil.HttpCallback() {
                        @Override
                        public void onError(String error) {
                            Log.d(TAG, "report transform level error=" + error);
                            try {
                                int tryCount = 0;
                                if (reTryMap.containsKey(url)) {
                                    tryCount = reTryMap.get(url);
                                }
                                if (tryCount > 2) {
                                    return;
                                }
                                reTryMap.put(url, tryCount + 1);
                                reportTransformLevel(gameId, openId, level);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.d(TAG, "report transform level response = " + response);
                            try {
                                if (reTryMap.containsKey(url)) {
                                    reTryMap.remove(url);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            });
        } else {
            Log.d(TAG, "report transform level params is error");
        }

    }

}
