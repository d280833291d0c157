/*
 * Pairs a PlaceAutoSearch result with a numeric address book ID. Both are set together by the
 * constructor, and each can be read or replaced on its own.
 */
package xyz.valrovik.user.event;

import xyz.valrovik.user.ui.home.model.PlaceAutoSearch;

public class AddressBookEcommerceTransEvent {
    private PlaceAutoSearch placeAutoSearch = null;
    /**
     * The constructor always overwrites this default, so any value, 0 included, comes from the
     * caller.
     */
    private long addressBookID = 0L;

    public AddressBookEcommerceTransEvent(PlaceAutoSearch placeAutoSearch, long addressBookID) {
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
