// Stand-in for the PubNub SDK (com.pubnub.api): its network service can't be reached here, so
// PubNub runs as an in-process channel bus (see PubNub.java). A published message's timetoken.
package com.pubnub.api.models.consumer;

public class PNPublishResult {
    private final Long timetoken;

    public PNPublishResult(Long timetoken) {
        this.timetoken = timetoken;
    }

    public Long getTimetoken() {
        return timetoken;
    }
}
