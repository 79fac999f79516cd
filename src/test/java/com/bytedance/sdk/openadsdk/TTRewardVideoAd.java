package com.bytedance.sdk.openadsdk;

/** Test data: laid out as AdInfoParser.parsePangle3611 reads it. */
public class TTRewardVideoAd {
    Meta b;

    public TTRewardVideoAd(String packageName) {
        if (packageName != null) {
            b = new Meta();
            b.d.a = "https://icon.example/p.png";
            b.ak = "{\"package_name\":\"" + packageName + "\",\"app_name\":\"Pangle App\",\"developer_name\":\"Dev\"}";
        }
    }

    static class Meta {
        Apk d = new Apk();
        String n = "pangle desc";
        String ak;
    }

    static class Apk {
        String a;
    }
}
