/*
 * Pairs one PlaceAutoSearch result with a boolean flag so both travel as a single event object.
 * The constructor sets both, and setters can replace either later.
 */
package xyz.valrovik.user.event;

import xyz.valrovik.user.ui.home.model.PlaceAutoSearch;

public class AccountAddressSelectedEvent {
    /**
     * Holds whatever reference the constructor got, null included.
     */
    private PlaceAutoSearch placeAutoSearch = null;
    private boolean bDefault = false;


    public AccountAddressSelectedEvent(PlaceAutoSearch placeAutoSearch, boolean bDefault) {
        this.placeAutoSearch = placeAutoSearch;
        this.bDefault = bDefault;
    }

    public PlaceAutoSearch getPlaceAutoSearch() {
        return placeAutoSearch;
    }

    public void setPlaceAutoSearch(PlaceAutoSearch placeAutoSearch) {
        this.placeAutoSearch = placeAutoSearch;
    }

    public boolean isbDefault() {
        return bDefault;
    }

    public void setbDefault(boolean bDefault) {
        this.bDefault = bDefault;
    }
}
