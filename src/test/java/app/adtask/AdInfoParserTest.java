/*
 * Checks that AdInfoParser.parseAdObject turns a reward-ad object from each supported network
 * family into platform, package name, app name and description. Anything it cannot read gives
 * null.
 */
package app.adtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.anythink.core.api.ATAdInfo;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies a working org.json, whereas the plain Android stubs on the JVM throw.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInfoParserTest {

    /**
     * Joins the four fields with commas so that one assertEquals checks a whole result. getString
     * throws if any field is missing, which fails the test.
     */
    private static String info(Object ad) throws Exception {
        JSONObject json = AdInfoParser.parseAdObject(ad);
        return json.getString("platform") + "," + json.getString("packagename") + ","
                + json.getString("appname") + "," + json.getString("desc");
    }

    @Test
    public void eachNetworkFamilyGivesItsAppInfo() throws Exception {
        assertEquals("csj,com.pangle.app,Pangle App,pangle desc",
                info(new TTRewardVideoAd("com.pangle.app", "Pangle App", "pangle desc")));
        assertEquals("gdt,com.gdt.app,Gdt App,gdt desc", info(new RewardVideoAD("com.gdt.app", "Gdt App", "gdt desc")));
        // An empty appName falls back to the product name.
        assertEquals("ks,com.ks.app,Ks Product,ks desc", info(new KsRewardVideoAd("com.ks.app", "Ks Product", "ks desc")));
        assertEquals("mintegral,com.mtg.app,Mtg App,mtg desc", info(new ATAdInfo("com.mtg.app", "Mtg App", "mtg desc")));
        // This object holds a Pangle ad several fields deep inside adapter classes. The expected
        // result is the inner ad's csj info, not anything of its own.
        assertEquals("csj,com.mobrain.app,Mobrain App,mobrain desc", info(new TTRewardAd()));
    }

    @Test
    public void anUnknownTypeOrALayoutMatchingNoVersionGivesNull() {
        assertNull(AdInfoParser.parseAdObject(new Object()));
        // A known ad class whose fields are all null gives null, not empty strings.
        assertNull(AdInfoParser.parseAdObject(new TTRewardVideoAd(null, null, null)));
        // Null input gives null rather than an exception.
        assertNull(AdInfoParser.parseAdObject(null));
    }
}
