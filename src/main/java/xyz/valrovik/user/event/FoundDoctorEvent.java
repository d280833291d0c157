package xyz.valrovik.user.event;

/**
 * Carries the id of the request a doctor was found for; it may be null.
 */
public class FoundDoctorEvent {
    private Integer requestId;

    public FoundDoctorEvent(Integer requestId) {
        this.requestId = requestId;
    }

    public Integer getRequestId() {
        return requestId;
    }
}
