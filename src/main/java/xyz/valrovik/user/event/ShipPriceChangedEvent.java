package xyz.valrovik.user.event;

/**
 * Carries the id of the request whose shipping price changed; it may be null.
 */
public class ShipPriceChangedEvent {
    private Integer requestId;

    public ShipPriceChangedEvent(Integer requestId) {
        this.requestId = requestId;
    }

    public Integer getRequestId() {
        return requestId;
    }
}
