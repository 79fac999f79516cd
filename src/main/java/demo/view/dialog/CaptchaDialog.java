/*
 * The constructor wires the confirm button and a dismiss listener, then shows a first code.
 * _confirm compares the trimmed input with the code. A match sets _verified before dismissing, so
 * the dismiss listener stays silent; a miss shows a toast and draws a new code. Every other way of
 * closing, such as back or an outside touch, reaches onDismiss unverified and sends cancel.
 */
package demo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zyl.xgaxc2.mj03.R;

import demo.sys.SysMgr;

import java.util.Random;

/**
 * The check before a cash-out: the player types the four-digit code shown. JS is told
 * hw_jsbridge_cashverifyback('success') on a match, or 'cancel' when the dialog closes unconfirmed.
 */
public class CaptchaDialog extends Dialog {
    private final Random _random = new Random();
    private final TextView _tvCode;
    private final EditText _etInput;
    private String _code;
    private boolean _verified;

    public CaptchaDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_captcha);
        _tvCode = findViewById(R.id.tv_captcha);
        _etInput = findViewById(R.id.et_captcha);
        findViewById(R.id.btn_captcha_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _confirm();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!_verified) {
                    SysMgr.getInst().runJS("hw_jsbridge_cashverifyback('cancel')");
                }
            }
        });
        _newCode();
    }

    private void _newCode() {
        // nextInt(9000) returns 0 to 8999, so codes run from 1000 to 9999 and always have four
        // digits. For example, a draw of 2345 gives 3345.
        _code = String.valueOf(1000 + _random.nextInt(9000));
        _tvCode.setText(_code);
        _etInput.setText("");
    }

    private void _confirm() {
        if (_code.equals(_etInput.getText().toString().trim())) {
            _verified = true;
            SysMgr.getInst().runJS("hw_jsbridge_cashverifyback('success')");
            dismiss();
        } else {
            Toast.makeText(getContext(), R.string.captcha_wrong, Toast.LENGTH_SHORT).show();
            // A wrong answer replaces the code and clears the input, so each code gets exactly one
            // try.
            _newCode();
        }
    }
}
