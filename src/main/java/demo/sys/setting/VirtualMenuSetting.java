/*
 * Puts the window in immersive sticky full screen, once at Init and again each time the window
 * regains focus, because a focus change can bring the bars back.
 */
package demo.sys.setting;

import android.view.View;

import demo.MainActivity;

/**
 * Keeps the navigation bar hidden: immersive sticky full screen.
 */
public class VirtualMenuSetting {
    /**
     * The LAYOUT_ flags lay the content out as if the bars were hidden, so the game does not
     * resize when they briefly appear.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public void Init() {
        _hideNavigation();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            _hideNavigation();
        }
    }

    private void _hideNavigation() {
        MainActivity.Inst.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
    }
}
