package com.kwad.sdk.api;

/** Test data: laid out as AdInfoParser.parseKuaishou330 reads it. */
public class KsRewardVideoAd {
    Info b = new Info();

    static class Info {
        BaseInfo adBaseInfo = new BaseInfo();
    }

    static class BaseInfo {
        String adDescription = "ks desc";
        String appPackageName = "com.ks.app";
        String appName = "";
        String appIconUrl = "https://icon.example/k.png";
        String productName = "Ks Product";
    }
}
