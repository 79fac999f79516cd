package com.qq.e.ads.rewardvideo;

/** Test data: laid out as AdInfoParser.parseGdt42941164 reads it. */
public class RewardVideoAD {
    Outer c = new Outer();

    static class Outer {
        Inner a = new Inner();
    }

    static class Inner {
        String[] h = {"{\"desc\":\"gdt desc\",\"txt\":\"Gdt App\",\"corporate_logo\":\"https://icon.example/g.png\","
                + "\"ext\":{\"packagename\":\"com.gdt.app\"}}"};
    }
}
