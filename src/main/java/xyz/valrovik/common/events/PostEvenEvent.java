package xyz.valrovik.common.events;

/**
 * Generic event pairing an event name with its string data.
 */
public class PostEvenEvent {
    private String mData = "";
    private String mEventName = "";

    public PostEvenEvent(String mData, String mEventName) {
        this.mData = mData;
        this.mEventName = mEventName;
    }

    public String getmData() {
        return mData;
    }

    public void setmData(String mData) {
        this.mData = mData;
    }

    public String getmEventName() {
        return mEventName;
    }

    public void setmEventName(String mEventName) {
        this.mEventName = mEventName;
    }
}
