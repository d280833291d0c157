/*
 * Keeps one process-wide pharmacy id and name in static fields, set together by setPharInfo.
 * Before that call, the id reads 0 and the name reads null.
 */
package xyz.valrovik.common.models.pharmacyinfo.models;

public class PharmacyInfoUtil {
    private static int pharId = 0;
    private static String pharName = null;

    public static int getPharId() {
        return pharId;
    }

    public static void setPharInfo(int pharId, String pharName) {
        PharmacyInfoUtil.pharId = pharId;
        PharmacyInfoUtil.pharName = pharName;
    }

    public static String getPharName() {
        return pharName;
    }
}
