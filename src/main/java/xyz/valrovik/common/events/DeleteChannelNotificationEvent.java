package xyz.valrovik.common.events;

/**
 * Event carrying the identifier of the channel to remove. It defaults to empty before construction
 * assigns it.
 */
public class DeleteChannelNotificationEvent {
    private String mChannelId = "";

    public DeleteChannelNotificationEvent(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    public String getmChannelId() {
        return mChannelId;
    }

    public void setmChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }
}
