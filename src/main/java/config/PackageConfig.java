package config;

import demo.def.PlatformTypeDef;

/**
 * This build's settings: the game, its WeChat app and the channel that receives conversion
 * reports.
 */
public class PackageConfig {
    public static final String gameId = "10001";
    public static final String gamePath = "blackjack";
    public static final String wxAppId = "wx0000000000000000";
    public static final String wxAppSecret = "00000000000000000000000000000000";
    /**
     * One of the PlatformTypeDef values; changing it changes which channel gets activation
     * reports.
     */
    public static final String actReportPF = PlatformTypeDef.PF_TT;
}
