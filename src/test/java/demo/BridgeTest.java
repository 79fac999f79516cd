/*
 * Checks the bridge calls that are not ad calls: account sync, install checks and app launching,
 * clipboard, vibration, toast, system sharing, and the ad-task queries when no task exists. setUp
 * starts the game for each test. It keeps the played server and the Robolectric application for
 * shadow lookups. lastJs finds the newest recorded JS call with a given prefix.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Vibrator;

import app.adtask.AdInfoParser;

import demo.mpsdk.ReportUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.App;
import testing.PlayedServer;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private PlayedServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Game.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The loop keeps overwriting found, so the newest match wins; the result is null when no call
     * starts with the prefix.
     */
    private static String lastJs(String prefix) {
        String found = null;
        for (String js : App.js()) {
            if (js.startsWith(prefix)) {
                found = js;
            }
        }
        return found;
    }

    @Test
    public void accountSyncSetsTheOpenidAndReportsTheLoginScene() {
        // An openid without accountCreateTime sets the user id but sends no type=2 request.
        JSBridge.hw_common_syncaccountinfo("{\"openid\":\"g1\"}");
        App.idle();
        assertEquals("g1", AdInfoParser.USERID);
        assertEquals(0, server.requests("type=2").size());

        // With a creation time, the sync also sets ReportUtil's openid and the game id, and sends
        // one type=2 request for g1. Because the account was created now, no type=6 request may
        // follow.
        JSBridge.hw_common_syncaccountinfo("{\"openid\":\"g1\",\"accountCreateTime\":" + System.currentTimeMillis() + "}");
        App.idle();
        assertEquals("g1", ReportUtil.GameOpenid);
        assertEquals("10001", AdInfoParser.GAMEID);
        assertEquals("g1", server.requests("type=2").get(0).queryParameter("openid"));
        assertEquals("created today is no next-day user", 0, server.requests("type=6").size());
        // GameOpenid is a static field, so it is reset here to keep g1 out of other tests.
        ReportUtil.GameOpenid = null;
    }

    @Test
    public void checkAppInstallAnswersEachPackage() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.other.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        // Packages arrive comma-separated, and the answer maps each name to whether it is
        // installed.
        JSBridge.hw_jsbridge_checkappinstall("com.other.game,com.none");
        String js = lastJs("hw_jsbridge_checkappinstallcomplete('");
        // The JSON object is cut out from the first '{' to the last '}' of the callback.
        JSONObject answer = new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
        assertTrue(answer.getBoolean("com.other.game"));
        assertFalse(answer.getBoolean("com.none"));

        // Jumping to an app that is not installed starts nothing. Once the package has an activity
        // with a MAIN/LAUNCHER filter, the jump starts exactly that component.
        JSBridge.hw_jsbridge_jumpotherapp("{\"appid\":\"com.none\"}");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        JSBridge.hw_jsbridge_jumpotherapp("{\"appid\":\"com.other.game\"}");
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void deviceServices() {
        JSBridge.hw_jsbridge_setclipboarddata("code-42");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        List<String> js = App.js();
        // The success callback must come before the complete callback.
        assertTrue(js.indexOf("hw_jsbridge_clipback('success')") < js.indexOf("hw_jsbridge_clipback('complete')"));

        JSBridge.hw_jsbridge_vibrate("1");
        // The argument "1" is expected to give a 300 ms vibration.
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        JSBridge.hw_jsbridge_showtoast("hello");
        App.idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // Sharing must open a system chooser that wraps a send intent; its subject is the title,
        // and its text contains titleUrl.
        JSBridge.hw_jsbridge_onekeyshare("{\"title\":\"T\",\"titleUrl\":\"https://game.example\",\"text\":\"X\",\"imageUrl\":\"https://img.example/i.png\"}");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://game.example"));

        // With no ad clicked, queryadtaskinfo echoes the package with an empty task id and both
        // flags false, and getadtaskid returns an empty string.
        assertEquals("{\"packagename\":\"x\",\"taskid\":\"\",\"clicked\":false,\"installed\":false}",
                JSBridge.hw_jsbridge_queryadtaskinfo("{\"packagename\":\"x\"}"));
        assertEquals("", JSBridge.hw_jsbridge_getadtaskid());
    }
}
