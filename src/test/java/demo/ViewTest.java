/*
 * Drives the app's JS bridge with JSON commands and checks the dialogs these commands open,
 * starting each test from Game.start(). One test shows that only hidelayalogo closes the splash,
 * and that the reply goes back under the index sent with that command. The other test takes the
 * cashverify captcha through empty, wrong, right and cancelled input. Scripts sent back to JS are
 * read from the log through App.js(), and the main looper is idled before each check so that
 * posted work has run.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.zyl.xgaxc2.mj03.R;

import demo.view.ViewMgr;
import demo.view.dialog.CaptchaDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.App;

@RunWith(RobolectricTestRunner.class)
public class ViewTest {

    @Before
    public void setUp() {
        Game.start();
    }

    @Test
    public void splashStaysUntilJsHidesIt() {
        assertTrue(ViewMgr.getInst().getSplashDialog().isShowing());
        // A command other than hidelayalogo must leave the splash up and get no reply.
        JSBridge.hw_jsbridge_callbridge("{\"cmd\":\"other\",\"index\":2}");
        assertTrue(ViewMgr.getInst().getSplashDialog().isShowing());
        JSBridge.hw_jsbridge_callbridge("{\"cmd\":\"hidelayalogo\",\"index\":3}");
        // The hide and its reply are checked only after idling.
        App.idle();
        assertFalse(ViewMgr.getInst().getSplashDialog().isShowing());
        // The reply's function name carries the command's index, so index 3 is answered and index
        // 2 is not.
        assertTrue(App.js().contains("hw_jsbridge_callbridgeback_3('ok')"));
        assertFalse(App.js().contains("hw_jsbridge_callbridgeback_2('ok')"));
    }

    private CaptchaDialog openCaptcha() {
        // The direct call returns the command name at once, and the dialog exists only after the
        // looper is idled.
        assertEquals("cashverify", JSBridge.hw_jsbridge_callbridgedirect("{\"cmd\":\"cashverify\"}"));
        App.idle();
        return (CaptchaDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(CaptchaDialog dialog, String input) {
        ((EditText) dialog.findViewById(R.id.et_captcha)).setText(input);
        dialog.findViewById(R.id.btn_captcha_confirm).performClick();
        App.idle();
    }

    @Test
    public void captchaPassesOnlyTheCodeShown() {
        CaptchaDialog dialog = openCaptcha();
        String code = ((TextView) dialog.findViewById(R.id.tv_captcha)).getText().toString();
        // The shown code is always four digits.
        assertTrue(code.matches("\\d{4}"));

        confirm(dialog, "");
        assertEquals("Wrong code, try the new one", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Picks an input that cannot match: a shown code of 1234 gets 4321, and any other code
        // gets 1234.
        confirm(dialog, code.equals("1234") ? "4321" : "1234");
        // Each wrong try, empty or not, shows one toast, so there are two by now.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(dialog.isShowing());

        // The code is read again because a wrong try replaces it, as the toast says.
        code = ((TextView) dialog.findViewById(R.id.tv_captcha)).getText().toString();
        confirm(dialog, code);
        assertFalse(dialog.isShowing());
        assertTrue(App.js().contains("hw_jsbridge_cashverifyback('success')"));
        assertFalse(App.js().contains("hw_jsbridge_cashverifyback('cancel')"));

        // A second dialog that is cancelled rather than confirmed must report 'cancel' to JS.
        openCaptcha().cancel();
        App.idle();
        assertTrue(App.js().contains("hw_jsbridge_cashverifyback('cancel')"));
    }
}
