package xyz.valrovik.common.events;

/**
 * Event carrying whether the contact permission was allowed.
 */
public class RequestContactPermissionEvent {
    private boolean bAllow = false;

    public RequestContactPermissionEvent(boolean bAllow) {
        this.bAllow = bAllow;
    }

    public boolean isbAllow() {
        return bAllow;
    }

    public void setbAllow(boolean bAllow) {
        this.bAllow = bAllow;
    }
}
