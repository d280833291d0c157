// Stand-in for the PubNub SDK (com.pubnub.api): its network service can't be reached here, so
// PubNub runs as an in-process channel bus (see PubNub.java). A message as a subscriber gets it.
package com.pubnub.api.models.consumer.pubsub;

import com.google.gson.JsonElement;

public class PNMessageResult {
    private final JsonElement message;
    private final String channel;
    private final String subscription;
    private final String publisher;
    private final Long timetoken;

    public PNMessageResult(JsonElement message, String channel, String subscription, String publisher, Long timetoken) {
        this.message = message;
        this.channel = channel;
        this.subscription = subscription;
        this.publisher = publisher;
        this.timetoken = timetoken;
    }

    public JsonElement getMessage() {
        return message;
    }

    public String getChannel() {
        return channel;
    }

    /** The channel group or wildcard it came through; null for a channel subscribed by name. */
    public String getSubscription() {
        return subscription;
    }

    public String getPublisher() {
        return publisher;
    }

    public Long getTimetoken() {
        return timetoken;
    }
}
