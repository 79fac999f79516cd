/*
 * Cocos2d-x host activity that publishes itself as the static Inst used by the bridge, runs the
 * managers' startup in a fixed order inside onCreate, and forwards each lifecycle callback to
 * SysMgr, AdChannelMgr or SDKWrapper. The later callbacks only forward and add no state of their
 * own.
 */
package demo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.talretia.game.mpsdk.utils.MpsdkNativeUtils;

import demo.adchannel.AdChannelMgr;
import demo.mob.ShareSDKMgr;
import demo.mpsdk.MpsdkMgr;
import demo.mpsdk.ReportDef;
import demo.sys.SysMgr;
import demo.utils.Utils;
import demo.view.ViewMgr;

import java.io.File;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity{
    /**
     * Set at the start of onCreate and never cleared here; JSBridge and the managers read it as
     * their Context.
     */
    public static MainActivity Inst;

    private static final String TAG = "MainActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must come first, because checkData reads Inst.getFilesDir().
        Inst = this;
        // 数据修复模块
        checkData();

        // ViewMgr is pre-initialised before super.onCreate, and mFrameLayout, a field inherited
        // from Cocos2dxActivity, is only passed to ViewMgr.Init after super.onCreate has run.
        ViewMgr.getInst().preInit();
        super.onCreate(savedInstanceState);

        SysMgr.getInst().preInit(this);
        // The launch-start report is sent before MpsdkMgr.Init is called.
        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_APPLAUNCH_START,MpsdkNativeUtils.getLocalDeviceUUID(Inst));

        //初始化 Mpsdk 模块
        MpsdkMgr.getInst().Init();

        //初始化广告界面UI模块
        ViewMgr.getInst().Init(mFrameLayout);
        
        //分享模块
        ShareSDKMgr.getInst().Init();

        // When this activity is not the root of its task, SysMgr.afterInit is skipped, though
        // every manager above has already been initialised.
        if (!isTaskRoot()) {
            return;
        }

        SysMgr.getInst().afterInit();
    }

    /**
     * Records a flag under the current version name the first time that version runs, then removes
     * the two asset directories if they exist. Any exception, e.g. from getVersionName, is logged
     * and skips the remaining steps.
     */
    private void checkData() {
        try {
            String first = Utils.getData(this.getVersionName(), "false");
            if (first.equals("false")) {
                Utils.saveData(this.getVersionName(), "true");
            }

            String path = Inst.getFilesDir().getAbsolutePath() + "/blackjack-remote-asset";
            String path2 = Inst.getFilesDir().getAbsolutePath() + "/blackjack-remote-asset_temp";
            Log.d(TAG, path);
            Log.d(TAG, path2);
            File localFile = new File(path);
            File localFile2 = new File(path2);
            Log.d(TAG, String.valueOf(localFile.isFile()) + ":" + String.valueOf(localFile2.isFile()));
            if (localFile.isDirectory()) {
                // File.delete only succeeds on an empty directory; its result is not checked.
                localFile.delete();
            }
            if (localFile2.isDirectory()) {
                localFile2.delete();
            }
        } catch(Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    public String getVersionName() throws Exception {
        PackageManager packageManager = this.getPackageManager();
        // Looks up this app's own package, so the NameNotFoundException declared by getPackageInfo
        // is not expected here.
        PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        String version = packageInfo.versionName;
        Log.d(TAG, version);
        return version;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView(){
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for a 5-6-5 RGB surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
        return glSurfaceView;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SysMgr.getInst().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SysMgr.getInst().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SysMgr.getInst().onResume();
        AdChannelMgr.getInst().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SysMgr.getInst().onPause();
        AdChannelMgr.getInst().onPause();
    }

    @Override
    protected void onDestroy() {
        // onDestroy forwards only to SysMgr; AdChannelMgr and SDKWrapper get no destroy call here.
        super.onDestroy();
        SysMgr.getInst().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode,resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // In this callback and the ones below, SDKWrapper is notified before the superclass method
        // runs, the reverse of the order used in onResume and onPause.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }
    
}
