package xyz.valrovik.common.events;

/**
 * Event carrying the request id of a successful payment. Note that it is an int here, while the
 * fail event uses a long.
 */
public class PaymentMomoSuccessEvent {
    private int mReqId = 0;
    public PaymentMomoSuccessEvent(int mReqId){
        this.mReqId = mReqId;
    }

    public int getmReqId() {
        return mReqId;
    }

    public void setmReqId(int mReqId) {
        this.mReqId = mReqId;
    }
}
