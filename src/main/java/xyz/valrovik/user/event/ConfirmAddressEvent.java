/*
 * Bundles a place result with an address book ID for a single event.
 */
package xyz.valrovik.user.event;

import xyz.valrovik.user.ui.home.model.PlaceAutoSearch;

public class ConfirmAddressEvent {
    private PlaceAutoSearch placeAutoSearch = null;
    /**
     * Stored as a boxed Long, but the constructor and setter both take a primitive long, so
     * getAddressBookID never returns null.
     */
    private Long addressBookID = 0L;

    public ConfirmAddressEvent(PlaceAutoSearch placeAutoSearch, long addressBookID) {
        this.placeAutoSearch = placeAutoSearch;
        this.addressBookID = addressBookID;
    }

    public PlaceAutoSearch getPlaceAutoSearch() {
        return placeAutoSearch;
    }

    public void setPlaceAutoSearch(PlaceAutoSearch placeAutoSearch) {
        this.placeAutoSearch = placeAutoSearch;
    }

    public Long getAddressBookID() {
        return addressBookID;
    }

    public void setAddressBookID(long addressBookID) {
        this.addressBookID = addressBookID;
    }
}
