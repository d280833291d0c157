/*
 * Carries no data; its type alone is the whole message.
 */
package xyz.valrovik.user.event;

public class AgreePrescriptionEvent {
    public AgreePrescriptionEvent() {

    }
}
