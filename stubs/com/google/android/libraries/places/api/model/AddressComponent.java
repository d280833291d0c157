// Stand-in for the Places SDK (com.google.android.libraries.places): the served 6.x needs Kotlin 2,
// Compose and newer AndroidX, lacks members the app calls, and its service can't be reached.
// One part of a place's address, e.g. a district, with its types.
package com.google.android.libraries.places.api.model;

import java.util.ArrayList;
import java.util.List;

public class AddressComponent {
    private final String name;
    private final List<String> types;

    public AddressComponent(String name, List<String> types) {
        this.name = name;
        this.types = new ArrayList<>(types);
    }

    public String getName() {
        return name;
    }

    public List<String> getTypes() {
        return types;
    }
}
