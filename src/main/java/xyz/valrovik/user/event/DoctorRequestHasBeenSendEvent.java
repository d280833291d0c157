package xyz.valrovik.user.event;

/**
 * Carries the id of the sent request and a message; either may be null.
 */
public class DoctorRequestHasBeenSendEvent {
    private Integer requestId;
    private String message;

    public DoctorRequestHasBeenSendEvent(Integer requestId, String message) {
        this.requestId = requestId;
        this.message = message;
    }

    public Integer getRequestId() {
        return requestId;
    }

    public String getMessage() {
        return message;
    }
}
