/*
 * Wraps one AddressBookModel reference. The constructor stores it as given, and the setter can
 * swap it later.
 */
package xyz.valrovik.user.event;

import xyz.valrovik.user.models.AddressBookModel;

public class AddAddressBookEvent {
    private AddressBookModel addressBookModel;

    public AddAddressBookEvent(AddressBookModel addressBookModel) {
        this.addressBookModel = addressBookModel;
    }

    public AddressBookModel getAddressBookModel() {
        return addressBookModel;
    }

    public void setAddressBookModel(AddressBookModel addressBookModel) {
        this.addressBookModel = addressBookModel;
    }
}
