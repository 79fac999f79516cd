package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.talretia.game.mpsdk.utils.MpsdkNativeUtils;
import com.talretia.game.mpsdk.utils.Report;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * What each test starts from: a phone's ANDROID_ID, the SDK's context and a played server.
 */
public final class App {

    /** The ANDROID_ID a phone always has and Robolectric lacks. */
    public static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        // Set in both tables, so either lookup finds the same fixed id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    public static PlayedServer prepare() {
        phone();
        MpsdkNativeUtils.getLocalDeviceUUID(RuntimeEnvironment.getApplication());
        // Report is one instance for the whole JVM; clearing its retry map keeps one test's
        // retries out of the next.
        Report.getInstance().reTryMap.clear();
        // FileProvider keeps the first test's files folder for good; each test has its own.
        try {
            // If FileProvider lacks this field, every test fails here instead of running on with a
            // stale files folder.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return PlayedServer.install();
    }

    /** Every script the app has sent to JS so far. */
    public static List<String> js() {
        List<String> scripts = new ArrayList<>();
        // Relies on the bridge logging each script under its TAG; a script that is not logged is
        // not found.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on other threads. */
    public static boolean await(BooleanSupplier condition) {
        // 500 rounds with a 10 ms sleep between them: about five seconds before it gives up with
        // false.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
