package app.adtask;

/**
 * The ad networks' channel names, as the game also passes them in "channel".
 */
public class AdChannel {
    /**
     * Each value is also the channel argument passed to AdSdk.init and AdSdk.load.
     */
    public static final String CSJ = "csj";
    public static final String GDT = "gdt";
    public static final String KS = "ks";
    public static final String MINTEGRAL = "mintegral";
}
