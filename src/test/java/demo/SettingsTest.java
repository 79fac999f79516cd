/*
 * Tests the system settings the game runs: the network check, immersive mode and permission
 * results, and the update flow from version check through prompt and download to the installer.
 * Each test begins from Game.start and feeds canned getVersion.action answers through the played
 * server.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zyl.xgaxc2.mj03.R;

import demo.sys.SysMgr;
import demo.sys.setting.NetworkSetting;
import demo.sys.setting.UpdateSetting;

import eldetia.autoupdateversion.view.AutoUpdateDialog;
import eldetia.autoupdateversion.view.UpdateProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import testing.App;
import testing.PlayedServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String UPDATE = "getVersion.action";
    private PlayedServer server;

    @Before
    public void setUp() {
        server = Game.start();
    }

    @Test
    public void networkIsOpenOnlyWithAConnectedNetwork() {
        ConnectivityManager cm = (ConnectivityManager) MainActivity.Inst.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(SysMgr.getInst().isOpenNetwork());
        // With no active network the check fails, and NetworkSetting.Init shows a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(SysMgr.getInst().isOpenNetwork());
        new NetworkSetting().Init();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startHidesTheNavigationAndAsksForLackingPermissions() {
        int flags = MainActivity.Inst.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertTrue((flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        // At least one permission must have been requested during startup.
        assertTrue(shadowOf(MainActivity.Inst).getLastRequestedPermission().requestedPermissions.length > 0);

        // Request code 1001 carries one grant and one denial; the handler must log each
        // permission's short name as granted or denied under the PermissionsSetting tag.
        MainActivity.Inst.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED});
        String log = ShadowLog.getLogsForTag("PermissionsSetting").toString();
        assertTrue(log.contains("READ_PHONE_STATE granted"));
        assertTrue(log.contains("WRITE_EXTERNAL_STORAGE denied"));
    }

    @Test
    public void onlyANewerVersionOffersTheUpdate() {
        // Neither a version 1 answer nor a 500 answer may leave an update dialog behind; the first
        // request must carry gameId 10001.
        server.answer(UPDATE, 200, "{\"version\":1,\"url\":\"https://dl.example/u.apk\",\"message\":\"same\"}");
        new UpdateSetting().Init();
        App.idle();
        server.answer(UPDATE, 500, "down");
        new UpdateSetting().Init();
        App.idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AutoUpdateDialog);
        assertEquals("10001", server.requests(UPDATE).get(0).queryParameter("gameId"));

        // The JSON message holds a literal backslash followed by n, and the prompt must show it as
        // a real line break.
        server.answer(UPDATE, 200, "{\"version\":2,\"url\":\"https://dl.example/u.apk\",\"message\":\"New\\\\nversion\"}")
                .answer("dl.example/u.apk", 200, "B".repeat(20000));
        new UpdateSetting().Init();
        // Only one main-looper task is run instead of App.idle, so the prompt can open without the
        // looper running its endless animation.
        shadowOf(Looper.getMainLooper()).runOneTask();
        AutoUpdateDialog prompt = (AutoUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The button pulses forever, and Robolectric's idle would run its frames forever.
        prompt.findViewById(R.id.btn_update).clearAnimation();
        assertEquals("New\nversion", ((TextView) prompt.findViewById(R.id.tv_update)).getText().toString());

        ((ImageView) prompt.findViewById(R.id.btn_update)).performClick();
        App.idle();
        assertFalse(prompt.isShowing());
        UpdateProgressDialog progress = (UpdateProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress)).getProgress());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.progress_tv)).getText().toString());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
