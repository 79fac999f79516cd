package demo.def;

/**
 * The channels that receive conversion reports (PackageConfig.actReportPF).
 */
public class PlatformTypeDef {
    /**
     * PF_KS and PF_GDT share their values with AdChannel.KS and AdChannel.GDT.
     */
    public static final String PF_TT = "tt";
    public static final String PF_KS = "ks";
    public static final String PF_GDT = "gdt";
}
