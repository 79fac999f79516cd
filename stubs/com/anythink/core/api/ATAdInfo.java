/*
 * Stand-in for TopOn's ad info serving a Mintegral ad, which is not served: adnetwork.AdSdk hands
 * it out with a loaded mintegral reward video. It is laid out as AdInfoParser.parseTopOn5727 reads
 * it and describes the placeholder app that the placeholder ad advertises.
 */
package com.anythink.core.api;

import java.util.ArrayList;

public class ATAdInfo {
    Adapter mBaseAdapter = new Adapter();

    public ATAdInfo(String packageName, String appName, String desc) {
        Campaign campaign = new Campaign();
        campaign.packageName = packageName;
        campaign.appName = appName;
        campaign.appDesc = desc;
        mBaseAdapter.a.controller.j.L.add(campaign);
    }

    int getNetworkFirmId() {
        return 6;
    }

    static class Adapter {
        Mintegral a = new Mintegral();
    }

    static class Mintegral {
        Controller controller = new Controller();
    }

    static class Controller {
        Data j = new Data();
    }

    static class Data {
        ArrayList<Object> L = new ArrayList<>();
    }

    static class CampaignBase {
        String appDesc;
        String packageName;
        String appName;
        String iconUrl = "";
    }

    static class Campaign extends CampaignBase {
    }
}
