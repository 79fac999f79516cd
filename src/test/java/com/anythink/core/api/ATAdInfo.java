package com.anythink.core.api;

import java.util.ArrayList;

/** Test data: laid out as AdInfoParser.parseTopOn5727 reads it, serving a Mintegral ad. */
public class ATAdInfo {
    Adapter mBaseAdapter = new Adapter();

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

        Data() {
            L.add(new Campaign());
        }
    }

    static class CampaignBase {
        String appDesc = "mtg desc";
        String packageName = "com.mtg.app";
        String appName = "Mtg App";
        String iconUrl = "https://icon.example/m.png";
    }

    static class Campaign extends CampaignBase {
    }
}
