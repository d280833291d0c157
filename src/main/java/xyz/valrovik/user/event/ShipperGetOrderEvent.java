package xyz.valrovik.user.event;

/**
 * Carries the id of the order a shipper took; it may be null.
 */
public class ShipperGetOrderEvent {
    private Integer requestId;

    public ShipperGetOrderEvent(Integer requestId) {
        this.requestId = requestId;
    }

    public Integer getRequestId() {
        return requestId;
    }
}
