/*
 * Carries one discount code string. The empty default is always replaced by the constructor
 * argument, which may be null.
 */
package xyz.valrovik.user.event;

public class DiscountCodeSelectedEvent {
    private String mDiscountCode = "";

    public DiscountCodeSelectedEvent(String mDiscountCode) {
        this.mDiscountCode = mDiscountCode;
    }

    public String getmDiscountCode() {
        return mDiscountCode;
    }

    public void setmDiscountCode(String mDiscountCode) {
        this.mDiscountCode = mDiscountCode;
    }
}
