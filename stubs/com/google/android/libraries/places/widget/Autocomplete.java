// Stand-in for the Places SDK's autocomplete widget (the SDK is not usable here, see
// api/Places.java): reads the picked place from a result Intent, where it travels as a Parcelable
// under EXTRA_PLACE.
package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;

public class Autocomplete {
    public static final String EXTRA_PLACE = "places/selected_place";

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }
}
