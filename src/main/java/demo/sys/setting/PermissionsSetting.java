/*
 * Init gathers only the listed permissions not yet granted and asks for them in one system dialog
 * under REQUEST_CODE. onRequestPermissionsResult only logs each answer; it ignores requestCode and
 * acts on nothing.
 */
package demo.sys.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import demo.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions the app needs and lacks: phone state for the device ids,
 * external storage for the SDK's files.
 */
public class PermissionsSetting {
    private static final String TAG = "PermissionsSetting";
    public static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public void Init() {
        List<String> lacking = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(MainActivity.Inst, permission) != PackageManager.PERMISSION_GRANTED) {
                lacking.add(permission);
            }
        }
        // When every permission is already granted, nothing is requested, so later launches show
        // no dialog.
        if (!lacking.isEmpty()) {
            ActivityCompat.requestPermissions(MainActivity.Inst, lacking.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Bounding by both arrays keeps mismatched lengths from throwing. An empty result, which
        // Android gives when the request is interrupted, logs nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            Log.i(TAG, permissions[i] + (granted ? " granted" : " denied"));
        }
    }
}
