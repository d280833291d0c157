// Stand-in for the old Places API's AutocompleteFilter (play-services-places): no version is
// served here (play-services-location 17.0.0 and places-placereport 17.0.0 don't hold it). The app
// only builds one with a country and stores it.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    private final String country;

    private AutocompleteFilter(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public static class Builder {
        private String country;

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(country);
        }
    }
}
