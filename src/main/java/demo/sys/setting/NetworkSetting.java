/*
 * Checks connectivity through the system ConnectivityManager and, from Init, shows a long toast
 * when no connected network exists. Both calls read MainActivity.Inst, so that activity must be
 * set first.
 */
package demo.sys.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zyl.xgaxc2.mj03.R;

import demo.MainActivity;

public class NetworkSetting {

    public void Init() {
        if (!isOpenNetwork()) {
            Toast.makeText(MainActivity.Inst, R.string.no_network, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Whether a connected network exists.
     */
    public boolean isOpenNetwork() {
        ConnectivityManager cm = (ConnectivityManager) MainActivity.Inst.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network counts as offline, and so does one that exists but is not yet
        // connected.
        return info != null && info.isConnected();
    }
}
