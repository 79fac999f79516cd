/*
 * Reads hardware and system identifiers for the current device. Each getter catches any exception,
 * such as a missing permission or no telephony service, and returns "" instead. orEmpty turns null
 * platform results into "", so callers never receive null.
 */
package app.adtask;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers; "" where the device has none or refuses them.
 */
public class DeviceUtils {

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From API 26 getImei is used. Older releases fall back to getDeviceId, the only
            // identifier call those releases offer.
            return orEmpty(Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMeid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getMeid exists only from API 26, so older releases always give "".
            return Build.VERSION.SDK_INT >= 26 ? orEmpty(tm.getMeid()) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The hardware address of wlan0 as aa:bb:cc:dd:ee:ff.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only an interface named wlan0, in any letter case, that has a hardware address
                // counts. Every other interface is skipped, so a device without one reaches the
                // final "".
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two lowercase hex digits, read as unsigned, with a colon
                    // before every byte but the first. For example, bytes 0x0a and 0xff give
                    // "0a:ff".
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        try {
            // ANDROID_ID comes from the secure settings table through the context's content
            // resolver.
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
