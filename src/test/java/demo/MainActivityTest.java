/*
 * Checks startup and the JS handoff. Building MainActivity must set MainActivity.Inst and send one
 * app-launch-start event. clientready must answer with the game id and path. JS run while the
 * activity is paused must be held back and delivered after resume, behind the onresume call.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import demo.sys.SysMgr;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.App;
import testing.PlayedServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void readyCallbackReachesJsAndPausedCallsReplayOnResume() throws Exception {
        PlayedServer server = App.prepare();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(controller.get(), MainActivity.Inst);
        assertTrue(server.requests("eventid=" + demo.mpsdk.ReportDef.REPORT_APPLAUNCH_START).size() == 1);

        JSBridge.hw_jsbridge_clientready();
        assertEquals("hw_jsbridge_clientreadyback('{\"gameid\":\"10001\",\"gamepath\":\"blackjack\"}')",
                App.js().get(App.js().size() - 1));

        // While the activity is paused, runJS delivers nothing; after resume the call arrives
        // asynchronously, so App.await polls for it.
        controller.pause();
        SysMgr.getInst().runJS("hw_jsbridge_later()");
        assertTrue(!App.js().contains("hw_jsbridge_later()"));
        controller.resume();
        assertTrue(App.await(() -> App.js().contains("hw_jsbridge_later()")));
        List<String> js = App.js();
        assertTrue(js.indexOf("hw_jsbridge_onresume()") < js.indexOf("hw_jsbridge_later()"));
    }
}
