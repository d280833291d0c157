/*
 * Carries one boolean status supplied by the constructor, read through isbGPSStatus and
 * replaceable through setbGPSStatus.
 */
package xyz.valrovik.user.event;

/**
 * This class handle event GPS off/on
 *
 */

public class GPSEvent {
    private boolean bGPSStatus = false;

    public GPSEvent(boolean bGPSStatus) {
        this.bGPSStatus = bGPSStatus;
    }

    public boolean isbGPSStatus() {
        return bGPSStatus;
    }

    public void setbGPSStatus(boolean bGPSStatus) {
        this.bGPSStatus = bGPSStatus;
    }
}
