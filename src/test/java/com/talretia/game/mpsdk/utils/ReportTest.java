/*
 * Drives Report, MpsdkNativeUtils and StatisticReporter against the PlayedServer from App.prepare,
 * which records request URLs. Tests set canned answers by URL part, trigger a report, wait for the
 * background work with App.idle or App.await, then count and inspect the recorded requests. They
 * cover the per-network conversion reports and their server-driven shutoff, retries, day-window
 * rules for activation and retention, ad-task click and install tracking, user attributes and the
 * device UUID. State persists in the PrefsStore and Report singletons.
 */
package com.talretia.game.mpsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Environment;

import app.adtask.DeviceUuid;
import app.adtask.ExternalFileUtil;
import app.adtask.PrefsStore;
import app.adtask.StatisticReporter;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import okhttp3.HttpUrl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import testing.App;
import testing.PlayedServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * One day in milliseconds: 86,400,000, used to place an account creation time in yesterday.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private PlayedServer server;
    private final Report report = Report.getInstance();
    private final PrefsStore prefs = PrefsStore.getInstance();

    @Before
    public void setUp() {
        // Each test starts with a fresh recording server and initialises the SDK with game id
        // 10001 and a no-op completion callback.
        server = App.prepare();
        MpsdkNativeUtils.initMPSDK(Robolectric.buildActivity(Activity.class).get(), "10001", () -> { });
    }

    /**
     * Counts recorded requests whose URL contains urlPart, which may be a path or a query pair
     * such as type=85.
     */
    private int count(String urlPart) {
        return server.requests(urlPart).size();
    }

    /**
     * Returns the newest match. With no match, get(-1) throws and the test fails.
     */
    private HttpUrl last(String urlPart) {
        return server.requests(urlPart).get(count(urlPart) - 1);
    }

    @Test
    public void activeReportSucceedsOnceThenStops() {
        // Code 2000 is the reply these tests treat as accepted.
        server.answer("/up/index", 200, "{\"code\":2000}");
        // Creation time 0 is not today, so this scene sends nothing.
        report.reportTTTransformActive("10001", "u1", Report.TRANSFORM_ACTIVE_SCENE_VIDEO_END, 0);
        App.idle();
        assertEquals("scene 3 needs an account created today", 0, count("/up/index"));

        // The START scene has no creation-day rule, so it is sent as type 1 for u1.
        report.reportTTTransformActive("10001", "u1", Report.TRANSFORM_ACTIVE_SCENE_START, 0);
        App.idle();
        assertEquals("1", last("/up/index").queryParameter("type"));
        assertEquals("u1", last("/up/index").queryParameter("openid"));
        // A success stores state 200 and logs exactly one 999400 event.
        assertEquals(200, prefs.getActiveState());
        assertEquals(1, count("eventid=999400"));

        // Once the state is 200, no further active report goes out, whatever the scene.
        report.reportTTTransformActive("10001", "u1", Report.TRANSFORM_ACTIVE_SCENE_LOGIN_SUCCESS, 0);
        App.idle();
        assertEquals(1, count("/up/index"));
    }

    @Test
    public void refusedActiveKeepsTheServersSceneOrClosesAllReports() {
        // Refusal 2001 with state true and active_type 2 stores 2 as the state and logs event
        // 999401.
        server.answer("/active/index", 200, "{\"code\":2001,\"message\":\"m\",\"data\":{\"state\":true,\"active_type\":2,\"platform\":\"ks\"}}");
        report.reportKSTransformActive("10001", "u1", 1, 0);
        App.idle();
        assertEquals(2, prefs.getActiveState());
        assertEquals(1, count("eventid=999401"));
        // Repeating scene 1 sends nothing, because the stored state now asks for scene 2.
        report.reportKSTransformActive("10001", "u1", 1, 0);
        App.idle();
        assertEquals("only the scene the server asked for", 1, count("/active/index"));

        // Scene 2 now matches and is sent. The reply's state false closes all reports.
        server.answer("/active/index", 200, "{\"code\":2001,\"data\":{\"state\":false,\"active_type\":0,\"platform\":\"ks\"}}");
        report.reportKSTransformActive("10001", "u1", 2, 0);
        App.idle();
        assertEquals(2, count("/active/index"));
        assertTrue(prefs.isReportClosed());
        // A retention report for an account created yesterday would qualify, yet nothing is sent
        // once reports are closed.
        report.reportKSTransformNextDayRetention("10001", "u1", System.currentTimeMillis() - DAY);
        App.idle();
        assertEquals(2, count("/active/index"));
    }

    @Test
    public void failedReportIsRetriedThreeTimesThenReportedAsError() {
        // Every try gets HTTP 500, so every try fails.
        server.answer("/tx/up", 500, "down");
        report.reportGDTTransformActive("10001", "u1", 1, 0);
        // await polls until the error event appears, since the retries run in the background.
        assertTrue(App.await(() -> count("eventid=999404") == 1));
        // One first try plus three retries makes four requests.
        assertEquals(4, count("/tx/up"));
        // The error event names the platform at the start of param2.
        assertTrue(last("eventid=999404").queryParameter("param2").startsWith("platform=GDT"));
        // A failure leaves the active state at 0.
        assertEquals(0, prefs.getActiveState());
    }

    @Test
    public void nextDayRetentionOnlyForAnAccountCreatedYesterday() {
        server.answer("/up/index", 200, "{\"code\":2000}");
        // An account created now is today's, not yesterday's, so nothing is sent.
        report.reportTTTransformNextDayRetention("10001", "u1", System.currentTimeMillis());
        App.idle();
        assertEquals(0, count("/up/index"));

        // Now minus one day falls in yesterday, which gives type 6, state 200 and event 999402.
        report.reportTTTransformNextDayRetention("10001", "u1", System.currentTimeMillis() - DAY);
        App.idle();
        assertEquals("6", last("/up/index").queryParameter("type"));
        assertEquals(200, prefs.getNextDayRetentionState());
        assertEquals(1, count("eventid=999402"));
    }

    @Test
    public void retentionEventsNameTheRetentionUserNotTheLastActiveOne() {
        server.answer("/up/index", 200, "{\"code\":2000}");
        report.reportTTTransformActive("10001", "u1", Report.TRANSFORM_ACTIVE_SCENE_START, 0);
        App.idle();
        // u2 differs from the u1 used for the active report, and both the request and the event
        // must carry u2.
        report.reportTTTransformNextDayRetention("10001", "u2", System.currentTimeMillis() - DAY);
        App.idle();
        assertEquals("u2", last("/up/index").queryParameter("openid"));
        assertEquals("u2", last("eventid=999402").queryParameter("userid"));
    }

    @Test
    public void watchVideoIsSentEachTimeUntilRefused() {
        server.answer("/up/index", 200, "{\"code\":2000}");
        // Two calls make two sends, each with its own 999405 event, because watch-video is not
        // one-shot.
        report.reportTTTransformWatchVideo("10001", "u1", 0);
        report.reportTTTransformWatchVideo("10001", "u1", 0);
        App.idle();
        assertEquals(2, count("type=85"));
        assertEquals(2, count("eventid=999405"));

        // A refusal with state false logs 999406 and closes watch-video.
        server.answer("/up/index", 200, "{\"code\":2001,\"data\":{\"state\":false}}");
        report.reportTTTransformWatchVideo("10001", "u1", 0);
        App.idle();
        assertEquals(1, count("eventid=999406"));
        assertTrue(prefs.isWatchVideoClosed());
        // After closing, the type=85 count stays at 3, so this call sends nothing.
        report.reportTTTransformWatchVideo("10001", "u1", 0);
        App.idle();
        assertEquals(3, count("type=85"));
    }

    @Test
    public void levelReportRetriesThreeTimesAndGivesUpSilently() {
        // Every level request fails with 500.
        server.answer("/level/index", 500, "down");
        report.reportTransformLevel("10001", "u1", 5);
        // The return value of await is ignored. The following idle lets any late retry land before
        // counting.
        App.await(() -> count("/level/index") == 4);
        App.idle();
        assertEquals(4, count("/level/index"));
        assertEquals("5", last("/level/index").queryParameter("level"));
        // Unlike the conversion reports, a failed level report logs no 999404 event.
        assertEquals(0, count("eventid=999404"));
    }

    @Test
    public void adClickThenInstallIsReportedOnceAsTheAdTask() throws Exception {
        // Recording a click sends 999005 with param2 as package_title_platform, keeps task-1 as
        // the current ad task, and adds an entry to the event map.
        report.reportEvent999005("10001", "u1", "Title", "task-1", new TTRewardVideoAd("com.pangle.app", "Pangle App", "pangle desc"));
        assertTrue(App.await(() -> !prefs.getEventMap().isEmpty()));
        assertEquals("com.pangle.app_Title_csj", last("eventid=999005").queryParameter("param2"));
        assertEquals("task-1", MpsdkNativeUtils.getAdTaskId());
        // queryAdTaskInfo echoes the package and adds the task id plus the clicked and installed
        // flags.
        JSONObject info = MpsdkNativeUtils.queryAdTaskInfo("{\"packagename\":\"com.pangle.app\"}");
        assertEquals("{\"packagename\":\"com.pangle.app\",\"taskid\":\"task-1\",\"clicked\":true,\"installed\":false}", info.toString());
        // Malformed JSON yields an object with an error key instead of throwing.
        assertTrue(MpsdkNativeUtils.queryAdTaskInfo("not json").has("error"));

        // Closing a clicked ad sends one adContentCensus request with the ad's fields. The desc
        // with & and Chinese must read back unchanged, so it is sent URL-encoded.
        report.reportAdColseEvent("10001", "u1", "1", "main", "sub", new TTRewardVideoAd("com.pangle.app", "Pangle App", "fun & 游戏"), true);
        assertTrue(App.await(() -> count("adContentCensus") == 1));
        HttpUrl census = last("adContentCensus");
        assertEquals("com.pangle.app", census.queryParameter("packagename"));
        assertEquals("1", census.queryParameter("isclickad"));
        assertEquals("sub", census.queryParameter("subid"));
        assertEquals("fun & 游戏", census.queryParameter("desc"));
        // The short wait gives any install event time to appear before the test asserts there is
        // none.
        Thread.sleep(200);
        assertEquals("not installed yet", 0, count("eventid=999006"));

        // Installing the clicked package with an install time of now makes it count as installed,
        // as the query confirms.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.pangle.app";
        installed.firstInstallTime = System.currentTimeMillis();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        assertTrue(MpsdkNativeUtils.queryAdTaskInfo("{\"packagename\":\"com.pangle.app\"}").getBoolean("installed"));
        // An unrecognised ad closed without a click still triggers the install check. The check
        // sends 999006 with task-1 and clears the task id and the event map, but no census is
        // sent.
        report.reportAdColseEvent("10001", "u1", "1", "main", "sub", new Object(), false);
        assertTrue(App.await(() -> count("eventid=999006") == 1 && prefs.getEventMap().isEmpty()));
        assertEquals("task-1", last("eventid=999006").queryParameter("param1"));
        assertEquals("", MpsdkNativeUtils.getAdTaskId());
        assertEquals("an ad of no known network is not censused", 1, count("adContentCensus"));

        // A null ad leaves the package and platform empty around the title, giving _T2_.
        report.reportEvent999005("10001", "u1", "T2", "task-2", null);
        report.reportEvent999007("10001", "u1", "entry");
        assertTrue(App.await(() -> count("eventid=999005") == 2));
        assertEquals("_T2_", last("eventid=999005").queryParameter("param2"));
        assertEquals("entry", last("eventid=999007").queryParameter("param1"));
    }

    @Test
    public void userAttributesAndOnlineTime() {
        // Name and union id go out as attribute 10, with the user id and game id.
        report.reportUserNameAndUnionID("name", "union", "user-1", "10001");
        App.idle();
        HttpUrl attr = last("appUserAttr");
        assertEquals("10", attr.queryParameter("attrId"));
        assertEquals("name", attr.queryParameter("param1"));
        assertEquals("union", attr.queryParameter("param2"));
        assertEquals("user-1", attr.queryParameter("userid"));
        assertEquals("10001", attr.queryParameter("gameid"));

        // For a key with nothing stored, loadConfig saves openId|default and reports the two
        // halves as param1 and param2.
        String openId = MpsdkNativeUtils.getMyOpenId();
        StatisticReporter.loadConfig("7", "def");
        App.idle();
        assertEquals(openId + "|def", prefs.getString("7"));
        assertEquals(openId, last("attrId=7").queryParameter("param1"));
        assertEquals("def", last("attrId=7").queryParameter("param2"));

        // Mounted storage plus granted storage permissions let loadConfig also mirror the value to
        // the external uid file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A stored value without | becomes the first half, with the default as the second: a|b.
        prefs.putString("8", "a");
        StatisticReporter.loadConfig("8", "b");
        App.idle();
        assertEquals("a|b", ExternalFileUtil.readUid("8"));
        assertEquals("a", last("attrId=8").queryParameter("param1"));
        // A stored value that already holds | is complete. It is copied to external storage but
        // not reported.
        prefs.putString("9", "x|y");
        StatisticReporter.loadConfig("9", "z");
        App.idle();
        assertEquals("a complete attribute is only saved", 0, count("attrId=9"));
        assertEquals("x|y", ExternalFileUtil.readUid("9"));

        // The online time goes out as pastTime, together with the player's open id.
        StatisticReporter.reportOnlineTime(120);
        App.idle();
        assertEquals("120", last("OnlineTimeReport").queryParameter("pastTime"));
        assertEquals(openId, last("OnlineTimeReport").queryParameter("openId"));
    }

    @Test
    public void deviceUuidIsGeneratedOnceAndKept() {
        String uuid = DeviceUuid.getInstance().getUuid(RuntimeEnvironment.getApplication());
        // The UUID is 32 lowercase hex characters.
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        // Changing ANDROID_ID afterwards leaves the stored UUID unchanged.
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.System.ANDROID_ID, "ffff000011112222");
        assertEquals(uuid, DeviceUuid.getInstance().getUuid(RuntimeEnvironment.getApplication()));
        // Emptying the stored key makes the next call produce a different UUID.
        prefs.putValue(DeviceUuid.UUID_KEY, "");
        assertFalse(uuid.equals(DeviceUuid.getInstance().getUuid(RuntimeEnvironment.getApplication())));
    }
}
