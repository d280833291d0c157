// Stand-in for the PubNub SDK (com.pubnub.api): its network service can't be reached here, so
// PubNub runs as an in-process channel bus (see PubNub.java). The push service a device registers with.
package com.pubnub.api.enums;

/**
 * Only GCM here; the SDK also has APNS and MPNS.
 */
public enum PNPushType {
    GCM
}
