package com.bytedance.msdk.api.reward;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** Test data: laid out as AdInfoParser.parseMobrain2600 reads it, serving a Pangle ad. */
public class TTRewardAd {
    Adapter a = new Adapter();

    int getAdNetworkPlatformId() {
        return 1;
    }

    static class Base {
        Holder C = new Holder();
    }

    static class Middle extends Base {
    }

    static class Adapter extends Middle {
    }

    static class Holder {
        TTRewardVideoAd a = new TTRewardVideoAd("com.mobrain.app", "Mobrain App", "mobrain desc");
    }
}
