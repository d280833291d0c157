/*
 * Groups an int value, a PlaceAutoSearch result and an AddressBookModel into one event object. The
 * constructor takes them in that order, and each can be read or replaced on its own through its
 * getter and setter.
 */
package xyz.valrovik.user.event;

import xyz.valrovik.user.models.AddressBookModel;
import xyz.valrovik.user.ui.home.model.PlaceAutoSearch;

public class ConfirmAddressSeccessEvent {

    private AddressBookModel addressBookModel = null;
    private PlaceAutoSearch placeAutoSearch = null;
    /**
     * Kept exactly as the caller passed it; this class never reads or checks the value itself.
     */
    private int mResID = 0;

    public ConfirmAddressSeccessEvent(int mResID, PlaceAutoSearch placeAutoSearch, AddressBookModel addressBookModel) {
        this.mResID =  mResID;
        this.placeAutoSearch = placeAutoSearch;
        this.addressBookModel = addressBookModel;
    }

    public PlaceAutoSearch getPlaceAutoSearch() {
        return placeAutoSearch;
    }

    public void setPlaceAutoSearch(PlaceAutoSearch placeAutoSearch) {
        this.placeAutoSearch = placeAutoSearch;
    }

    public AddressBookModel getAddressBookModel() {
        return addressBookModel;
    }

    public void setAddressBookModel(AddressBookModel addressBookModel) {
        this.addressBookModel = addressBookModel;
    }

    public int getmResID() {
        return mResID;
    }

    public void setmResID(int mResID) {
        this.mResID = mResID;
    }
}
