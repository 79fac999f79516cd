/*
 * Share request fields filled from JS. ShareSDKMgr uses url, title and text for webpage and intent
 * shares, and qrcodeUrl for the image share.
 */
package demo.bean;

/**
 * What JS asks to share, and where.
 */
public class ShareInfoBean {
    private String platform;
    private String qrcodeUrl;
    private String title;
    private String text;
    private String url;

    public String getPlatform() {
        return platform;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
