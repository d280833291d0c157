// Stand-in for the old Places API's AutocompleteFilter (play-services-places): no version is
// served here (play-services-location 17.0.0 and places-placereport 17.0.0 don't hold it). The app
// only builds one with a country and stores it.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    private AutocompleteFilter() {
    }

    public static class Builder {
        public Builder setCountry(String country) {
            return this;
        }

        /**
         * The country is dropped here, unlike the real filter, which keeps it.
         */
        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
