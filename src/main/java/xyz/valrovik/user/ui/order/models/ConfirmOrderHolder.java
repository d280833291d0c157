/*
 * Mutable holder for a delivery location and a ship note. With @Singleton scope an injector can
 * hand out one shared instance, so values set by one user stay visible to others until
 * clearConfirmOrderHolder resets both.
 */
package xyz.valrovik.user.ui.order.models;

import javax.inject.Singleton;

import xyz.valrovik.user.ui.home.model.RequestLocation;

@Singleton
@Deprecated
public class ConfirmOrderHolder {
    private RequestLocation newLocation;
    private String shipNote;

    @Deprecated
    public RequestLocation getNewLocation() {
        return newLocation;
    }

    @Deprecated
    public void setNewLocation(RequestLocation newLocation) {
        this.newLocation = newLocation;
    }

    @Deprecated
    public String getShipNote() {
        return shipNote;
    }

    @Deprecated
    public void setShipNote(String shipNote) {
        this.shipNote = shipNote;
    }

    /**
     * Nulls both fields together. Afterwards both getters return null, so callers must handle the
     * unset case.
     */
    @Deprecated
    public void clearConfirmOrderHolder() {
        this.newLocation = null;
        this.shipNote = null;
    }
}
