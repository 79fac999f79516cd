/*
 * Exercises the ad bridge end to end under Robolectric. Each test starts the game through
 * Game.start and drives the JSBridge load, show and close calls the way the JS side would. It then
 * checks three things: the JS callbacks recorded by App.js, the dialogs or frame views the ads
 * produced, and the requests the played server captured. adback builds whole callback strings, so
 * each check compares a complete call. adViews reads the ad views off the shared frame layout.
 * App.idle sits between a bridge call and its checks wherever the result is posted to the main
 * looper.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import demo.mpsdk.MpsdkMgr;
import demo.view.ViewMgr;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testing.App;
import testing.PlayedServer;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    /**
     * Builds the callback string with its fields in the order type, id, channel, event. For
     * example, adback("banner","b1","gdt","click") gives
     * hw_jsbridge_adback('{"type":"banner","id":"b1","channel":"gdt","event":"click"}'). Values
     * are pasted in unescaped, so they must not contain quotes.
     */
    private static String adback(String type, String id, String channel, String event) {
        return "hw_jsbridge_adback('{\"type\":\"" + type + "\",\"id\":\"" + id + "\",\"channel\":\"" + channel
                + "\",\"event\":\"" + event + "\"}')";
    }

    private static List<View> adViews() {
        FrameLayout frame = ViewMgr.getInst().getFrameLayout();
        List<View> views = new ArrayList<>();
        // Skips the frame's first child, so only the views after it count as ads, in the order
        // they were added; a frame with just one child gives an empty list.
        for (int i = 1; i < frame.getChildCount(); i++) {
            views.add(frame.getChildAt(i));
        }
        return views;
    }

    @Test
    public void rewardVideoFromLoadToRewardAndActiveReport() {
        PlayedServer server = Game.start();
        // The account creation time is set to the current moment before any ad runs, because the
        // later checks expect a type=3 request once the reward is granted.
        MpsdkMgr.getInst().accountCreateTime = System.currentTimeMillis();
        JSBridge.hw_jsbridge_loadrewardvideoad("{\"id\":\"r1\",\"channel\":\"csj\"}");
        App.idle();
        assertTrue(App.js().contains(adback("rewardvideo", "r1", "csj", "load")));
        JSBridge.hw_jsbridge_showrewardvideo("{\"id\":\"r1\",\"channel\":\"csj\"}");
        App.idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(App.js().contains(adback("rewardvideo", "r1", "csj", "show")));
        // While the video is still showing, no type=3 request may have been sent yet.
        assertEquals(0, server.requests("type=3").size());

        // Dismissing the dialog closes the video; after idling, the reward callback must appear in
        // the JS log before the close callback.
        ad.dismiss();
        App.idle();
        List<String> js = App.js();
        assertTrue(js.indexOf(adback("rewardvideo", "r1", "csj", "reward")) < js.indexOf(adback("rewardvideo", "r1", "csj", "close")));
        // The first type=3 request after closing must go to the /up/index path.
        assertEquals("/up/index", server.requests("type=3").get(0).encodedPath());
    }

    @Test
    public void rewardVideoClickIsTheAdTaskAndItsInstallIsReportedOnClose() throws Exception {
        PlayedServer server = Game.start();
        // This account is synced with an openid and a creation time of 0, unlike the previous
        // test's current time.
        JSBridge.hw_common_syncaccountinfo("{\"openid\":\"o1\",\"accountCreateTime\":0}");
        JSBridge.hw_jsbridge_loadrewardvideoad("{\"id\":\"r1\",\"channel\":\"csj\"}");
        JSBridge.hw_jsbridge_showrewardvideo("{\"id\":\"r1\",\"channel\":\"csj\",\"taskid\":\"t1\",\"title\":\"Title\"}");
        App.idle();
        // Showing with a taskid sends event 999007 with the task id as param1.
        assertEquals("t1", server.requests("eventid=999007").get(0).queryParameter("param1"));
        Dialog ad = ShadowDialog.getLatestDialog();
        // Clicking the dialog's first content view clicks the ad; the task id is stored
        // asynchronously, so App.await polls until getadtaskid returns t1.
        firstText(ad).performClick();
        assertTrue(App.await(() -> JSBridge.hw_jsbridge_getadtaskid().equals("t1")));
        // This is the package name the test expects for ad r1 on channel csj; right after the
        // click it is reported as clicked under task t1 but not yet installed.
        String pkg = "placeholder.csj.appr1";
        assertEquals("{\"packagename\":\"" + pkg + "\",\"taskid\":\"t1\",\"clicked\":true,\"installed\":false}",
                JSBridge.hw_jsbridge_queryadtaskinfo("{\"packagename\":\"" + pkg + "\"}"));

        PackageInfo installed = new PackageInfo();
        installed.packageName = pkg;
        installed.firstInstallTime = System.currentTimeMillis();
        // The package is installed in the shadow package manager before the dismissal, so closing
        // the ad finds it. The test then expects exactly one 999006 event carrying t1, and an
        // adContentCensus request with isclickad=1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        ad.dismiss();
        assertTrue(App.await(() -> server.requests("eventid=999006").size() == 1));
        assertEquals("t1", server.requests("eventid=999006").get(0).queryParameter("param1"));
        assertEquals("1", server.requests("adContentCensus").get(0).queryParameter("isclickad"));
    }

    @Test
    public void bannerIsPlacedAtItsTopAndClosed() {
        Game.start();
        JSBridge.hw_jsbridge_loadbannerad("{\"id\":\"b1\",\"channel\":\"gdt\"}");
        JSBridge.hw_jsbridge_loadbannerad("{\"id\":\"b2\",\"channel\":\"ks\"}");
        // The two banners get different top values so each can be told apart by its margin: b1
        // goes to 120 and b2 to 300.
        JSBridge.hw_jsbridge_showbannerad("{\"id\":\"b1\",\"channel\":\"gdt\",\"top\":120}");
        JSBridge.hw_jsbridge_showbannerad("{\"id\":\"b2\",\"channel\":\"ks\",\"top\":300}");
        App.idle();
        assertEquals(2, adViews().size());
        assertEquals(120, ((FrameLayout.LayoutParams) adViews().get(0).getLayoutParams()).topMargin);
        adViews().get(0).performClick();
        App.idle();
        assertTrue(App.js().contains(adback("banner", "b1", "gdt", "click")));

        // Closing b1 by id leaves b2 as the only ad view, keeping its 300 margin.
        JSBridge.hw_jsbridge_closebannerad("{\"id\":\"b1\",\"channel\":\"gdt\"}");
        assertEquals(1, adViews().size());
        assertEquals(300, ((FrameLayout.LayoutParams) adViews().get(0).getLayoutParams()).topMargin);
        // An empty JSON object closes every remaining banner, not one chosen by id.
        JSBridge.hw_jsbridge_closebannerad("{}");
        assertEquals(0, adViews().size());
    }

    @Test
    public void expressAdComesWithTheMisleadButtonAndClosesWithIt() {
        Game.start();
        JSBridge.hw_jsbridge_loadexpressad("{\"id\":\"e1\",\"channel\":\"mintegral\"}");
        JSBridge.hw_jsbridge_showexpressad("{\"id\":\"e1\",\"channel\":\"mintegral\",\"top\":50}");
        App.idle();
        // An express ad adds two views, the ad and then a Button; closing the ad by id removes
        // both.
        assertEquals(2, adViews().size());
        assertTrue(adViews().get(1) instanceof Button);
        JSBridge.hw_jsbridge_closeexpressad("{\"id\":\"e1\",\"channel\":\"mintegral\"}");
        App.idle();
        assertEquals(0, adViews().size());

        // Showing the express ad again without reloading still works, and clicking its Button, the
        // second view, removes the ad together with the button.
        JSBridge.hw_jsbridge_showexpressad("{\"id\":\"e1\",\"channel\":\"mintegral\",\"top\":50}");
        App.idle();
        adViews().get(1).performClick();
        assertEquals(0, adViews().size());
    }

    @Test
    public void anAdNeverLoadedOrWithoutACodeIdIsAnError() {
        Game.start();
        // There are three bad calls: showing an id never loaded, loading with an empty id, and
        // showing a banner never loaded. Each must come back as an error callback carrying the
        // same type, id and channel.
        JSBridge.hw_jsbridge_showinterstitialad("{\"id\":\"never\",\"channel\":\"ks\"}");
        JSBridge.hw_jsbridge_loadinterstitialad("{\"id\":\"\",\"channel\":\"ks\"}");
        JSBridge.hw_jsbridge_showbannerad("{\"id\":\"never\",\"channel\":\"ks\",\"top\":0}");
        App.idle();
        assertTrue(App.js().contains(adback("interstitial", "never", "ks", "error")));
        assertTrue(App.js().contains(adback("interstitial", "", "ks", "error")));
        assertTrue(App.js().contains(adback("banner", "never", "ks", "error")));
        assertEquals(0, adViews().size());
        // The latest dialog can be one opened at startup, so the test only checks that its class
        // lies outside the adnetwork package.
        assertFalse(ShadowDialog.getLatestDialog().getClass().getName().startsWith("adnetwork"));
    }

    @Test
    public void splashAdFromTheRemoteConfig() throws Exception {
        // App.prepare readies the server without starting the game, so the canned getIp.action
        // answer is in place before MainActivity is built.
        PlayedServer server = App.prepare();
        String splashAds = new JSONObject().put("channel", "gdt").put("code", "s1").toString();
        // splashads is a JSON string nested inside open, and open is itself a string inside the
        // answer body.
        String open = new JSONObject().put("kaiping_time", "30").put("splashads", splashAds).toString();
        server.answer("getIp.action", 200, new JSONObject().put("open", open).toString());
        Robolectric.buildActivity(MainActivity.class).setup();
        App.idle();
        // The startup request to getIp.action must carry gameId 10001.
        assertEquals("10001", server.requests("getIp.action").get(0).queryParameter("gameId"));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("AD splash", firstText(ad).getText().toString());
        // Calling showSplashAd again right away must not open a second dialog; the assertion
        // message ties this to a 10 s window.
        MpsdkMgr.getInst().showSplashAd();
        App.idle();
        assertTrue("no second splash within 10 s", ShadowDialog.getLatestDialog() == ad);

        // With a non-numeric kaiping_time, showSplashAd must show nothing, so the latest dialog is
        // still the first splash.
        MpsdkMgr.getInst().setUMSConfig(new JSONObject().put("kaiping_time", "soon").put("splashads", splashAds));
        MpsdkMgr.getInst().showSplashAd();
        assertTrue("a non-numeric interval shows no splash", ShadowDialog.getLatestDialog() == ad);
    }

    /**
     * Expects the dialog's content frame to hold a TextView as its first child; any other layout
     * makes the cast fail.
     */
    private static TextView firstText(Dialog dialog) {
        return (TextView) ((FrameLayout) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
