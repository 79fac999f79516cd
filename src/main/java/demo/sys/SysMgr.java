/*
 * Central hub for the app's lifecycle and for calls into the Cocos JavaScript side. preInit stores
 * the context and creates the setting objects, and afterInit installs the HTTP client and
 * initializes each setting. Both must run before any forwarded callback, because the fields are
 * null until then. runJS evaluates script on the GL thread once the game is ready, but while
 * paused it queues the script in _pausePool. onResume clears the pause, asks for a splash ad and,
 * 500 ms later, sends the resume call and drains the queue in order.
 */
package demo.sys;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.applog.AppLog;
import com.zhy.http.okhttp.OkHttpUtils;

import demo.mpsdk.MpsdkMgr;
import demo.sys.setting.CocosSetting;
import demo.sys.setting.NetworkSetting;
import demo.sys.setting.PermissionsSetting;
import demo.sys.setting.UpdateSetting;
import demo.sys.setting.VirtualMenuSetting;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SysMgr {
    private static SysMgr _inst;
    private VirtualMenuSetting _virtualMenuSetting;
    private PermissionsSetting _permissSetting;
    private NetworkSetting _netWorkSetting;
    private CocosSetting _cocosSetting;
    private UpdateSetting _updateSetting;
    private Context _context;
    private static final String TAG = "SysMgr";
    /**
     * Volatile because the Timer thread and the callers of runJS read it across threads.
     */
    private volatile boolean _pause;
    /**
     * FIFO of scripts queued while paused, guarded by its own monitor both when adding and when
     * draining.
     */
    private ArrayList<String> _pausePool = new ArrayList<>();

    public static SysMgr getInst() {
        if (_inst == null) {
            _inst = new SysMgr();
        }
        return _inst;
    }

    public void preInit(Context context){
        _context = context;
        _virtualMenuSetting = new VirtualMenuSetting();
        _permissSetting = new PermissionsSetting();
        _netWorkSetting = new NetworkSetting();
        _cocosSetting = new CocosSetting();
        _updateSetting = new UpdateSetting();
    }

    /**
     * initHttps runs first so the OkHttpUtils client is in place before later code sends requests
     * through it, such as those in MpsdkMgr and ReportUtil.
     */
    public void afterInit(){
        initHttps();
        _virtualMenuSetting.Init();
        _permissSetting.Init();
        _cocosSetting.Init();
        _netWorkSetting.Init();
        _updateSetting.Init();

    }

    public void initCocosEngine(){

    }

    public CocosSetting getCocosSetting() {
        return _cocosSetting;
    }


    /**
     * Installs an OkHttpClient with default settings as the shared client for OkHttpUtils.
     */
    private void initHttps() {
        //https请求设置
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();

        OkHttpClient okHttpClient = okHttpBuilder.build();

        OkHttpUtils.initClient(okHttpClient);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        _virtualMenuSetting.onWindowFocusChanged(hasFocus);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        _permissSetting.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean isOpenNetwork() {
        return _netWorkSetting.isOpenNetwork();
    }

    public void onPause() {
        Log.i(TAG, "onPause");
        SDKWrapper.getInstance().onPause();
        AppLog.onPause(_context);
        // Runs before _pause is set, so this call is evaluated, if the game is ready, instead of
        // being queued.
        getInst().runJS("hw_jsbridge_onpause()");
        _pause = true;
    }

    public void onDestroy() {
        _cocosSetting.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }

    public void onResume() {
        Log.i(TAG, "onResume");
        // Cleared first so the splash-ad request and later runJS calls go through directly instead
        // of being queued.
        _pause = false;
        AppLog.onResume(_context);
        SDKWrapper.getInstance().onResume();

        MpsdkMgr.getInst().showSplashAd();

        // Flush the JS calls queued while paused, after a short delay
        final Timer timer = new Timer();
        class CTimerTask extends TimerTask{
            @Override
            public void run(){
                // Sent ahead of the queued scripts; if another pause has begun by now, this call
                // is itself queued and the loop below stops.
                getInst().runJS("hw_jsbridge_onresume()");
                // Runs on the Timer thread while runJS may add to the same list from other
                // threads; each entry is sent in order and removed after sending, until a pause.
                synchronized (_pausePool) {
                    while (!_pause && _pausePool.size() > 0){
                        getInst().runJS(_pausePool.get(0));
                        _pausePool.remove(0);
                    }
                }
                timer.cancel();
            }
        }
        // Each resume creates a new Timer, whose thread ends after the task.
        timer.schedule(new CTimerTask(), 500);

    }

    public void runJS(final String jsstr) {
        // Queued whether or not the game is ready; readiness is checked only when the queue is
        // drained through runJS.
        if(_pause) {
            synchronized (_pausePool) {
                _pausePool.add(jsstr);
            }
            return;
        }

        // When Cocos is not set up or the game is not ready, the script is dropped with an error
        // log and not queued.
        if(_cocosSetting != null && _cocosSetting.getGameReady()){
            // Evaluation happens later on the GL thread, so runJS returns before the script runs.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "runJS:" + jsstr);
                    Cocos2dxJavascriptJavaBridge.evalString(jsstr);
                }
            });
        }else {
            Log.e(TAG, "cocos还未启动,不能执行js");
        }
    }
}
