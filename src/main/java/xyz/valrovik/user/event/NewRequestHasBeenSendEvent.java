package xyz.valrovik.user.event;

/**
 * Carries the id of a newly sent request and a message; either may be null.
 */
public class NewRequestHasBeenSendEvent {
    private Integer requestId;
    private String message;

    public NewRequestHasBeenSendEvent(Integer requestId, String message) {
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
