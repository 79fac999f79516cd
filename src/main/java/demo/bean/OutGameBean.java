package demo.bean;

/**
 * A game the player can download or open, as JS sends it.
 */
public class OutGameBean {
    /**
     * There are no setters, so these fields are only ever set by reflection; the names keep the
     * JSON keys' spelling.
     */
    private String appid;
    private String download_url;
    private String title;

    public String getAppid() {
        return appid;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getTitle() {
        return title;
    }
}
