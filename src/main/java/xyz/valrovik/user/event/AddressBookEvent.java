/*
 * Carries a PlaceAutoSearch result together with an address book ID. Both values come from the
 * constructor and can be replaced through setters.
 */
package xyz.valrovik.user.event;

import xyz.valrovik.user.ui.home.model.PlaceAutoSearch;

public class AddressBookEvent {
    private PlaceAutoSearch placeAutoSearch = null;
    /**
     * The 0 default never survives construction; the caller's argument always replaces it.
     */
    private long addressBookID = 0L;

    public AddressBookEvent(PlaceAutoSearch placeAutoSearch, long addressBookID) {
        this.placeAutoSearch = placeAutoSearch;
        this.addressBookID = addressBookID;
    }

    public PlaceAutoSearch getPlaceAutoSearch() {
        return placeAutoSearch;
    }

    public void setPlaceAutoSearch(PlaceAutoSearch placeAutoSearch) {
        this.placeAutoSearch = placeAutoSearch;
    }

    public long getAddressBookID() {
        return addressBookID;
    }

    public void setAddressBookID(long addressBookID) {
        this.addressBookID = addressBookID;
    }
}
