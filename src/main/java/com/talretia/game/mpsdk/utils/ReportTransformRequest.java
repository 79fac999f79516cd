/*
 * Carries one active or retention transform report from Report.reportTransform until the OAID
 * arrives, then builds the device query and sends it to the platform endpoint. A success hands the
 * reply, with the query alone as request params, to Report.doHandleReportTransformResponse, which
 * stores new state, and then clears this URL's retry count. A failure retries through
 * Report.reportTransform, rerunning its gates, until report.reTryMap holds 3 for the URL. After
 * that, event 999404 is sent instead.
 */
package com.talretia.game.mpsdk.utils;

import app.adtask.DeviceUtils;
import app.adtask.HttpUtil;
import app.adtask.InstalledAppUtils;

import android.content.Context;
import android.util.Log;

// Sends the active / next day retention transform report once the OAID is available.
public class ReportTransformRequest implements OnGetOAIDListener {

    /**
     * The Report that created this request. Its retry map, handlers and event sender are the ones
     * used here.
     */
    private final Report report;
    private final int platform;
    private final int scene;
    private final String gameId;
    private final String openId;
    private final long createTime;
    private final Context context;

    public ReportTransformRequest(Report r, int platform, int type, String gameId, String userId, Context context, long accountCreateTime) {
        this.report = r;
        this.platform = platform;
        this.scene =  type;
        this.gameId =  gameId;
        this.openId = userId;
        this.context =  context;
        this.createTime =  accountCreateTime;
    }

    @Override
    public void complete(final String oaid) {
        Log.d("Report", "report transform ==> oaid " + oaid + " , platform=" + platform + " , type=" + scene);
        // Holds only the query string, which is reused whole as the request params passed to the
        // response handler.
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
        buffer.append(scene);
        buffer.append("&");
        buffer.append("oaid=");
        buffer.append(oaid);
        buffer.append("&");
        buffer.append("device_id=");
        buffer.append(MpsdkNativeUtils.getLocalDeviceUUID(context));
        String api = "";
        String platformNo = "";
        // An unknown platform leaves api empty.
        if (platform == Report.TRANSFORM_PLATFORM_TT) {
          api = Report.REPORT_TT_TRANS_SERVER;
            platformNo = "TT";
        } else if (platform == Report.TRANSFORM_PLATFORM_KS) {
            api = Report.REPORT_KS_TRANS_SERVER;
            platformNo = "KS";
        } else if (platform == Report.TRANSFORM_PLATFORM_GDT) {
            api = Report.REPORT_GDT_TRANS_SERVER;
            platformNo = "GDT";
        }

        final String fplatformNo = platformNo;
        final String url = api + buffer.toString();
        Log.d("Report", "report transform request => " + url);
        HttpUtil.get(url, new HttpUtil.HttpCallback() {
            @Override
            public void onError(String error) {
                Log.d("Report", "report transform error=" + error);

                try {
                    int tryCount = 0;
                    if (report.reTryMap.containsKey(url)) {
                        tryCount = report.reTryMap.get(url);
                    }

                    // Counts 0, 1 and 2 lead to a retry and store one more. A failure that sees 3
                    // sends the error event, so one URL gets at most three retries.
                    if (tryCount > 2) {
                        report.reportEvent(openId, gameId, Report.EVENT_ID_ERROR_999404, url, "platform=" + fplatformNo + ", " + error);
                    } else {
                        report.reTryMap.put(url, tryCount + 1);
                        report.reportTransform(gameId, openId, createTime, platform, scene);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(String response) {
                Log.d("Report", "report transform response = " + response);
                // scene picks the handler: 6 goes to retention, 1 to 3 go to active, and any other
                // value is ignored.
                report.doHandleReportTransformResponse(scene, response, buffer.toString());

                try {
                    if (report.reTryMap.containsKey(url)) {
                        report.reTryMap.remove(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
