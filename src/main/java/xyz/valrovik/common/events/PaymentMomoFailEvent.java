package xyz.valrovik.common.events;

/**
 * Event carrying the details of a failed payment, so the failure can be handled or retried with
 * the same order, amount and currency.
 */
public class PaymentMomoFailEvent {
    private String orderHashId = "";
    private String paymentMethod = "";
    private long mRequestId = 0;
    /**
     * The amount is a boxed Double and public, so it can be null or changed directly without the
     * setter.
     */
    public Double mAmount = 0D;
    private String currentcy = "";

    /**
     * The argument order differs from the field declaration order; the request id comes second and
     * the amount third.
     */
    public PaymentMomoFailEvent(String orderHashId, long mRequestId, Double mAmount, String paymentMethod,String currentcy) {
        this.mAmount = mAmount;
        this.mRequestId = mRequestId;
        this.orderHashId = orderHashId;
        this.paymentMethod = paymentMethod;
        this.currentcy = currentcy;
    }

    public String getOrderHashId() {
        return orderHashId;
    }

    public void setOrderHashId(String orderHashId) {
        this.orderHashId = orderHashId;
    }

    public long getmRequestId() {
        return mRequestId;
    }

    public void setmRequestId(long mRequestId) {
        this.mRequestId = mRequestId;
    }

    public Double getmAmount() {
        return mAmount;
    }

    public void setmAmount(Double mAmount) {
        this.mAmount = mAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getCurrentcy() {
        return currentcy;
    }

    public void setCurrentcy(String currentcy) {
        this.currentcy = currentcy;
    }
}
