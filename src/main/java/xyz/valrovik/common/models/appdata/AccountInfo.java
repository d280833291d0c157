/*
 * Keeps the signed-in account's name, mail, phone and active flag in static fields shared across
 * the process. setupAccountInfo fills them; until it runs, the getters give null and isActive
 * gives false.
 */
package xyz.valrovik.common.models.appdata;

import xyz.valrovik.common.constants.Status;

public class AccountInfo {
    private static String accountName;
    private static String accountMail;
    private static String accountPhone;
    private static boolean accountStatus;

    public static void setupAccountInfo(String name, String mail, String phone, String status) {
        AccountInfo.accountName = name;
        AccountInfo.accountMail = mail;
        AccountInfo.accountPhone = phone;
        // Only a status equal to INACTIVE, ignoring case, counts as inactive: "inactive" gives
        // false, while "ACTIVE" or "" gives true; a null status throws.
        AccountInfo.accountStatus = !status.equalsIgnoreCase(Status.INACTIVE.name());
    }

    public static String getAccountName() {
        return accountName;
    }

    public static String getAccountMail() {
        return accountMail;
    }

    public static String getAccountPhone() {
        return accountPhone;
    }

    public static boolean isActive() {
        return accountStatus;
    }

    public static void setAccountStatus(boolean accountStatus) {
        AccountInfo.accountStatus = accountStatus;
    }
}
