/*
 * Holds one discount code string. The constructor always replaces the empty default with its
 * argument, null included.
 */
package xyz.valrovik.user.event;

public class DiscountCodeUsingNowdEvent {

    private String mDiscountCode = "";

    public DiscountCodeUsingNowdEvent(String mDiscountCode) {
        this.mDiscountCode = mDiscountCode;
    }

    public String getmDiscountCode() {
        return mDiscountCode;
    }

    public void setmDiscountCode(String mDiscountCode) {
        this.mDiscountCode = mDiscountCode;
    }
}
