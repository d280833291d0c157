// Stand-in for the PubNub SDK (com.pubnub.api): its network service can't be reached here, so
// PubNub runs as an in-process channel bus (see PubNub.java). A presence event; the app subscribes without
// presence, so none is ever delivered.
package com.pubnub.api.models.consumer.pubsub;

/**
 * Empty here; the SDK's class carries the event's details.
 */
public class PNPresenceEventResult {
}
