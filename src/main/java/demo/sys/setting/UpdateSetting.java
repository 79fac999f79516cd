/*
 * Init asks the update server asynchronously, passing the game id. The response callback compares
 * the reply's version with the installed version code. Only a newer version shows a dialog, and a
 * click on it replaces that dialog with a progress dialog fed by DownloadMgr. Network errors and
 * malformed JSON are only logged, so a failed check leaves the game running with no prompt.
 */
package demo.sys.setting;

import android.util.Log;
import android.view.View;

import app.adtask.InstalledAppUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.PackageConfig;

import demo.MainActivity;
import demo.utils.DownloadMgr;

import eldetia.autoupdateversion.view.AutoUpdateDialog;
import eldetia.autoupdateversion.view.UpdateProgressDialog;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the update server for {"version": versionCode, "url": apk, "message": text} and, for a
 * version above this app's, offers the update and downloads it into the installer.
 */
public class UpdateSetting {
    private static final String TAG = "UpdateSetting";
    private static final String UpdateUrl = "https://auth.demo-games.example/MiniGame/data/getVersion.action";

    public void Init() {
        OkHttpUtils.get().url(UpdateUrl).addParams("gameId", PackageConfig.gameId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "update check failed:" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int id) {
                try {
                    JSONObject json = new JSONObject(s);
                    // getInt throws JSONException when version is missing or not numeric, and the
                    // catch below handles it. For example, a reply of 12 against installed 11
                    // offers the update, while 11 does not.
                    if (json.getInt("version") > InstalledAppUtils.getVersionCode()) {
                        // A missing url throws and is caught, but optString turns a missing
                        // message into an empty string.
                        _showUpdate(json.getString("url"), json.optString("message"));
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "update answer error:" + e);
                }
            }
        });
    }

    private void _showUpdate(final String url, String message) {
        final AutoUpdateDialog dialog = new AutoUpdateDialog(MainActivity.Inst);
        dialog.setMessage(message);
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final UpdateProgressDialog progressDialog = new UpdateProgressDialog(MainActivity.Inst);
                progressDialog.show();
                // The package name serves as the appid, so every update overwrites the same
                // <package>.apk file.
                DownloadMgr.getInstance().downloadByHttps(MainActivity.Inst, url, MainActivity.Inst.getPackageName(), "update", new DownloadMgr.OnProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        // Converts the fraction to a percentage, so 0.42 becomes 42.
                        progressDialog.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onFail() {
                        // Failure only closes the progress dialog. The offer does not reappear
                        // until Init runs again.
                        progressDialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }
}
