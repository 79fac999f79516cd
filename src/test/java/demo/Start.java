package demo;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import testing.App;

/**
 * Starts the app in Robolectric, its host here: MainActivity through create, start and resume,
 * with the app's log on stdout (README: the start command). Not a test: surefire runs it only
 * when named.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        String androidId = "a1b2c3d4e5f60718";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ANDROID_ID, androidId);
        Robolectric.buildActivity(MainActivity.class).create().start().resume();
        App.await(() -> false);
        System.out.println("MainActivity resumed: " + MainActivity.Inst);
    }
}
