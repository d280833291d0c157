/*
 * Five fixed constants that code can compare or switch on by identity.
 */
package xyz.valrovik.user.constants;

public enum DiscountComeFrom {
    NAVIGATION,
    ORDER,
    USERCART,
    ACCOUNT,
    INFO
}
