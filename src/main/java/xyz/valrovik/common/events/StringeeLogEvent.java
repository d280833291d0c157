package xyz.valrovik.common.events;

/**
 * Event carrying a log value with its type, subtype and numeric id. The fields have no defaults,
 * so the strings may be null.
 */
public class StringeeLogEvent {
    private String mLogValue, mType, mSubType;
    private long mId;

    public StringeeLogEvent(String mLogValue, String mType, String mSubType, long mId) {
        this.mLogValue = mLogValue;
        this.mType = mType;
        this.mSubType = mSubType;
        this.mId = mId;
    }

    public String getmLogValue() {
        return mLogValue;
    }

    public void setmLogValue(String mLogValue) {
        this.mLogValue = mLogValue;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmSubType() {
        return mSubType;
    }

    public void setmSubType(String mSubType) {
        this.mSubType = mSubType;
    }

    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }
}
