/*
 * Carries one message string given at construction. The getter and setter pass it through
 * unchanged, null included.
 */
package xyz.valrovik.user.event;

public class PharmacyNotFoundEvent {
    private String messagePubnub;

    public PharmacyNotFoundEvent(String messagePubnub) {

        this.messagePubnub = messagePubnub;
    }

    public String getMessagePubnub() {
        return messagePubnub;
    }

    public void setMessagePubnub(String messagePubnub) {
        this.messagePubnub = messagePubnub;
    }
}
