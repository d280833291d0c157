// Stand-in for the PubNub SDK (com.pubnub.api): its network service can't be reached here, so
// PubNub runs as an in-process channel bus (see PubNub.java). The status of a client or of one request.
package com.pubnub.api.models.consumer;

import com.pubnub.api.enums.PNStatusCategory;

public class PNStatus {
    private final PNStatusCategory category;
    private final PNErrorData errorData;

    public PNStatus(PNStatusCategory category, PNErrorData errorData) {
        this.category = category;
        this.errorData = errorData;
    }

    public PNStatusCategory getCategory() {
        return category;
    }

    public boolean isError() {
        return errorData != null;
    }

    public PNErrorData getErrorData() {
        return errorData;
    }
}
