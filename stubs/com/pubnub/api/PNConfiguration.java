// Stand-in for the PubNub SDK (com.pubnub.api): its network service can't be reached here, so
// PubNub runs as an in-process channel bus (see PubNub.java). The settings of one client: its
// subscribe key (clients with the same key share channels) and its uuid (named as publisher).
package com.pubnub.api;

import java.util.UUID;

public class PNConfiguration {
    private String subscribeKey;
    private String uuid = "pn-" + UUID.randomUUID();

    public PNConfiguration setSubscribeKey(String subscribeKey) {
        this.subscribeKey = subscribeKey;
        return this;
    }

    public String getSubscribeKey() {
        return subscribeKey;
    }

    public PNConfiguration setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getUuid() {
        return uuid;
    }
}
