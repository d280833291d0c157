package xyz.valrovik.common.events;

/**
 * Event carrying whether the audio permission was accepted.
 */
public class AudioPermissionLogEvent {
    private boolean bAccept = false;

    public AudioPermissionLogEvent(boolean bAccept) {
        this.bAccept = bAccept;
    }

    public boolean isbAccept() {
        return bAccept;
    }

    public void setbAccept(boolean bAccept) {
        this.bAccept = bAccept;
    }
}
