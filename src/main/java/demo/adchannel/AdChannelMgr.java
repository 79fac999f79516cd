/*
 * One manager per process loads ads into _ads under a "type|id|channel" key. It then shows
 * full-screen ads, or adds banner and express views to the game's frame layout and tracks them in
 * _views. Each load listener sends every ad event to JS, and a "reward" event triggers a
 * transform-active report. For reward videos, the show message kept in _shows and the click set
 * _clicked feed the click and close reports. A load must come before a show; showing a key that is
 * not loaded only sends "error".
 */
package demo.adchannel;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adnetwork.AdSdk;

import app.adtask.AdChannel;
import app.adtask.AdInfoParser;

import com.talretia.game.mpsdk.utils.Report;

import demo.MainActivity;
import demo.mpsdk.MpsdkMgr;
import demo.sys.SysMgr;
import demo.view.ViewMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and shows the ads of every channel through the ad networks' SDK, places banner and express
 * ads in the game's frame layout, and tells JS of each ad event as
 * hw_jsbridge_adback('{"type":…,"id":…,"channel":…,"event":…}'). A reward video's show, click and
 * close go to the reporting SDK with the ad task (taskid, title) of its show message.
 */
public class AdChannelMgr {
    private static final String TAG = "AdChannelMgr";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final String TYPE_REWARDVIDEO = AdSdk.TYPE_REWARD_VIDEO;
    public static final String TYPE_FULLSCREENVIDEO = "fullscreenvideo";
    public static final String TYPE_EXPRESS = "express";
    public static final String TYPE_SPLASH = "splash";
    private static AdChannelMgr _inst;
    private boolean _inited;
    /**
     * Loaded ads by _key. A new load for the same key replaces the earlier entry.
     */
    private final Map<String, AdSdk.Ad> _ads = new HashMap<>();
    private final Map<String, View> _views = new HashMap<>();
    /**
     * Reward-video show messages by key, read by _reportAdTask for title and taskid. The next show
     * of the same key overwrites an entry; nothing removes one.
     */
    private final Map<String, JSONObject> _shows = new HashMap<>();
    /**
     * Keys of reward videos clicked since their last close. A close removes the key and passes on
     * whether it was present.
     */
    private final Set<String> _clicked = new HashSet<>();

    public static AdChannelMgr getInst() {
        if (_inst == null) {
            _inst = new AdChannelMgr();
        }
        return _inst;
    }

    /**
     * The first call inits every channel; later calls only log the scene.
     */
    public void InitActive(String scene) {
        if (!_inited) {
            _inited = true;
            // All four channels are inited in this fixed order on the main activity.
            for (String channel : new String[]{AdChannel.CSJ, AdChannel.GDT, AdChannel.KS, AdChannel.MINTEGRAL}) {
                AdSdk.init(MainActivity.Inst, channel);
            }
        }
        Log.i(TAG, "InitActive scene:" + scene);
    }

    public void onResume() {
        AdSdk.onResume(MainActivity.Inst);
    }

    public void onPause() {
        AdSdk.onPause(MainActivity.Inst);
    }

    public void loadBannerAd(String id, String channel) {
        _load(TYPE_BANNER, id, channel);
    }

    public void loadInterstitialAd(String id, String channel) {
        _load(TYPE_INTERSTITIAL, id, channel);
    }

    public void loadRewardVideoAd(String id, String channel) {
        _load(TYPE_REWARDVIDEO, id, channel);
    }

    public void loadFullScreenVideo(String id, String channel) {
        _load(TYPE_FULLSCREENVIDEO, id, channel);
    }

    public void loadExpressAd(String id, String channel) {
        _load(TYPE_EXPRESS, id, channel);
    }

    public void showBannerAd(String id, String channel, int top, JSONObject json) {
        _showView(TYPE_BANNER, id, channel, top);
    }

