// Stand-in for the PubNub SDK (com.pubnub.api): its network service can't be reached here, so
// PubNub runs as an in-process channel bus (see PubNub.java). Why a request failed.
package com.pubnub.api.models.consumer;

public class PNErrorData {
    private final String information;

    public PNErrorData(String information) {
        this.information = information;
    }

    @Override
    public String toString() {
        return information;
    }
}
