/*
 * Event id strings handed to reporting, grouped by range: 1000xx for app launch and SDK
 * completion, 1001xx for download start, end and failure.
 */
package demo.mpsdk;

/**
 * Event ids that ReportUtil sends.
 */
public class ReportDef {
    public static final String REPORT_APPLAUNCH_START = "100001";
    public static final String REPORT_MPSDKCOMPLETE = "100002";
    public static final String REPORT_DOWNLOAD_START = "100101";
    public static final String REPORT_DOWNLOAD_END = "100102";
    public static final String REPORT_DOWNLOAD_FAIL = "100103";
}
