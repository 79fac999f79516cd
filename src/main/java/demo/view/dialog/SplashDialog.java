package demo.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zyl.xgaxc2.mj03.R;

/**
 * The launch image over the game until JS asks to hide it.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_splash);
        // Back and outside taps cannot close it. It stays until dismissSplash.
        setCancelable(false);
    }

    public void dismissSplash() {
        dismiss();
    }
}
