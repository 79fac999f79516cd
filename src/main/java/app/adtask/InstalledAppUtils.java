/*
 * Runs package-manager lookups on the context that MpsdkNativeUtils holds. That context stays null
 * until initMPSDK or getLocalDeviceUUID has stored one.
 */
package app.adtask;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talretia.game.mpsdk.utils.MpsdkNativeUtils;

public class InstalledAppUtils {

    public static Context getAppContext() {
        return MpsdkNativeUtils.getAppContext();
    }

    /**
     * This app's versionCode, 0 when it cannot be read.
     */
    public static int getVersionCode() {
        try {
            Context context = getAppContext();
            // The app's own package is looked up, so the catch only guards the checked exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Whether the package is installed and was first installed at or after sinceMillis.
     */
    public static boolean hasAppInstalledSince(String packageName, long sinceMillis) {
        try {
            PackageInfo info = getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            // firstInstallTime is kept across updates, so an app installed before the click and
            // only updated after it gives false. For example, a click at 1000 and a first install
            // at 1500 give true.
            return info.firstInstallTime >= sinceMillis;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
