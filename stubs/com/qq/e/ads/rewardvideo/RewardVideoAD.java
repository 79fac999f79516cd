/*
 * Stand-in for GDT's reward-video object, which is not served: adnetwork.AdSdk hands it out with a
 * loaded gdt reward video. It is laid out as AdInfoParser.parseGdt42941164 reads it and describes
 * the placeholder app that the placeholder ad advertises.
 */
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
    Outer c = new Outer();

    public RewardVideoAD(String packageName, String appName, String desc) {
        c.a.h = new String[]{"{\"desc\":\"" + desc + "\",\"txt\":\"" + appName + "\",\"corporate_logo\":\"\","
                + "\"ext\":{\"packagename\":\"" + packageName + "\"}}"};
    }

    static class Outer {
        Inner a = new Inner();
    }

    static class Inner {
        String[] h;
    }
}
