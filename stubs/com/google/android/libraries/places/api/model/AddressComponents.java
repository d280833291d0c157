// Stand-in for the Places SDK (not usable here, see Places.java): a place's address parts.
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressComponents {
    private final List<AddressComponent> components;

    AddressComponents(List<AddressComponent> components) {
        this.components = Collections.unmodifiableList(new ArrayList<>(components));
    }

    public List<AddressComponent> asList() {
        return components;
    }
}
