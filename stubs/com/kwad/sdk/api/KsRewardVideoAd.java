/*
 * Stand-in for Kuaishou's (ks) reward-video object, which is not served: adnetwork.AdSdk hands it
 * out with a loaded ks reward video. It is laid out as AdInfoParser.parseKuaishou330 reads it and
 * describes the placeholder app that the placeholder ad advertises, named by its product name.
 */
package com.kwad.sdk.api;

public class KsRewardVideoAd {
    Info b = new Info();

    public KsRewardVideoAd(String packageName, String appName, String desc) {
        b.adBaseInfo.appPackageName = packageName;
        b.adBaseInfo.productName = appName;
        b.adBaseInfo.adDescription = desc;
    }

    static class Info {
        BaseInfo adBaseInfo = new BaseInfo();
    }

    static class BaseInfo {
        String adDescription;
        String appPackageName;
        String appName = "";
        String appIconUrl = "";
        String productName;
    }
}
