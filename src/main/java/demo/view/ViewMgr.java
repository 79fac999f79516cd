package demo.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zyl.xgaxc2.mj03.R;

import demo.MainActivity;
import demo.view.dialog.SplashDialog;

/**
 * Singleton that owns the game's frame layout, the splash over it and the mislead button shown
 * with an express ad.
 */
public class ViewMgr {
    private static ViewMgr _inst;
    private FrameLayout _frameLayout;
    private SplashDialog _splashDialog;
    private Button _btnMislead;

    public static ViewMgr getInst() {
        if (_inst == null) {
            _inst = new ViewMgr();
        }
        return _inst;
    }

    /**
     * Runs before super.onCreate, while no content view is set.
     */
    public void preInit() {
        Activity activity = MainActivity.Inst;
        // requestWindowFeature throws once content has been added, so preInit must run before
        // setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void Init(FrameLayout frameLayout) {
        _frameLayout = frameLayout;
        // This drops any button from an earlier layout without removing it from that layout.
        _btnMislead = null;
        _splashDialog = new SplashDialog(MainActivity.Inst);
        _splashDialog.show();
    }

    public FrameLayout getFrameLayout() {
        return _frameLayout;
    }

    public SplashDialog getSplashDialog() {
        return _splashDialog;
    }

    /**
     * A button placed over an express ad at top pixels from the top of the game.
     */
    public void showBtnMislead(int top, View.OnClickListener listener) {
        // At most one button exists at a time. An earlier one is removed first.
        hideBtnMislead();
        _btnMislead = new Button(MainActivity.Inst);
        _btnMislead.setText(R.string.close_ad);
        _btnMislead.setOnClickListener(listener);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // The button is pinned top-right, and topMargin moves it down. For example, 300 places it
        // 300 px below the layout's top.
        params.topMargin = top;
        _frameLayout.addView(_btnMislead, params);
    }

    public void hideBtnMislead() {
        // Nothing happens when no button is shown.
        if (_btnMislead != null) {
            _frameLayout.removeView(_btnMislead);
            _btnMislead = null;
        }
    }
}
