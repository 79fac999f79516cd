package com.talretia.game.mpsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.adtask.DeviceUuid;
import app.adtask.InstalledAppUtils;
import app.adtask.PrefsStore;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry points. The SDK is given no account, so its open id is the local device UUID. No
 * OAID SDK is present, so the OAID is always empty.
 */
public class MpsdkNativeUtils {
    private static String sGameId = "";
    private static Context sAppContext;

    /**
     * listener.complete runs synchronously on the caller's thread, after the game id and context
     * are stored.
     */
    public static void initMPSDK(Activity activity, String gameId, OnInitCallbackListener listener) {
        sGameId = gameId;
        sAppContext = activity.getApplicationContext();
        listener.complete();
    }

    /**
     * Called before initMPSDK too, so the context handed here also serves the SDK.
     */
    public static String getLocalDeviceUUID(Context context) {
        // The application context is kept rather than the given one, so an Activity is not held.
        sAppContext = context.getApplicationContext();
        return DeviceUuid.getInstance().getUuid(context);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static String getGameId() {
        return sGameId;
    }

    public static String getMyOpenId() {
        // Needs a context stored first; this call stores the same application context again.
        return getLocalDeviceUUID(sAppContext);
    }

    public static void getOAID(Context context, final OnGetOAIDListener listener) {
        // listener gets "" on a later turn of the main loop, never inside this call, even when
        // called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.complete("");
            }
        });
    }

    /**
     * The event id of the newest saved ad click, "" when none.
     */
    public static String getAdTaskId() {
        String taskId = "";
        // Long.MIN_VALUE lets any stored click win; on equal times the first in HashMap order
        // wins, and that order is unspecified.
        long newest = Long.MIN_VALUE;
        for (Map<String, String> event : PrefsStore.getInstance().getEventMap().values()) {
            // clickTime must parse as a long; saveEvent stores it with String.valueOf.
            long clickTime = Long.parseLong(event.get("clickTime"));
            if (clickTime > newest) {
                newest = clickTime;
                taskId = event.get("param1");
            }
        }
        return taskId;
    }

    /**
     * {"packagename":"x"} gives whether the app of an ad for x was clicked, with its task id, and
     * whether x was installed since that click.
     */
    public static JSONObject queryAdTaskInfo(String json) {
        JSONObject ret = new JSONObject();
        try {
            // Text that is not an object, null text or a missing packagename end in the catch.
            String packageName = new JSONObject(json).getString("packagename");
            Map<String, String> event = PrefsStore.getInstance().getEventMap().get(packageName);
            ret.put("packagename", packageName);
            ret.put("taskid", event == null ? "" : event.get("param1"));
            ret.put("clicked", event != null);
            // installed needs a saved click and compares the app's first install time with that
            // click's time.
            ret.put("installed", event != null
                    && InstalledAppUtils.hasAppInstalledSince(packageName, Long.parseLong(event.get("clickTime"))));
        } catch (JSONException | NullPointerException e) {
            // Starting over drops fields already put, so an error answer holds only "error".
            ret = new JSONObject();
            try {
                ret.put("error", String.valueOf(e.getMessage()));
            } catch (JSONException ignore) {
            }
        }
        return ret;
    }
}
