/*
 * Produces a per-device identifier and caches it in PrefsStore under UUID_KEY, so later calls
 * reuse the stored value instead of rebuilding it. The identifier packs two hashes into a UUID.
 * The first comes from a 15-character string built from Build field lengths. The second comes from
 * ANDROID_ID, prefixed by the hardware serial below API 26.
 */
package app.adtask;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.util.UUID;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DeviceUuid {
    public static final String TAG = "UUIDUtil";
    public static final String UUID_KEY = "MPSDK_SP_KEY_UUID";
    public static DeviceUuid INSTANCE = new DeviceUuid();

    public static DeviceUuid getInstance() {
        return INSTANCE;
    }

    private String buildDeviceFingerprint(Context context) {
        //系统相关
        String devIDShort = Build.BOARD + ":" + Build.BRAND + ":" + Build.CPU_ABI + ":" + Build.DEVICE + ":"
                + Build.DISPLAY + ":" +
                Build.HOST + ":" + Build.ID + ":" + Build.MANUFACTURER + ":" + Build.MODEL + ":" + Build.PRODUCT + ":" +
                Build.TAGS + ":" + Build.TYPE + ":" + Build.USER;

        String androidId;

        try {
            //Android 8.0 以下在 ANDROID_ID 前拼接硬件序列号
            return devIDShort + ":" + ((Build.VERSION.SDK_INT >= 26) ? Settings.System.getString(context.getContentResolver(),
                    Settings.System.ANDROID_ID) : Build.SERIAL + Settings.System.getString(context.getContentResolver(),
                    Settings.System.ANDROID_ID));
        } catch (Exception e) {
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.System.ANDROID_ID);
            return devIDShort.hashCode() + ":" + androidId;
        }
    }

    private String buildDeviceUuid(Context context) {
        // Each of the 13 Build fields adds the last digit of its length, so the string is "35"
        // plus 13 digits. For example, BRAND "google" (6 chars) adds 6 and a 12-character MODEL
        // adds 2. Devices whose field lengths end in the same digits share the high half.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10); //13 位

        String deviceId;
        String androidId;
        try {
            //Android 8.0 以下在 ANDROID_ID 前拼接硬件序列号
            deviceId = (Build.VERSION.SDK_INT >= 26) ? Settings.System.getString(context.getContentResolver(),
                    Settings.System.ANDROID_ID) : Build.SERIAL + Settings.System.getString(context.getContentResolver(),
                    Settings.System.ANDROID_ID);
            // String.hashCode is an int widened to long, so each UUID half has its top 32 bits all
            // zero or, for a negative hash, all ones.
            return new UUID(m_szDevIDShort.hashCode(), deviceId.hashCode()).toString();
        } catch (Exception e) {
            // Any exception in the try falls back to ANDROID_ID alone, with no serial prefix.
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.System.ANDROID_ID);
            return new UUID(m_szDevIDShort.hashCode(), androidId.hashCode()).toString();

        }
    }

    /**
     * Only an empty or missing stored value triggers a rebuild; otherwise the stored id is
     * returned as is.
     */
    public String getUuid(Context context) {
        String uuid = (String) PrefsStore.getInstance().getValue(UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = buildDeviceUuid(context);
            // Dropping the dashes stores and returns 32 hex characters instead of the 36-character
            // UUID form.
            uuid = uuid.replaceAll("-", "");
            PrefsStore.getInstance().putValue(UUID_KEY, uuid);
        }
        return uuid;
    }

}
