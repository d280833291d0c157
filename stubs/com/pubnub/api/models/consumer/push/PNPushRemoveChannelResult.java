// Stand-in for the PubNub SDK (com.pubnub.api): its network service can't be reached here, so
// PubNub runs as an in-process channel bus (see PubNub.java). The (empty) result of a push registration change.
package com.pubnub.api.models.consumer.push;

public class PNPushRemoveChannelResult {
}
