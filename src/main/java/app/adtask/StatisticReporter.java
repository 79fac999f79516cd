/*
 * Sends two kinds of statistics as HTTP GET requests through HttpUtil: online time to PUBLIC_HOST
 * and user attributes to LOG_HOST. Both carry the game id and open id from MpsdkNativeUtils and
 * are skipped when either is null or empty. Attributes are kept as "first|second" strings, cached
 * in PrefsStore and, when storage permissions are granted, through ExternalFileUtil. loadConfig
 * reads that cache, and when the second part is missing it calls handleCachedAttr, which completes
 * and saves the value and then reports it through reportAttr and sendAttr.
 */
package app.adtask;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RestrictTo;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talretia.game.mpsdk.utils.MpsdkNativeUtils;

import java.net.URLEncoder;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class StatisticReporter {
    public static final String TAG = "Statistic";

    public static final String PUBLIC_HOST = "https://public-api.example";
    public static final String LOG_HOST = "https://log-api.example";

    /**
     * 上报玩家在线时长
     */
    public static void reportOnlineTime(final long intervalsTime) {
        String gameId = MpsdkNativeUtils.getGameId();
        String openId = MpsdkNativeUtils.getMyOpenId();
        // Without both ids nothing is sent and nothing is logged.
        if (gameId == null || gameId.isEmpty() || openId == null || openId.isEmpty()) {
            return;
        }
        // The ids and the interval are appended as they are, with no URL encoding.
        StringBuffer url = new StringBuffer(PUBLIC_HOST)
                .append("/OnlineTimeReport/data/report.action?version=v1&")
                .append("gameId=").append(gameId).append("&")
                .append("openId=").append(openId).append("&")
                .append("pastTime=").append(intervalsTime);
        Log.i(TAG, "mpsdk--online---gameId: " + gameId + ", openId = " + openId +
                ", intervalsTime = " + intervalsTime);
        HttpUtil.get(url.toString(), new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "mpsdk--online--上报在线时长成功；intervalsTime=" +
                        intervalsTime + " , response=" + response);
            }

            @Override
            public void onError(String error) {
                Log.i(TAG, "mpsdk--online--上报在线时长失败，error=" + error);
            }
        });
    }

    /**
     * 读取缓存的用户属性
     */
    public static void loadConfig(final String attrId, final String defaultParam2) {
        // 是否有存储读写权限
        boolean hasReadExternalStoragePermission = true;
        // The flag starts true and stays true below API 23, where no runtime check is made. From
        // API 23 both READ and WRITE external storage must be granted, and any exception in the
        // check turns the flag off.
        try {
            // Android 版本大于等于 6.0 的时候，需要检查是否拥有读取和写入存储设备的权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = ContextCompat.checkSelfPermission(InstalledAppUtils.getAppContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                hasReadExternalStoragePermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
                if (hasReadExternalStoragePermission) {
                    permissionCheck = ActivityCompat.checkSelfPermission(InstalledAppUtils.getAppContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    hasReadExternalStoragePermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
                }
            }
        } catch (Exception e) {
            hasReadExternalStoragePermission = false;
        }

        try {
            String cacheParam1 = null;
            // 从存储文件读取
            if (hasReadExternalStoragePermission) {
                // The external copy is preferred; PrefsStore is read only when that copy is not
                // read, or is null or empty.
                cacheParam1 = ExternalFileUtil.readUid(attrId);
            }
            //从 PrefsStore 读取
            if (cacheParam1 == null || cacheParam1.isEmpty()) {
                cacheParam1 = PrefsStore.getInstance().getString(attrId);
            }
            if (cacheParam1 != null && !cacheParam1.isEmpty()) {
                // The regex [|] matches a literal pipe, and split drops trailing empty parts.
                // "abc|" yields ["abc"] and is completed as "abc|default". "abc|x" yields two
                // parts and is copied back unchanged to both stores without a report.
                String[] params = cacheParam1.split("[|]");
                if (params.length == 1) {
                    String param1 = params[0];
                    handleCachedAttr(attrId, param1, defaultParam2, hasReadExternalStoragePermission);
                } else {
                    //保存到 PrefsStore
                    PrefsStore.getInstance().putString(attrId, cacheParam1);
                    if (hasReadExternalStoragePermission) {
                        //写入存储文件
                        ExternalFileUtil.writeUid(attrId, cacheParam1);
                    }
                }
            } else {
                // An empty cache takes the same path as a one-part value, with param1 null.
                handleCachedAttr(attrId, null, defaultParam2, hasReadExternalStoragePermission);
            }
        } catch (Exception ignore) {
        }
    }

    public static void handleCachedAttr(final String attrId, final String param1, final String defaultParam2,
                                        final boolean hasReadExternalStoragePermission) {
        // Completes the attribute with the default second part; with nothing cached, the first
        // part is the SDK's open id.
        String first = param1 == null || param1.isEmpty() ? MpsdkNativeUtils.getMyOpenId() : param1;
        // For example, param1 "abc" with defaultParam2 "d" stores and reports "abc|d". The
        // reported param1 is first, so the open id is sent when param1 was empty.
        String attr = first + "|" + defaultParam2;
        PrefsStore.getInstance().putString(attrId, attr);
        if (hasReadExternalStoragePermission) {
            ExternalFileUtil.writeUid(attrId, attr);
        }
        // The report follows the save on every call, so each completed value is sent once it is
        // stored.
        reportAttr(attrId, first, defaultParam2);
    }

    public static void reportAttr(final String attrId, final String param1, final String param2) {
        try {
            // Exceptions from fetching the ids or from sendAttr are swallowed, so callers never
            // see a failure.
            String gameId = MpsdkNativeUtils.getGameId();
            String openId = MpsdkNativeUtils.getMyOpenId();
            sendAttr(attrId, param1, param2, openId, gameId);
        } catch (Exception ignore) {
        }
    }

    public static void sendAttr(final String attrId, final String param1, final String param2,
                                String openId, String gameId) {
        try {
            // Unlike reportOnlineTime, a missing id is logged before returning.
            if (gameId == null || gameId.isEmpty() || openId == null || openId.isEmpty()) {
                Log.i(TAG, "mpsdk--reportAppUserAttr---gameid|openid is null. gameId=" +
                        gameId + ",openId=" + openId);
                return;
            }

            // Only param1 and param2 are URL-encoded as UTF-8; for example, "a b|c" becomes
            // "a+b%7Cc". A null or empty one becomes an empty value.
            StringBuffer url = new StringBuffer(LOG_HOST)
                    .append("/MiniGameLog/log/appUserAttr.action?")
                    .append("gameid=").append(gameId).append("&")
                    .append("userid=").append(openId).append("&")
                    .append("attrId=").append(attrId).append("&")
                    .append("param1=").append(param1 == null || param1.length() == 0 ? "" :
                            URLEncoder.encode(param1, "utf-8")).append("&")
                    .append("param2=").append(param2 == null || param2.length() == 0 ? "" :
                            URLEncoder.encode(param2, "utf-8"));
            Log.i(TAG, "mpsdk--reportAppUserAttr---gameid: " + gameId + ", userid = " + openId
                    + ", attrId = " + attrId + ", param1 = " + param1 + ", param2 = " + param2);
            // Both callbacks only log; a failed request is not retried here.
            HttpUtil.get(url.toString(), new HttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.i(TAG, "mpsdk--reportAppUserAttr--上报用户属性" +
                            "--attrId=" + attrId + ",param1=" + param1 + ",param2=" + param2
                            + ", response=" + response);
                }

                @Override
                public void onError(String error) {
                    Log.i(TAG, "mpsdk--reportAppUserAttr--上报用户属性失败，error=" + error);
                }
            });
        } catch (Exception ignore) {
        }
    }
}