    /**
     * The express ad comes with ViewMgr's mislead button over it, which closes the ad.
     */
    public void showExpressAd(final String id, final String channel, int top, JSONObject extra) {
        // The mislead button is added only when the express view was actually placed. Its click
        // closes this ad and then hides the button.
        if (_showView(TYPE_EXPRESS, id, channel, top)) {
            ViewMgr.getInst().showBtnMislead(top, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeExpressAd(id, channel);
                    ViewMgr.getInst().hideBtnMislead();
                }
            });
        }
    }

    public void showInterstitialAd(JSONObject json) throws JSONException {
        _showFull(TYPE_INTERSTITIAL, json.getString("id"), json.getString("channel"));
    }

    public void showRewardedVideoAd(JSONObject json) throws JSONException {
        // The message is stored before the show so this key's click and close events can find its
        // taskid and title. Event 999007 is reported even when _showFull then finds the ad not
        // loaded.
        _shows.put(_key(TYPE_REWARDVIDEO, json.getString("id"), json.getString("channel")), json);
        Report.getInstance().reportEvent999007(AdInfoParser.GAMEID, AdInfoParser.USERID, json.optString("taskid"));
        _showFull(TYPE_REWARDVIDEO, json.getString("id"), json.getString("channel"));
    }

    public void showFullScreenVideo(JSONObject json) throws JSONException {
        _showFull(TYPE_FULLSCREENVIDEO, json.getString("id"), json.getString("channel"));
    }

    public void showSplashAd(String code, String channel) {
        // _showFull runs right after the load call, so the splash shows only if AdSdk reports it
        // loaded at that moment; otherwise JS gets "error".
        _load(TYPE_SPLASH, code, channel);
        _showFull(TYPE_SPLASH, code, channel);
    }

    /**
     * Empty strings close every banner.
     */
    public void closeBanner(String id, String channel) {
        _closeView(TYPE_BANNER, id, channel);
    }

    /**
     * Empty strings close every express ad.
     */
    public void closeExpressAd(String id, String channel) {
        _closeView(TYPE_EXPRESS, id, channel);
    }

    private static String _key(String type, String id, String channel) {
        // For example, banner, b1 and csj give "banner|b1|csj". _closeView matches the "banner|"
        // prefix to close a whole type.
        return type + "|" + id + "|" + channel;
    }

    private void _load(final String type, final String id, final String channel) {
        // The listener captures type, id and channel, so every event from this ad is routed back
        // to this exact key.
        _ads.put(_key(type, id, channel), AdSdk.load(MainActivity.Inst, channel, type, id, new AdSdk.AdListener() {
            @Override
            public void onAdEvent(String event) {
                _adBack(type, id, channel, event);
                // A "reward" event triggers the video-end transform report whatever the ad type.
                if (event.equals("reward")) {
                    MpsdkMgr.getInst().reportTransformActive(Report.TRANSFORM_ACTIVE_SCENE_VIDEO_END);
                }
                if (type.equals(TYPE_REWARDVIDEO)) {
                    _reportAdTask(_key(type, id, channel), id, event);
                }
            }
        }));
    }

    /**
     * A shown reward video's click (999005, saved as the ad task) and close (999006 install check
     * and ad census), with the network's ad object.
     */
    private void _reportAdTask(String key, String id, String event) {
        JSONObject show = _shows.get(key);
        // adObj is the network SDK's own ad object, which both reports receive.
        Object adObj = _ads.get(key).getNetworkAd();
        if (event.equals("click")) {
            _clicked.add(key);
            Report.getInstance().reportEvent999005(AdInfoParser.GAMEID, AdInfoParser.USERID,
                    show.optString("title"), show.optString("taskid"), adObj);
        } else if (event.equals("close")) {
            try {
                // _clicked.remove both clears the click before the next show and tells the report
                // whether this show was clicked. Any exception from the report is only logged, so
                // the listener keeps working.
                Report.getInstance().reportAdColseEvent(AdInfoParser.GAMEID, AdInfoParser.USERID,
                        MainActivity.Inst.getVersionName(), id, show.optString("taskid"), adObj, _clicked.remove(key));
            } catch (Exception e) {
                Log.e(TAG, "ad close report error:" + e);
            }
        }
    }

    /**
     * The loaded ad, or null after telling JS of the error.
     */
    private AdSdk.Ad _loaded(String type, String id, String channel) {
        AdSdk.Ad ad = _ads.get(_key(type, id, channel));
        // A key that was never loaded and an ad not yet ready both send "error" to JS.
        if (ad == null || !ad.isLoaded()) {
            _adBack(type, id, channel, "error");
            return null;
        }
        return ad;
    }

    private void _showFull(String type, String id, String channel) {
        AdSdk.Ad ad = _loaded(type, id, channel);
        if (ad != null) {
            ad.show(MainActivity.Inst);
        }
    }

    private boolean _showView(String type, String id, String channel, int top) {
        AdSdk.Ad ad = _loaded(type, id, channel);
        if (ad == null) {
            return false;
        }
        // Any view already shown for the same key is removed first, so showing twice does not
        // stack two views.
        _closeView(type, id, channel);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        params.topMargin = top;
        View view = ad.getView();
        ViewMgr.getInst().getFrameLayout().addView(view, params);
        _views.put(_key(type, id, channel), view);
        return true;
    }

    private void _closeView(String type, String id, String channel) {
        for (String key : new ArrayList<>(_views.keySet())) {
            // An empty id closes every view of the type whatever the channel; otherwise only the
            // exact key is closed. The key list is copied first because entries are removed during
            // the loop.
            if (id.isEmpty() ? key.startsWith(type + "|") : key.equals(_key(type, id, channel))) {
                View view = _views.remove(key);
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    private void _adBack(String type, String id, String channel, String event) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("id", id);
            json.put("channel", channel);
            json.put("event", event);
            // JS receives the event JSON as a single-quoted string argument.
            SysMgr.getInst().runJS("hw_jsbridge_adback('" + json + "')");
        } catch (JSONException e) {
            Log.e(TAG, "adback error:" + e);
        }
    }
}
