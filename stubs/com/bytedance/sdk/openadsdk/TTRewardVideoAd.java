/*
 * Stand-in for Pangle's (csj) reward-video object, which is not served: adnetwork.AdSdk hands it
 * out with a loaded csj reward video. It is laid out as AdInfoParser.parsePangle3611 reads it and
 * describes the placeholder app that the placeholder ad advertises.
 */
package com.bytedance.sdk.openadsdk;

public class TTRewardVideoAd {
    Meta b;

    /** A null package name leaves the ad without its metadata. */
    public TTRewardVideoAd(String packageName, String appName, String desc) {
        if (packageName != null) {
            b = new Meta();
            b.n = desc;
            b.ak = "{\"package_name\":\"" + packageName + "\",\"app_name\":\"" + appName + "\"}";
        }
    }

    static class Meta {
        Apk d = new Apk();
        String n;
        String ak;
    }

    static class Apk {
        String a;
    }
}
