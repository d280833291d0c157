package xyz.valrovik.common.util;

/**
 * Load state of a paged list, posted by the data sources and observed by the paging presenters.
 */
public class NetworkState {

    public enum Status {
        RUNNING,
        SUCCESS,
        /**
         * A finished load that returned no items, kept apart from SUCCESS.
         */
        SUCCESS_EMPTY,
        FAILED
    }

    /**
     * One shared instance for every running load; it carries no throwable.
     */
    public static final NetworkState LOADING = new NetworkState(Status.RUNNING);

    private final Status status;
    /**
     * Null unless passed to the two-argument constructor.
     */
    private final Throwable throwable;

    public NetworkState(Status status) {
        this(status, null);
    }

    public NetworkState(Status status, Throwable throwable) {
        this.status = status;
        this.throwable = throwable;
    }

    public Status getStatus() {
        return status;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
