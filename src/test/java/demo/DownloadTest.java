/*
 * Tests DownloadMgr and the download bridge against the played server, which serves a 20000-byte
 * APK body and a 404 for the missing file. A direct download must report fractional progress and
 * exactly one final 1.0. It must also save the file as the package name plus .apk in the files dir
 * and start an installer view intent through the file provider. A bridge download must send start,
 * end or fail report events and tell JS the outcome.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import demo.mpsdk.ReportDef;
import demo.utils.DownloadMgr;
import demo.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.App;
import testing.PlayedServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The body is large enough for the test to expect more than one progress callback, with a
     * first value strictly between 0 and 1.
     */
    private static final String APK = "A".repeat(20000);
    private PlayedServer server;

    @Before
    public void setUp() {
        server = Game.start();
        server.answer("dl.example/game.apk", 200, APK).answer("dl.example/missing.apk", 404, "no");
    }

    @Test
    public void firstRunFlagIsSetForThisVersion() {
        // After startup, the flag stored under version key 1.0 is expected to read "true"; "false"
        // is only the default for a missing value.
        assertEquals("true", Utils.getData("1.0", "false"));
    }

    @Test
    public void downloadGivesProgressThenOneCompletionAndOpensTheInstaller() {
        final List<Float> progress = new ArrayList<>();
        // A one-element array lets the anonymous listener count failures, because captured locals
        // must be effectively final.
        final int[] fails = {0};
        DownloadMgr.getInstance().downloadByHttps(MainActivity.Inst, "https://dl.example/game.apk", "com.game.x", "X",
                new DownloadMgr.OnProgressListener() {
                    @Override
                    public void onProgress(float value) {
                        progress.add(value);
                    }

                    @Override
                    public void onFail() {
                        fails[0]++;
                    }
                });
        App.idle();
        assertEquals(0, fails[0]);
        assertTrue(progress.size() > 1);
        // The value 1.0 must arrive exactly once, and it must be the last value.
        assertEquals(1, progress.stream().filter(p -> p == 1.0F).count());
        assertEquals(1.0F, progress.get(progress.size() - 1), 0F);
        assertTrue(progress.get(0) > 0F && progress.get(0) < 1F);
        File apk = new File(MainActivity.Inst.getFilesDir(), "com.game.x.apk");
        assertEquals(APK.length(), apk.length());

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI must go through the package's file provider authority.
        assertTrue(install.getData().toString().startsWith("content://com.zyl.xgaxc2.mj03.fileprovider/"));
    }

    @Test
    public void downloadGameReportsAndTellsJs() {
        JSBridge.hw_jsbridge_downloadgame("{\"appid\":\"com.game.x\",\"download_url\":\"https://dl.example/game.apk\",\"title\":\"X\"}");
        App.idle();
        assertEquals("com.game.x", server.requests("eventid=" + ReportDef.REPORT_DOWNLOAD_START).get(0).queryParameter("param2"));
        // The successful download sends exactly one end event.
        assertEquals(1, server.requests("eventid=" + ReportDef.REPORT_DOWNLOAD_END).size());
        assertTrue(App.js().contains("hw_jsbridge_downloadpercent('1.0')"));
        assertTrue(App.js().contains("hw_jsbridge_downloadprogress('{\"appid\":\"com.game.x\",\"percent\":1}')"));

        JSBridge.hw_jsbridge_downloadgame("{\"appid\":\"com.game.y\",\"download_url\":\"https://dl.example/missing.apk\",\"title\":\"Y\"}");
        App.idle();
        assertTrue(App.js().contains("hw_jsbridge_downloadfail('com.game.y')"));
        assertEquals("com.game.y", server.requests("eventid=" + ReportDef.REPORT_DOWNLOAD_FAIL).get(0).queryParameter("param2"));
        // The end count is still one after the 404, because a failed download sends a fail event
        // instead of an end event.
        assertEquals(1, server.requests("eventid=" + ReportDef.REPORT_DOWNLOAD_END).size());
        // A failed download must leave no apk file behind.
        assertTrue(!new File(MainActivity.Inst.getFilesDir(), "com.game.y.apk").exists());
    }
}
