// Stand-in for the PubNub SDK (com.pubnub.api): its network service can't be reached here, so
// PubNub runs as an in-process channel bus (see PubNub.java). What a status tells.
package com.pubnub.api.enums;

/**
 * This stub has fewer values than the SDK's enum.
 */
public enum PNStatusCategory {
    PNConnectedCategory,
    PNReconnectedCategory,
    PNDisconnectedCategory,
    PNUnexpectedDisconnectCategory,
    PNTimeoutCategory,
    PNAccessDeniedCategory,
    PNAcknowledgmentCategory,
    PNBadRequestCategory
}
