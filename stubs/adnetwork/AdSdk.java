/*
 * Stand-in for the ad networks' SDKs (channels csj, gdt, ks, mintegral), which are not served; ad
 * services are not rebuilt, and this serves no real ads. It inits a channel, loads an ad of a type
 * for a code id ("load", or "error" for an empty code id), shows it as a placeholder (a plain view
 * for banner and express ads, a plain full-screen dialog for the others) and reports "show",
 * "click" (a tap on the placeholder), "reward" (a reward video closed after it was shown) and
 * "close" to the ad's listener on the main thread. A loaded reward video also hands out the
 * network's own reward-video object, describing the placeholder app that the ad advertises, whose
 * package name, app name and description are made from the channel and code id.
 */
package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class AdSdk {
    public static final String TAG = "AdSdk";
    public static final String TYPE_REWARD_VIDEO = "rewardvideo";
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    public interface AdListener {
        void onAdEvent(String event);
    }

    public static void init(Context context, String channel) {
        Log.i(TAG, "init channel " + channel);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static Ad load(Context context, String channel, String type, String codeId, AdListener listener) {
        Ad ad = new Ad(context, type, listener, !TextUtils.isEmpty(codeId));
        if (ad.loaded && TYPE_REWARD_VIDEO.equals(type)) {
            ad.networkAd = rewardVideo(channel, codeId);
        }
        ad.report(ad.loaded ? "load" : "error");
        return ad;
    }

    private static Object rewardVideo(String channel, String codeId) {
        String packageName = "placeholder." + channel + ".app" + codeId;
        String appName = "Placeholder " + channel + " app " + codeId;
        String desc = "The app that " + channel + " ad " + codeId + " advertises";
        switch (channel) {
            case "csj":
                return new TTRewardVideoAd(packageName, appName, desc);
            case "gdt":
                return new RewardVideoAD(packageName, appName, desc);
            case "ks":
                return new KsRewardVideoAd(packageName, appName, desc);
            case "mintegral":
                return new ATAdInfo(packageName, appName, desc);
            default:
                return null;
        }
    }

    public static class Ad {
        private final Context context;
        private final String type;
        private final AdListener listener;
        private final boolean loaded;
        private boolean shown;
        private Object networkAd;

        Ad(Context context, String type, AdListener listener, boolean loaded) {
            this.context = context;
            this.type = type;
            this.listener = listener;
            this.loaded = loaded;
        }

        public boolean isLoaded() {
            return loaded;
        }

        /** The network's reward-video object; null for other ad types. */
        public Object getNetworkAd() {
            return networkAd;
        }

        /** Banner and express ads: the placeholder view, reported shown. */
        public View getView() {
            View view = placeholder(context, Color.rgb(255, 193, 7));
            shown = true;
            report("show");
            return view;
        }

        /** Interstitial, video and splash ads: a full-screen dialog; closing it ends the ad. */
        public void show(Activity activity) {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(placeholder(activity, Color.rgb(144, 202, 249)));
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (TYPE_REWARD_VIDEO.equals(type) && shown) {
                        report("reward");
                    }
                    report("close");
                }
            });
            dialog.show();
            shown = true;
            report("show");
        }

        private View placeholder(Context context, int color) {
            TextView view = new TextView(context);
            view.setText("AD " + type);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(color);
            view.setGravity(Gravity.CENTER);
            view.setMinHeight(150);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report("click");
                }
            });
            return view;
        }

        private void report(final String event) {
            sMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdEvent(event);
                }
            });
        }
    }
}
